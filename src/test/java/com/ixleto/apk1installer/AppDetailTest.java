/*
 * Tests the installed-app detail screen against one fake package that is installed into
 * Robolectric's package manager before each test. It checks the text fields, the permission list
 * and the certificate digests. It also checks the two checkboxes that switch the digest format
 * between colons or none and upper or lower case, copying a tapped field to the clipboard, and the
 * two error paths. open builds the screen from AppDetailActivity1.newIntent with a package name
 * and an APK version name, which the screen compares with the installed version.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import support.Screens;

/** Job 14: an installed app's details. */
@RunWith(RobolectricTestRunner.class)
public class AppDetailTest {
    // Digests of the certificate bytes "hello".
    private static final String MD5 = "5D:41:40:2A:BC:4B:2A:76:B9:71:9D:91:10:17:C5:92";
    /**
     * SHA-1 gives 20 bytes and SHA-256 gives 32, written as colon-separated upper-case hex pairs;
     * MD5 above gives 16.
     */
    private static final String SHA1 = "AA:F4:C6:1D:DC:C5:E8:A2:DA:BE:DE:0F:3B:48:2C:D9:AE:A9:43:4D";
    private static final String SHA256 = "2C:F2:4D:BA:5F:B0:A3:0E:26:E8:3B:2A:C5:B9:E2:9E:1B:16:1E:5C:1F:A7:42:5E:73:04:33:62:93:8B:98:24";
    private File apk;

    @Before
    public void installDemo() throws Exception {
        apk = File.createTempFile("base", ".apk");
        // 2048 zero bytes, so the size field should read 2048 / 1024 = "2.00KB".
        Files.write(apk.toPath(), new byte[2048]);
        PackageInfo info = Screens.install("com.example.demo", "1.5");
        // The screen shows the long version code, so "15" is the expected text below.
        info.setLongVersionCode(15);
        info.firstInstallTime = 1_700_000_000_000L;
        info.lastUpdateTime = 1_710_000_000_000L;
        info.applicationInfo.nonLocalizedLabel = "Demo";
        // The size and path fields are expected to come from sourceDir, which points at the temp
        // file.
        info.applicationInfo.sourceDir = apk.getPath();
        // One certificate whose bytes are "hello", matching the digests above.
        info.signatures = new Signature[]{new Signature("hello".getBytes())};
        info.requestedPermissions = new String[]{"android.permission.INTERNET", "android.permission.CAMERA"};
        // Registers the filled-in PackageInfo so the screen's lookups find it.
        shadowOf(Screens.context().getPackageManager()).installPackage(info);
    }

    private AppDetailActivity1 open(String packageName, String apkVersion) {
        AppDetailActivity1 screen = Robolectric.buildActivity(AppDetailActivity1.class,
                AppDetailActivity1.newIntent(Screens.context(), packageName, apkVersion)).setup().get();
        // Lets posted work finish, so fields filled after setup are in place before the
        // assertions.
        Screens.idle();
        return screen;
    }

    private static String text(AppDetailActivity1 screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String minutes(long millis) {
        // The expected text is built at minute precision in the default time zone; the times set
        // above are epoch milliseconds.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }

    @Test
    public void showsTheFieldsPermissionsAndCertificateHashes() {
        AppDetailActivity1 screen = open("com.example.demo", "1.5");
        assertEquals("Demo", text(screen, R.id.txt_ac_app_detail_appname));
        assertEquals("com.example.demo", text(screen, R.id.txt_ac_app_detail_packagename));
        assertEquals("1.5", text(screen, R.id.txt_ac_app_detail_versionname));
        assertEquals("15", text(screen, R.id.txt_ac_app_detail_versioncode));
        assertEquals(minutes(1_700_000_000_000L), text(screen, R.id.txt_ac_app_detail_first_install_time));
        assertEquals(minutes(1_710_000_000_000L), text(screen, R.id.txt_ac_app_detail_last_update_time));
        assertEquals("2.00KB", text(screen, R.id.txt_ac_app_detail_apksize));
        assertEquals(apk.getPath(), text(screen, R.id.txt_ac_app_detail_apkpath));
        // Each permission is followed by a newline, the last one included.
        assertEquals("android.permission.INTERNET\nandroid.permission.CAMERA\n", text(screen, R.id.txt_ac_app_detail_permissions));
        assertEquals(MD5, text(screen, R.id.txt_ac_app_detail_md5));
        assertEquals(SHA1, text(screen, R.id.txt_ac_app_detail_sha1));
        assertEquals(SHA256, text(screen, R.id.txt_ac_app_detail_sha256));
        // The versions match, so no mismatch dialog opens.
        assertTrue(Screens.latestDialog() == null);
    }

    @Test
    public void theTwoBoxesGiveFourHashFormatsThatHoldOnTheNextOpening() {
        AppDetailActivity1 screen = open("com.example.demo", "1.5");
        CheckBox colons = screen.findViewById(R.id.checkbox_with_colons);
        CheckBox originalCase = screen.findViewById(R.id.checkbox_original_case);
        // Colons off with original case still on gives the upper-case digest without colons.
        colons.setChecked(false);
        assertEquals(MD5.replace(":", ""), text(screen, R.id.txt_ac_app_detail_md5));
        // Both boxes off gives no colons and lower case.
        originalCase.setChecked(false);
        assertEquals(SHA1.replace(":", "").toLowerCase(), text(screen, R.id.txt_ac_app_detail_sha1));
        // Colons back on with case still off gives lower case with colons, so all four
        // combinations are reached.
        colons.setChecked(true);
        assertEquals(SHA256.toLowerCase(), text(screen, R.id.txt_ac_app_detail_sha256));

        // A fresh screen starts from the boxes as they were left: colons on and original case off,
        // so MD5 shows in lower case with colons.
        AppDetailActivity1 again = open("com.example.demo", "1.5");
        assertTrue(((CheckBox) again.findViewById(R.id.checkbox_with_colons)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.checkbox_original_case)).isChecked());
        assertEquals(MD5.toLowerCase(), text(again, R.id.txt_ac_app_detail_md5));
    }

    @Test
    public void tappingAFieldCopiesItsShownText() {
        AppDetailActivity1 screen = open("com.example.demo", "1.5");
        ((CheckBox) screen.findViewById(R.id.checkbox_with_colons)).setChecked(false);
        screen.findViewById(R.id.txt_ac_app_detail_md5).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(MD5.replace(":", ""), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        // The toast's view is one TextView: a title line, then the copied text after a newline.
        assertEquals("复制MD5成功\n" + MD5.replace(":", ""), toast.getText().toString());
        screen.findViewById(R.id.txt_ac_app_detail_packagename).performClick();
        assertEquals("com.example.demo", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void anotherApkVersionIsPointedOutAndAnUnknownPackageCloses() {
        // Installed version 1.5 against an APK version 2.0 brings up a dialog naming both.
        open("com.example.demo", "2.0");
        String message = ((TextView) Screens.latestDialog().findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(message.contains("已安装app的版本名是 1.5") && message.contains("apk文件的版本名是 2.0"));

        // An unknown package gives a toast, and the screen finishes instead of showing empty
        // fields.
        AppDetailActivity1 unknown = open("com.example.missing", "1.0");
        assertEquals("无法获取应用信息", ShadowToast.getTextOfLatestToast());
        assertTrue(unknown.isFinishing());
    }
}
