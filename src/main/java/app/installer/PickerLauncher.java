/*
 * Starts the picker activity chosen by a choose type string. Building a launcher calls
 * PickerOptions.obtain(), which resets the shared options instance; setFileTypes then writes into
 * that same instance. launch gets the activity from the FilePicker and picks the target class from
 * the choose type. It then starts the picker for a result, from the fragment if one is present and
 * otherwise from the activity.
 */
package app.installer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.ixleto.apk1installer.activity.SelectFileByBrowserActivity;
import com.ixleto.apk1installer.activity.SelectPictureActivity;

public final class PickerLauncher {
    private String chooseType;
    private final FilePicker picker;
    /**
     * obtain hands out one shared instance after resetting it. Every launcher sees the same
     * options, and creating a newer launcher wipes settings made through an older one.
     */
    private final PickerOptions options = PickerOptions.obtain();

    public PickerLauncher(FilePicker filePicker, String chooseType) {
        this.chooseType = chooseType;
        this.picker = filePicker;
    }

    public PickerLauncher setFileTypes(String... fileTypes) {
        this.options.fileTypes = fileTypes;
        return this;
    }

    public void launch() {
        Activity activity = this.picker.getActivity();
        // Nothing is started when the weakly held activity has been collected.
        if (activity != null) {
            Intent intent = new Intent();
            if (this.chooseType.equals("choose_type_browser")) {
                intent.setClass(activity, SelectFileByBrowserActivity.class);
            } else if (!this.chooseType.equals("choose_type_scan")) {
                if (this.chooseType.equals("choose_type_media")) {
                    intent.setClass(activity, SelectPictureActivity.class);
                } else {
                    // Any unknown choose type returns here without starting anything.
                    return;
                }
            }
            Fragment fragment = this.picker.getFragment();
            // Starting from the fragment sends the result to the fragment. requestCode comes from
            // the shared options, and reset never changes it.
            if (fragment != null) {
                fragment.startActivityForResult(intent, this.options.requestCode);
            } else {
                activity.startActivityForResult(intent, this.options.requestCode);
            }
        }
    }
}
