/*
 * Test helpers that let tests drive app screens under Robolectric. Tests first clear app and
 * FileProvider statics left by earlier tests. They then push work through the paused main looper
 * with idle or idleFor, because clicks and the ad stubs' answers are posted there and run only
 * when the looper is idled. follow turns a recorded start intent into a live activity, and savePng
 * renders what is on screen to a file. makeApk and install build package fixtures: a real APK on
 * disk, or an entry in the shadow package manager.
 */
package support;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;


import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/** Drives screens as Android would: runs the main looper, follows started activities, saves PNGs. */
public final class Screens {
    private Screens() {
    }

    /**
     * The Robolectric application of the running test.
     */
    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Lets the next tap count, as if the fast-click interval had passed (app statics outlive a test). */
    public static void resetFastClick() {
        try {
            java.lang.reflect.Field last = util.AppUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // The field is static, so the target object is null; a missing or renamed field fails
            // the test with an AssertionError instead of leaving the old time in place.
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** FileProvider keeps its roots in a static cache; each test has folders of its own. */
    public static void resetFileProviders() {
        try {
            java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            // Clearing the map drops every cached authority, so the next FileProvider lookup reads
            // its paths again against the current test's folders.
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs every task already due on the paused main looper, which is how posted clicks and
        // the ad stubs' no-ad answers get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The activity that the screen started last, created and resumed, or null. */
    public static Activity follow(Activity from) {
        // Each call takes one recorded intent off the shadow, so two calls follow two different
        // starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup takes the activity through create, start, resume and visible, so its views are
            // attached and laid out.
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends View> T click(Dialog dialog, int id) {
        // Resetting first lets several clicks in one test all count; idle afterwards runs whatever
        // the click posted. An id that is not in the dialog throws NullPointerException at
        // performClick.
        resetFastClick();
        T view = dialog.findViewById(id);
        view.performClick();
        idle();
        return view;
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The shadow keeps the last dialog created even after it is dismissed, so a dismissed
        // dialog counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Draws the activity's window, and a showing dialog centred over it, into a PNG. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // The decor view must already have a size, because zero width or height makes createBitmap
        // throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        Dialog dialog = latestDialog();
        if (dialog != null) {
            View top = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            // Centres the dialog: for example, a 1080x1920 window with an 800x600 dialog shifts
            // the canvas by 140 and 660.
            canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
            top.draw(canvas);
        }
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A real APK, made by aapt from a manifest alone. */
    public static File makeApk(File dir, String fileName, String packageName, String label, String versionName)
            throws IOException, InterruptedException {
        File work = Files.createTempDirectory("apk").toFile();
        File manifest = new File(work, "AndroidManifest.xml");
        // versionCode is always 1, and versionName is left out when null, so the parsed package
        // then has none.
        Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\""
                + packageName + "\" android:versionCode=\"1\""
                + (versionName == null ? "" : " android:versionName=\"" + versionName + "\"") + "><application android:label=\"" + label + "\"/></manifest>").getBytes(StandardCharsets.UTF_8));
        File apk = new File(dir, fileName);
        dir.mkdirs();
        // Needs aapt on the path and the framework resources at this fixed location; -f overwrites
        // an existing APK, and inheritIO sends aapt output to the test log.
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        // Blocks until aapt exits; any nonzero exit becomes an IOException naming the file.
        if (aapt.waitFor() != 0) {
            throw new IOException("aapt failed for " + fileName);
        }
        return apk;
    }

    /** Installs a package as the system would know it. */
    public static PackageInfo install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = "/data/app/" + packageName + "/base.apk";
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }
}
