/*
 * Drives MainActivity through Robolectric with ACTION_VIEW intents that carry file or content
 * URIs, then checks the labels it fills, the install button's visibility and the intent it starts.
 * Each test opens a screen with open(), which sets the activity up and idles before any view is
 * read. Content URIs are served by registering a byte stream with the shadow content resolver
 * under the WeChat file provider authority. assertHandedToInstaller reads the started intent's URI
 * back through the content resolver and compares its bytes with the expected file. File providers
 * are reset before every test.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import support.Screens;

/** Job 13: the install screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallTest {
    /**
     * The folder the screen reads local files from and copies content URIs into; tests write their
     * APKs here and look for copies here.
     */
    private final File received = Screens.context().getExternalFilesDir("received_files");

    @Before
    public void resetProviders() {
        // Runs before each test so every test starts from the same file-provider state.
        Screens.resetFileProviders();
    }

    private MainActivity open(Uri uri) {
        // setup() drives create, start, resume and visible in order, so the screen has already
        // handled the intent's URI when this returns.
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, uri)).setup().get();
        Screens.idle();
        return screen;
    }

    private static String text(MainActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds a URI under the WeChat provider authority; for example, the path
     * "/attachment/y.apk.1" gives that authority followed by /attachment/y.apk.1. Reading the URI
     * returns exactly these bytes. The registered object is a single ByteArrayInputStream, so once
     * read it is empty, and a test that reads the URI twice must register it again.
     */
    private Uri fromWeChat(String path, byte[] content) {
        Uri uri = Uri.parse("content://com.tencent.mm.external.fileprovider" + path);
        shadowOf(Screens.context().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(content));
        return uri;
    }

    /**
     * Takes the next started intent, so it must be called once per expected launch. It checks the
     * APK MIME type, the install provider authority and the read grant, then requires the granted
     * URI to yield exactly the bytes of apk.
     */
    private void assertHandedToInstaller(MainActivity screen, File apk) throws Exception {
        Intent install = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.ixleto.apk1installer.installprovider", install.getData().getAuthority());
        // A bitwise test, so other flags may be set as well.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = screen.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(Files.readAllBytes(apk.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void anApk1FileShowsItsInfoAndGoesToTheSystemInstaller() throws Exception {
        // The arguments are folder, file name, package, label and version name, and the labels
        // must echo the last three.
        File apk = Screens.makeApk(received, "x.apk.1", "com.example.x", "Example", "1.2");
        MainActivity screen = open(Uri.fromFile(apk));
        assertEquals("Example", text(screen, R.id.tv_name));
        // The package and version labels put a fixed prefix before the value.
        assertEquals("包名:com.example.x", text(screen, R.id.tv_name1));
        assertEquals("版本:1.2", text(screen, R.id.tv_name4));
        // Only checks that some icon drawable was set, not which one.
        assertTrue(screen.findViewById(R.id.imageView).getBackground() != null);
        screen.findViewById(R.id.btn_myInstall).performClick();
        assertHandedToInstaller(screen, apk);

        // Files opened while the screen is alive take its place, also after one that is no APK.
        File next = Screens.makeApk(received, "n.apk.1", "com.example.n", "Next", "2.0");
        File notes = new File(received, "n.txt");
        Files.write(notes.toPath(), "hello".getBytes());
        // Every newIntent call goes to the same instance that setup() created, in the order apk,
        // notes, next, so get() returns that one activity showing the last file.
        screen = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(apk))).setup()
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(notes)))
                .newIntent(new Intent(Intent.ACTION_VIEW, Uri.fromFile(next))).get();
        Screens.idle();
        assertEquals("Next", text(screen, R.id.tv_name));
        // The text file hid the button, so it must be visible again once next arrives.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_myInstall).getVisibility());
        screen.findViewById(R.id.btn_myInstall).performClick();
        assertHandedToInstaller(screen, next);
    }

    @Test
    public void aContentUriIsCopiedIntoTheReceivedFilesFolderFirst() throws Exception {
        // The APK is built in a temporary folder outside received_files, so a copy there can only
        // come through the content URI.
        File apk = Screens.makeApk(Files.createTempDirectory("wx").toFile(), "y.apk.1", "com.example.y", "WeChat file", "3.0");
        MainActivity screen = open(fromWeChat("/attachment/y.apk.1", Files.readAllBytes(apk.toPath())));
        // The copy takes the URI's last path segment as its name, here y.apk.1.
        File copy = new File(received, "y.apk.1");
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("WeChat file", text(screen, R.id.tv_name));
        screen.findViewById(R.id.btn_myInstall).performClick();
        // The installer receives the copy, not the original content URI.
        assertHandedToInstaller(screen, copy);
    }

    @Test
    public void anInstalledPackageIsConfirmedFirstWithBothVersions() throws Exception {
        File apk = Screens.makeApk(received, "z.apk.1", "com.example.z", "Z", "2.0");
        // Marks com.example.z as installed at 2.0, the same version name the APK carries, which
        // selects the same-version wording.
        Screens.install("com.example.z", "2.0");
        MainActivity screen = open(Uri.fromFile(apk));
        screen.findViewById(R.id.btn_myInstall).performClick();
        Dialog dialog = Screens.latestDialog();
        assertEquals("温馨提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        String message = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(message, message.contains("已安装的版本名是 2.0") && message.contains("二者属于同一版本"));
        // The negative button cancels, so no activity may have started.
        Screens.click(dialog, R.id.btn_neg);
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Reinstalling at 1.0 on the same screen makes the two version names differ, so the
        // message names both and drops the same-version sentence.
        Screens.install("com.example.z", "1.0");
        screen.findViewById(R.id.btn_myInstall).performClick();
        dialog = Screens.latestDialog();
        message = ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
        assertTrue(message, message.contains("已安装的版本名是 1.0") && message.contains("本次待安装的版本名是 2.0")
                && !message.contains("同一版本"));
        assertEquals("继续安装", ((TextView) dialog.findViewById(R.id.btn_pos)).getText().toString());
        // Only the positive button continues to the system installer.
        Screens.click(dialog, R.id.btn_pos);
        assertHandedToInstaller(screen, apk);
    }

    @Test
    public void whatIsNoApkOrNoUriOrOutsideTheFolderIsRefused() throws Exception {
        File text = new File(received, "notes.txt");
        Files.write(text.toPath(), "hello".getBytes());
        MainActivity screen = open(Uri.fromFile(text));
        assertEquals("仅支持apk类型的文件哦！", text(screen, R.id.tv_name));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_myInstall).getVisibility());

        // The intent has no data, so the refusal can only be seen as a toast.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW)).setup();
        assertEquals("Uri异常!", ShadowToast.getTextOfLatestToast());

        // The last segment ".." is not usable as a file name inside received_files; the screen
        // shows its generic error text and no install button.
        screen = open(fromWeChat("/attachment/..", "x".getBytes()));
        assertEquals("出现未知错误", text(screen, R.id.tv_name));
        assertEquals(View.GONE, screen.findViewById(R.id.btn_myInstall).getVisibility());
    }

    @Test
    public void thePermissionResultInstallsWhenGrantedAndOtherwiseExplains() throws Exception {
        File apk = Screens.makeApk(Files.createTempDirectory("wx").toFile(), "p.apk.1", "com.example.p", "P", "1.0");
        byte[] bytes = Files.readAllBytes(apk.toPath());
        Uri uri = fromWeChat("/attachment/p.apk.1", bytes);
        MainActivity screen = open(uri);
        // Registered again because open() already consumed the first stream when it copied the
        // file.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
        String[] storage = {"android.permission.WRITE_EXTERNAL_STORAGE"};
        // The test passes request code 1060 as the screen's storage request; a grant goes straight
        // to the installer with the copy in received_files.
        screen.onRequestPermissionsResult(1060, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertHandedToInstaller(screen, new File(received, "p.apk.1"));

        // A denial with the same code shows an alert carrying the need_permission string instead.
        screen.onRequestPermissionsResult(1060, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(screen.getString(R.string.need_permission), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
