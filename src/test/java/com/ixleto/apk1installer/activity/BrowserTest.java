/*
 * Exercises SelectFileByBrowserActivity against a prepared received_files folder of five files
 * with fixed modified times, two of whose packages are marked installed. Rows are found by laying
 * the RecyclerView out at a fixed size, so that every row exists as a child, and then matching the
 * file-name text. Most actions go through tap(), which clears the fast-click guard and idles after
 * the click, so repeated taps count and posted work has run. Popups are found through the
 * application shadow's latest PopupWindow and dialogs through Screens.latestDialog().
 */
package com.ixleto.apk1installer.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixleto.apk1installer.AppDetailActivity1;
import com.ixleto.apk1installer.MainActivity;
import com.ixleto.apk1installer.R;
import com.ixleto.apk1installer.SearchEditText;
import com.ixleto.apk1installer.SettingsActivity;
import com.ixleto.apk1installer.WeixinApk1Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import support.Screens;

/** Jobs 3 to 12: the file browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    private File folder;
    private SelectFileByBrowserActivity browser;

    @Before
    public void placeFiles() throws Exception {
        // Runs each AsyncTask's background work directly on the calling thread, so loading and
        // sorting finish inside the call that starts them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.resetFileProviders();
        folder = Screens.context().getExternalFilesDir("received_files");
        Screens.makeApk(folder, "demo.apk.1", "com.example.demo", "Demo", "1.0");
        Screens.makeApk(folder, "same.apk.1", "com.example.same", "Same", "2.0");
        Screens.makeApk(folder, "other.apk.1", "com.example.other", "Other", "1.0");
        // same is installed at its APK's version, 2.0. other is installed at 3.0 while its APK
        // says 1.0, which is why its row shows a version difference. demo is not installed.
        Screens.install("com.example.same", "2.0");
        Screens.install("com.example.other", "3.0");
        write("pic.png", 300);
        write("notes.txt", 10);
        // Oldest to newest: demo, other, same, notes, pic.
        String[] byAge = {"demo.apk.1", "other.apk.1", "same.apk.1", "notes.txt", "pic.png"};
        for (int i = 0; i < byAge.length; i++) {
            // Steps of 60 000 ms from a fixed base give date sorts a strict order that does not
            // depend on when the files were written.
            new File(folder, byAge[i]).setLastModified(1_600_000_000_000L + i * 60_000L);
        }
    }

    private void write(String name, int size) throws Exception {
        Files.write(new File(folder, name).toPath(), new byte[size]);
    }

    private SelectFileByBrowserActivity open() {
        browser = Robolectric.buildActivity(SelectFileByBrowserActivity.class).setup().get();
        Screens.idle();
        return browser;
    }

    private RecyclerView list() {
        RecyclerView list = browser.findViewById(R.id.fileList);
        // A measure and layout with exact sizes makes the RecyclerView create its rows, and 4000
        // pixels of height leaves room for every row these tests use, so getChildAt reaches them
        // all.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /**
     * Lays the list out again on every call, so it sees rows after a sort, filter or delete;
     * throws when no shown row has that name.
     */
    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_file_name);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // A hidden label reads as empty text, so tests can compare with "" whether the view is
        // gone or blank.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    private List<String> names() {
        RecyclerView list = list();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_file_name);
            // A child without a file-name view is read as a plain TextView, which is how the empty
            // view's text shows up in the list.
            names.add(title == null ? ((TextView) list.getChildAt(i)).getText().toString() : title.getText().toString());
        }
        return names;
    }

    private View popup(int id) {
        // Only the most recently shown popup is used, and it must still be showing.
        PopupWindow popup = shadowOf(browser.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    private void tap(View view) {
        Screens.resetFastClick();
        view.performClick();
        Screens.idle();
    }

    @Test
    public void rowsShowNameTypeSizeInstallStateAndVersionDifference() {
        open();
        // With no sort chosen, rows come in name order.
        assertEquals(Arrays.asList("demo.apk.1", "notes.txt", "other.apk.1", "pic.png", "same.apk.1"), names());
        View demo = row("demo.apk.1");
        // Only the prefix is checked for the APK row, since its size depends on the generated
        // file.
        assertTrue(text(demo, R.id.tv_file_info), text(demo, R.id.tv_file_info).startsWith("类型：apk.1 大小："));
        assertEquals("未安装", text(demo, R.id.tv_installed));
        assertEquals("", text(demo, R.id.tv_version_differs));
        assertEquals("已安装", text(row("same.apk.1"), R.id.tv_installed));
        assertEquals("", text(row("same.apk.1"), R.id.tv_version_differs));
        assertEquals("版本不同", text(row("other.apk.1"), R.id.tv_version_differs));
        // A small file's size is shown in bytes with a B suffix; 10 bytes gives 10B.
        assertEquals("类型：txt 大小：10B", text(row("notes.txt"), R.id.tv_file_info));
        assertEquals("", text(row("notes.txt"), R.id.tv_installed));
        assertEquals(View.VISIBLE, row("notes.txt").findViewById(R.id.imgMoreInfo).getVisibility());
        assertEquals(View.GONE, row("notes.txt").findViewById(R.id.checkbox).getVisibility());
        // A .txt file gets the default icon and a .png the jpg icon; APK rows get some drawable,
        // checked only for presence.
        assertEquals(R.mipmap.ic_file_default, icon("notes.txt"));
        assertEquals(R.mipmap.ic_file_jpg, icon("pic.png"));
        assertTrue(((ImageView) demo.findViewById(R.id.iv_file_icon)).getDrawable() != null);

        // A row that takes a status drops the install labels it showed as an APK.
        browser.onFileUpdated(names().indexOf("other.apk.1"), "3", "项");
        // onFileUpdated was given the row's index in the displayed list plus a count and a unit;
        // both install labels must now read empty.
        assertEquals("", text(row("other.apk.1"), R.id.tv_installed));
        assertEquals("", text(row("other.apk.1"), R.id.tv_version_differs));
    }

    private int icon(String name) {
        return shadowOf(((ImageView) row(name).findViewById(R.id.iv_file_icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void anInstalledPackagesApkWithoutAVersionNameStillShowsItsRow() throws Exception {
        // The APK has a null version name, yet an installed package with such an APK must still
        // get its row and the installed label.
        Screens.makeApk(folder, "plain.apk.1", "com.example.plain", "Plain", null);
        Screens.install("com.example.plain", "1.0");
        open();
        assertEquals("已安装", text(row("plain.apk.1"), R.id.tv_installed));
    }

    @Test
    public void anEmptyFolderShowsTheEmptyView() {
        // Removes everything, including the generated APKs.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        open();
        // The list's only child is then the empty view.
        assertEquals(Arrays.asList("暂无文件"), names());
    }

    @Test
    public void searchKeepsTheRowsWhoseNameHoldsTheKeyword() {
        open();
        SearchEditText search = browser.findViewById(R.id.et_search);
        // Pressing the search action applies the keyword to file names, so notes.txt and pic.png
        // drop out.
        search.setText("apk");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.idle();
        assertEquals(Arrays.asList("demo.apk.1", "other.apk.1", "same.apk.1"), names());
    }

    @Test
    public void theSortPopupOrdersByNameDateAndSize() {
        open();
        tap(browser.findViewById(R.id.btnSort));
        // A date sort from the popup puts the newest first, the reverse of the setup's age order.
        tap(popup(R.id.sort_date));
        assertEquals(Arrays.asList("pic.png", "notes.txt", "same.apk.1", "other.apk.1", "demo.apk.1"), names());
        tap(browser.findViewById(R.id.btnSort));
        tap(popup(R.id.sort_size));
        // Only the first two places are checked: notes.txt with 10 bytes, then pic.png with 300.
        assertEquals(Arrays.asList("notes.txt", "pic.png"), names().subList(0, 2));
        tap(browser.findViewById(R.id.btnSort));
        tap(popup(R.id.sort_name));
        assertEquals("demo.apk.1", names().get(0));
    }

    /**
     * Opens the sort dialog from the options menu, picks the option at that list position, then
     * presses a button, which chooses the direction.
     */
    private void sortDialog(int option, int button) {
        shadowOf(browser).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) Screens.latestDialog();
        dialog.getListView().performItemClick(null, option, option);
        dialog.getButton(button).performClick();
        Screens.idle();
    }

    @Test
    public void theSortDialogOrdersEachOptionBothWays() {
        open();
        // Option 0 with the negative button gives names in reverse. Option 1 with the positive
        // button gives dates oldest first, and with the negative one newest first.
        sortDialog(0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("same.apk.1", "pic.png", "other.apk.1", "notes.txt", "demo.apk.1"), names());
        sortDialog(1, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("demo.apk.1", "other.apk.1", "same.apk.1", "notes.txt", "pic.png"), names());
        sortDialog(1, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("pic.png", names().get(0));
        sortDialog(2, AlertDialog.BUTTON_NEGATIVE);
        // With option 2 and the negative button the two small files end the list, the larger
        // pic.png before notes.txt. Option 3 gives the same tail with the positive button and puts
        // notes.txt and pic.png first with the negative one.
        assertEquals(Arrays.asList("pic.png", "notes.txt"), names().subList(3, 5));
        sortDialog(3, AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("pic.png", "notes.txt"), names().subList(3, 5));
        sortDialog(3, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("notes.txt", "pic.png"), names().subList(0, 2));
    }

    @Test
    public void theSortDialogsButtonsUseTheSavedChoiceItShowsChecked() {
        open();
        tap(browser.findViewById(R.id.btnSort));
        tap(popup(R.id.sort_size));
        shadowOf(browser).clickMenuItem(R.id.action_sort);
        AlertDialog dialog = (AlertDialog) Screens.latestDialog();
        // The size choice made in the popup is saved, so the dialog opens with position 2 checked
        // and its buttons apply that choice without a new pick.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        // The negative button with size puts larger files first, so the two small files end the
        // list.
        assertEquals(Arrays.asList("pic.png", "notes.txt"), names().subList(3, 5));
    }

    @Test
    public void theFilterShowsOnlyApk1FilesOnItsSecondTapAndAllOnTheNext() {
        open();
        shadowOf(browser).clickMenuItem(R.id.action_select);
        Screens.idle();
        // The first tap of the filter item still shows all five rows; only the second narrows the
        // list to apk.1 files, and the third shows all again.
        assertEquals(5, names().size());
        shadowOf(browser).clickMenuItem(R.id.action_select);
        Screens.idle();
        assertEquals(Arrays.asList("demo.apk.1", "other.apk.1", "same.apk.1"), names());
        shadowOf(browser).clickMenuItem(R.id.action_select);
        Screens.idle();
        assertEquals(5, names().size());
    }

    @Test
    public void selectModeTicksRowsAndDeletesThemFromDiskAndList() {
        open();
        LinearLayout tabs = browser.findViewById(R.id.bottom_tab_bar);
        // Outside select mode the second tab shows no delete dialog; the first tab then enters
        // select mode and shows the checkboxes.
        tap(tabs.getChildAt(1));
        assertNull(Screens.latestDialog());
        tap(tabs.getChildAt(0));
        assertEquals(View.VISIBLE, row("pic.png").findViewById(R.id.checkbox).getVisibility());
        // In select mode, tapping a row ticks its checkbox instead of opening the file.
        tap(row("pic.png"));
        assertTrue(((CheckBox) row("pic.png").findViewById(R.id.checkbox)).isChecked());
        tap(row("notes.txt"));
        tap(tabs.getChildAt(1));
        // Confirming removes the ticked files from disk and their rows from the list.
        Screens.click(Screens.latestDialog(), R.id.btn_pos);
        assertFalse(new File(folder, "pic.png").exists());
        assertFalse(new File(folder, "notes.txt").exists());
        assertEquals(Arrays.asList("demo.apk.1", "other.apk.1", "same.apk.1"), names());
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingARowOpensInstallOrDetailsOrExplainsWhy() {
        open();
        // An uninstalled APK opens MainActivity with the file's absolute path as data. An
        // installed one opens AppDetailActivity1 with its package as the packageName extra. A
        // non-APK starts nothing and shows a toast.
        tap(row("demo.apk.1"));
        Intent install = shadowOf(browser).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), install.getComponent().getClassName());
        assertEquals(new File(folder, "demo.apk.1").getAbsolutePath(), install.getData().getPath());
        tap(row("same.apk.1"));
        Intent details = shadowOf(browser).getNextStartedActivity();
        assertEquals(AppDetailActivity1.class.getName(), details.getComponent().getClassName());
        assertEquals("com.example.same", details.getStringExtra("packageName"));
        tap(row("notes.txt"));
        assertNull(shadowOf(browser).getNextStartedActivity());
        assertEquals("仅支持apk类型的文件哦！", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens a row's overflow menu from its more-info icon and taps one item in the popup it shows.
     */
    private void menu(String name, int item) {
        tap(row(name).findViewById(R.id.imgMoreInfo));
        tap(popup(item));
    }

    /**
     * Picks rename, types newName into the dialog's input and confirms.
     */
    private void rename(String name, String newName) {
        menu(name, R.id.renameFile1);
        Dialog dialog = Screens.latestDialog();
        ((EditText) dialog.findViewById(R.id.edt_input)).setText(newName);
        Screens.click(dialog, R.id.btn_pos);
    }

    @Test
    public void theRowMenuRenamesRefusingEmptyAndExistingNames() {
        open();
        // An empty name and a taken name each leave the file as it was and show a toast; the
        // taken-name toast starts with the typed name.
        rename("notes.txt", "");
        assertEquals("文件名称不可为空哦，请重试。", ShadowToast.getTextOfLatestToast());
        rename("notes.txt", "pic.png");
        assertEquals("pic.png已存在，请换名重试。", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "notes.txt").exists());
        rename("notes.txt", "memo.txt");
        assertEquals("重命名成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(folder, "memo.txt").exists());
        assertTrue(names().contains("memo.txt"));
    }

    @Test
    public void theRowMenuOpensSharesDeletesAndShowsTheLocation() {
        open();
        menu("demo.apk.1", R.id.openApk1);
        assertEquals(MainActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());

        menu("pic.png", R.id.share);
        // With no app that takes an image/png send, sharing shows a toast. Once one is registered,
        // sharing starts a chooser whose wrapped send carries a content URI.
        assertEquals("无可提供分享功能的应用", ShadowToast.getTextOfLatestToast());
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), sharer());
        menu("pic.png", R.id.share);
        Intent chooser = shadowOf(browser).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((android.net.Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        menu("pic.png", R.id.shareFIEL1);
        TextView message = Screens.latestDialog().findViewById(R.id.txt_msg);
        // The location message is a fixed label, a newline and the file's absolute path.
        assertEquals("该文件的存储路径为：\n" + folder.getAbsolutePath() + "/pic.png", message.getText().toString());
        Screens.click(Screens.latestDialog(), R.id.btn_pos);

        menu("pic.png", R.id.deleteITEM1);
        // The negative button keeps the file, and the positive one deletes it along with its row.
        Screens.click(Screens.latestDialog(), R.id.btn_neg);
        assertTrue(new File(folder, "pic.png").exists());
        menu("pic.png", R.id.deleteITEM1);
        Screens.click(Screens.latestDialog(), R.id.btn_pos);
        assertFalse(new File(folder, "pic.png").exists());
        assertFalse(names().contains("pic.png"));
    }

    @Test
    public void aRowFromAWechatFolderIsSharedAndLocatedByItsOwnPath() throws Exception {
        // Places a second pic.png in a WeChat download folder on external storage, with content
        // different from the one in received_files.
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        wechat.mkdirs();
        Files.write(new File(wechat, "pic.png").toPath(), "from wechat".getBytes());
        open();
        // The second entry of the folder popup opens that WeChat folder.
        tap(folders().getChildAt(1));
        shadowOf(browser.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), sharer());
        menu("pic.png", R.id.share);
        Intent send = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Reading the shared URI must give the WeChat file's bytes, showing that the share used
        // that row's own path.
        try (InputStream in = browser.getContentResolver().openInputStream((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals("from wechat".getBytes(), in.readAllBytes());
        }
        menu("pic.png", R.id.shareFIEL1);
        TextView message = Screens.latestDialog().findViewById(R.id.txt_msg);
        assertEquals("该文件的存储路径为：\n" + new File(wechat, "pic.png").getAbsolutePath(), message.getText().toString());
    }

    /**
     * Opens the folder popup and lays its list out with an AT_MOST height so its rows are created.
     */
    private RecyclerView folders() {
        tap(browser.findViewById(R.id.btnFolder));
        RecyclerView folders = (RecyclerView) popup(R.id.rv_folder_list);
        folders.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        folders.layout(0, 0, 480, 2000);
        return folders;
    }

    private static ResolveInfo sharer() {
        ResolveInfo sharer = new ResolveInfo();
        sharer.activityInfo = new android.content.pm.ActivityInfo();
        sharer.activityInfo.packageName = "com.example.share";
        sharer.activityInfo.name = "Share";
        return sharer;
    }

    @Test
    public void theFolderPopupListsTheFoldersAndOpensTheChosenOne() throws Exception {
        File wechat = new File(Environment.getExternalStorageDirectory(), "tencent/MicroMsg/Download");
        wechat.mkdirs();
        Files.write(new File(wechat, "old.apk.1").toPath(), new byte[3]);
        open();
        RecyclerView folders = folders();
        // There are three folder entries, and the second is the WeChat download folder relative to
        // external storage.
        assertEquals(3, folders.getChildCount());
        assertEquals("tencent/MicroMsg/Download", ((TextView) folders.getChildAt(1)).getText().toString());
        tap(folders.getChildAt(1));
        // Only old.apk.1 is listed, so the list now shows just that folder.
        assertEquals(Arrays.asList("old.apk.1"), names());
    }

    @Test
    public void backLeavesSelectModeFirstThenNeedsTwoPresses() {
        open();
        LinearLayout tabs = browser.findViewById(R.id.bottom_tab_bar);
        tap(tabs.getChildAt(0));
        // The first back press leaves select mode, hiding the checkboxes, and keeps the screen
        // open; the second shows the press-again toast; only the third finishes.
        browser.onBackPressed();
        Screens.idle();
        assertEquals(View.GONE, row("pic.png").findViewById(R.id.checkbox).getVisibility());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void settingsAndGuideButtonsOpenTheirScreens() {
        open();
        // The settings button opens SettingsActivity, and the WeChat guide row opens
        // WeixinApk1Activity.
        tap(browser.findViewById(R.id.btnSettings));
        assertEquals(SettingsActivity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
        tap(browser.findViewById(R.id.rlWechatApk1));
        assertEquals(WeixinApk1Activity.class.getName(), shadowOf(browser).getNextStartedActivity().getComponent().getClassName());
    }
}
