package util;

import android.app.Activity;

public class StatusBarHelper {
    public static void setColor(Activity activity, int colorRes) {
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
    }
}
