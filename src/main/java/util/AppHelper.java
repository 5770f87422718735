/*
 * Small helpers for file access and permissions: two storage paths, a check over permission
 * results, and a dialog that sends the user to this app's settings page.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.ixleto.apk1installer.R;

public class AppHelper {
    /** The folder where received files are kept (MainActivity copies content:// files there). */
    public static String getReceivedFilesDir(Context context) {
        // The folder is in this app's external files area, under "received_files".
        return context.getExternalFilesDir("received_files").getAbsolutePath();
    }

    /** WeChat's new download folder. */
    public static String getWeixinDownloadPath(Context context) {
        // Built from the external storage root and ending with a slash, so callers can append a
        // file name.
        return Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/Download/";
    }

    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            // A single denial fails the check, and an empty array passes.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /** Explains a missing permission and offers this app's page in system settings. */
    public static void showPermissionDialog(String message, final Activity activity) {
        // Not cancelable, so the user must press one of the two buttons; the cancel button just
        // closes the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setCancelable(false)
                .setNegativeButton(activity.getString(R.string.dialog_cancel), null)
                .setPositiveButton(activity.getString(R.string.dialog_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system app-details screen for this package, using its action
                        // string and a package: URI.
                        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .show();
    }
}
