/*
 * Static helpers shared by the screens: debug logging behind a global switch, a tap debounce,
 * opening the policy screen, screen and status-bar sizes, toasts, an APK check, a rename within
 * one folder, and the rule for when full-screen ads may show. logEnabled and lastClickTime are
 * process-wide statics, so every caller shares one switch and one debounce clock.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ixleto.apk1installer.PolicyActivity;

import java.io.File;

public class AppUtils {
    private static final String TAG = "apk1installer";
    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;
    /**
     * Off by default, so log and logInfo print nothing until setLogEnabled(true) is called.
     */
    private static boolean logEnabled = false;
    private static long lastClickTime;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logInfo(String msg) {
        if (logEnabled) {
            Log.i(TAG, msg);
        }
    }

    /** True for a tap that follows the last accepted one too closely. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        // Only an accepted tap moves the clock, so the window is measured from the last accepted
        // tap. Taps at 0, 300 and 600 ms give false, true, false, because 600 − 0 ≥ 500. The first
        // call passes, since lastClickTime starts at 0.
        lastClickTime = now;
        return false;
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(new Intent(context, PolicyActivity.class));
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the system has no such dimen, and in that case the height
        // is 0.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** True when the archive at the path parses as an APK. */
    public static boolean isApkFile(Context context, String path) {
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
        return context.getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    public static boolean renameFile(String folder, String oldName, String newName) {
        // Both names are resolved inside the same folder. The result is File.renameTo's, which is
        // false on any failure.
        return new File(folder, oldName).renameTo(new File(folder, newName));
    }

    /** Full-screen ads wait until the browser has been opened once before. */
    public static boolean shouldShowAd(AppPrefs prefs) {
        // The launch count reads 0 until it is first set, so ads stay off until something stores a
        // count above zero.
        return prefs.getLaunchCount() > 0;
    }
}
