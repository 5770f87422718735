/*
 * Entry point for building a file-picking request. create wraps the activity in a weak reference,
 * and chooseBrowser hands this picker to a PickerLauncher, which reads the activity or fragment
 * back when it launches. The weak references do not keep either one alive, so the getters can
 * return null once they are collected.
 */
package app.installer;

import android.app.Activity;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

public final class FilePicker {
    private final WeakReference<Activity> activityRef;
    private final WeakReference<Fragment> fragmentRef;

    public static FilePicker create(Activity activity) {
        return new FilePicker(activity);
    }

    /**
     * Pickers made through create never carry a fragment, so getFragment returns null for them.
     */
    private FilePicker(Activity activity) {
        this(activity, null);
    }

    private FilePicker(Activity activity, Fragment fragment) {
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public PickerLauncher chooseBrowser() {
        return new PickerLauncher(this, "choose_type_browser");
    }

    public Activity getActivity() {
        return this.activityRef.get();
    }

    public Fragment getFragment() {
        if (this.fragmentRef != null) {
            return this.fragmentRef.get();
        }
        return null;
    }
}
