/*
 * Handles file names and copying for the file lists. It extracts an extension or a display type,
 * maps folder paths to short names below external storage and back, and copies a content Uri or a
 * file into a destination file. getFolderName and getFolderPath work as a pair: a name picked from
 * getFolderNames is turned back into its path by searching the same path list.
 */
package util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /** The text after the last dot of a name, or "" when it has none. */
    public static String getExtension(String name) {
        int dot = name.lastIndexOf('.');
        // For example, "a.tar.gz" gives "gz", ".hidden" gives "hidden", and a name ending in a dot
        // gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The type shown and sorted by: "apk.1" for WeChat's renamed APKs, else the extension. */
    public static String getFileType(String path) {
        // Lower-casing lets "X.APK.1" match too, and makes every returned type lower case.
        String name = new File(path).getName().toLowerCase();
        // The double suffix is tested before getExtension, which would otherwise give "1" for
        // "x.apk.1".
        if (name.endsWith(".apk.1")) {
            return "apk.1";
        }
        String extension = getExtension(name);
        // A name without a dot gets the fixed label "未知" instead of an empty type.
        return extension.isEmpty() ? "未知" : extension;
    }

    /** A folder's name in the folder list: its path below external storage. */
    public static String getFolderName(String path) {
        // The trailing separator both stops a sibling folder whose name merely starts with the
        // root's last part from matching and removes the slash from the result. For example,
        // "<root>/Download/" becomes "Download/" and then "Download". A path outside the root is
        // kept whole.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
        String name = path.startsWith(root) ? path.substring(root.length()) : path;
        return name.endsWith(File.separator) ? name.substring(0, name.length() - 1) : name;
    }

    public static List<String> getFolderNames(List<String> paths) {
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            names.add(getFolderName(path));
        }
        return names;
    }

    /** The path of the listed folder with that name, or null. */
    public static String getFolderPath(String name, List<String> paths) {
        for (String path : paths) {
            // The first match wins, so two paths with the same name resolve to the earlier one;
            // null is returned when none match.
            if (getFolderName(path).equals(name)) {
                return path;
            }
        }
        return null;
    }

    public static void copyFile(Context context, Uri uri, File dst) throws IOException {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // try-with-resources closes the input even when copy throws; copy closes the output
            // itself.
            copy(in, dst);
        }
    }

    public static void copyFile(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src)) {
            copy(in, dst);
        }
    }

    private static void copy(InputStream in, File dst) throws IOException {
        // FileOutputStream truncates an existing destination, so the copy replaces its contents
        // rather than appending.
        try (OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }
}
