/*
 * Renders a byte count for display. Below 1024 it shows whole bytes; otherwise it divides by 1024
 * until the value is under 1024 or has reached GB, and prints two decimals.
 */
package util;

import java.io.File;
import java.util.Locale;

public class FileSizeUtil {
    /** A size in B, KB, MB or GB, e.g. 1536 gives "1.50KB". */
    public static String getFileSizeText(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        // GB is the cap. 2 × 1024⁴ bytes goes 2147483648 KB, then 2097152 MB, then 2048 GB, and
        // the loop stops at "2048.00GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a dot whatever the device language is.
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }

    public static String getFileSizeText(File file) {
        return getFileSizeText(file.length());
    }
}
