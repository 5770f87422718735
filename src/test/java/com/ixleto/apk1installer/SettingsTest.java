/*
 * Checks SettingsActivity's rows and links, its sharing of the app's own APK, the persisted switch
 * and its storage-permission result. It also checks FeedbackActivity, GeXingHuaActivity and the
 * MainActivity2 screen. A fresh settings screen is built before each test, and tapAndFollow clears
 * the fast-click guard before every tap so that taps in a row are not ignored. Started activities
 * come off the shadow's queue one at a time, so each tap's result is read before the next tap.
 * Switch state lives in the "apk1installer" shared preferences, where a second SettingsActivity
 * reads it back.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleto.apk1installer.activity.SelectFileByBrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import app.installer.MainActivity2;
import support.Screens;

/** Jobs 15 and 18: settings, feedback, personalisation and the "微信文件" screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private SettingsActivity settings;

    @Before
    public void open() {
        Screens.resetFileProviders();
        // setup() runs through visible, so the views can be clicked at once.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the class name of the activity the tap started, or null if it started none.
     */
    private String tapAndFollow(int id) {
        Screens.resetFastClick();
        settings.findViewById(id).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachRowAndLinkLeadsWhereItSays() {
        assertEquals(WeixinApk1Activity.class.getName(), tapAndFollow(R.id.RelativeLayout_weixin));
        assertEquals(GeXingHuaActivity.class.getName(), tapAndFollow(R.id.RelativeLayout_promo));
        assertEquals(FeedbackActivity.class.getName(), tapAndFollow(R.id.RelativeLayout_feedback));
        assertEquals(PolicyActivity.class.getName(), tapAndFollow(R.id.Textview_privacy));
        assertEquals(UserClauseActivity.class.getName(), tapAndFollow(R.id.Textview_user_clause));
        // The storage row opens a dialog rather than a screen, and its message must list both
        // WeChat download paths.
        settings.findViewById(R.id.RelativeLayout_storage).performClick();
        String message = ((TextView) Screens.latestDialog().findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(message, message.contains("/sdcard/tencent/MicroMsg/Download/")
                && message.contains("/Android/data/com.tencent.mm/MicroMsg/Download/"));
        settings.findViewById(R.id.backButton).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void shareOffersACopyOfThisAppsApkThroughTheProvider() throws Exception {
        File own = File.createTempFile("own", ".apk");
        Files.write(own.toPath(), "this app".getBytes());
        // Points the app's own package info at a temp file holding known bytes, so the shared copy
        // can be compared byte for byte.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).applicationInfo.sourceDir = own.getPath();
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new ActivityInfo();
        sharer.activityInfo.packageName = "com.example.share";
        sharer.activityInfo.name = "Share";
        // Registers one activity that accepts an APK send, so there is a target to choose from.
        shadowOf(settings.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("application/vnd.android.package-archive"), sharer);

        settings.findViewById(R.id.RelativeLayout_download).performClick();
        Intent chooser = null;
        // Waits by polling, up to 500 rounds of a 10 ms sleep and an idle (about five seconds at
        // most), until a started intent appears.
        for (int i = 0; i < 500 && chooser == null; i++) {
            Thread.sleep(10);
            Screens.idle();
            chooser = shadowOf(settings).getNextStartedActivity();
        }
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // is the URI offered to the receiving app.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixleto.apk1installer.myprovider", shared.getAuthority());
        try (InputStream in = settings.getContentResolver().openInputStream(shared)) {
            assertArrayEquals("this app".getBytes(), in.readAllBytes());
        }
        // The copy sits under apk/ in the external files directory and is named after app_name
        // with .apk added; an app_name of X gives apk/X.apk.
        assertTrue(new File(settings.getExternalFilesDir(null), "apk/" + settings.getString(R.string.app_name) + ".apk").exists());
    }

    @Test
    public void theSwitchFlipsAndKeepsItsStateAndChangedFlag() {
        View toggle = settings.findViewById(R.id.toggleImageView);
        // getCreatedFromResId names the drawable resource the background was built from;
        // switch_left is the starting state.
        assertEquals(R.drawable.switch_left, shadowOf(toggle.getBackground()).getCreatedFromResId());
        toggle.performClick();
        assertEquals(R.drawable.switch_right, shadowOf(toggle.getBackground()).getCreatedFromResId());
        android.content.SharedPreferences prefs = settings.getSharedPreferences("apk1installer", 0);
        // A first flip sets switch_changed in the shared preferences.
        assertTrue(prefs.getBoolean("switch_changed", false));

        // A new screen reads the stored state back and so starts on switch_right.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View toggleAgain = again.findViewById(R.id.toggleImageView);
        assertEquals(R.drawable.switch_right, shadowOf(toggleAgain.getBackground()).getCreatedFromResId());
        toggleAgain.performClick();
        assertEquals(R.drawable.switch_left, shadowOf(toggleAgain.getBackground()).getCreatedFromResId());
        assertTrue(prefs.getBoolean("switch_changed", false));
        toggleAgain.performClick();
        assertTrue(!prefs.getBoolean("switch_changed", true));
    }

    @Test
    public void thePermissionResultOpensTheWeChatFilesScreenOrExplains() {
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // Request code 1052 with a grant opens MainActivity2; the same code with a denial shows an
        // alert carrying permission_required_message.
        settings.onRequestPermissionsResult(1052, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity2.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        settings.onRequestPermissionsResult(1052, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(settings.getString(R.string.permission_required_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void feedbackNeedsATextAndHandsItOn() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // With empty text, submit only shows a toast and starts nothing.
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(feedback).getNextStartedActivity());
        ((EditText) feedback.findViewById(R.id.edt_feedback)).setText("works well");
        feedback.findViewById(R.id.btn_submit).performClick();
        // The started intent is a chooser, and the wrapped ACTION_SEND carries the typed text as
        // EXTRA_TEXT.
        Intent send = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("works well", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void personalisationPageExplainsAndGoesBack() {
        GeXingHuaActivity page = Robolectric.buildActivity(GeXingHuaActivity.class).setup().get();
        // Only checks the opening of the string resource, not the layout.
        assertTrue(page.getString(R.string.personalised_recommendation).startsWith("个性化推荐"));
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void theWeChatFilesPictureOpensTheBrowserForApk1Files() {
        Activity files = Robolectric.buildActivity(MainActivity2.class).setup().get();
        assertEquals("微信文件", ((TextView) files.findViewById(R.id.title)).getText().toString());
        // The banner container stays hidden on this screen.
        assertEquals(View.GONE, files.findViewById(R.id.bannerlayout).getVisibility());
        // Opening the screen already asks for storage with 1052, the same request code that
        // SettingsActivity's result handler is tested with.
        assertEquals(1052, shadowOf(files).getLastRequestedPermission().requestCode);
        files.findViewById(R.id.ivPicture).performClick();
        assertEquals(SelectFileByBrowserActivity.class.getName(), shadowOf(files).getNextStartedActivity().getComponent().getClassName());
        // PickerOptions is reached through getInstance(), so the apk.1 file type set by this tap
        // stays in the shared instance for the next reader.
        assertArrayEquals(new String[]{"apk.1"}, app.installer.PickerOptions.getInstance().getFileTypes());
    }
}
