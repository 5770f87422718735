/*
 * Tints the status bar from a colour resource id. The window call exists only from Lollipop, so on
 * older releases the method does nothing.
 */
package util;

import android.app.Activity;
import android.os.Build;

public class StatusBarHelper {
    public static void setColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }
    }
}
