/*
 * Lists the folder in the background, using the keyword passed to execute, and builds one FileItem
 * per match before sorting. The caller's list is touched only in onPostExecute on the main thread,
 * so it is never seen half-filled. The listener then gets the folder and that same list.
 */
package task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import model.FileItem;
import model.FileSearchListener;
import util.FileUtil;

/**
 * Lists the regular files of a folder whose name holds the keyword and, when a type is set, ends
 * with it; reads each APK's package and install state; sorts by the code given (0/1 name, 2 newest
 * first, 3 oldest first, 4/5 size, 6/7 type; even codes ascending). Refills the list it was handed
 * and reports it.
 */
public class FileQueryTask extends AsyncTask<String, Void, List<FileItem>> {
    private final PackageManager pm;
    private final boolean selectMode;
    private final List<FileItem> list;
    private final String folder;
    private final String[] fileTypes;
    private final int sortCode;
    private final FileSearchListener listener;

    public FileQueryTask(Context context, boolean selectMode, List<FileItem> list, String folder, String[] fileTypes,
                         int sortCode, FileSearchListener listener) {
        this.pm = context.getPackageManager();
        this.selectMode = selectMode;
        this.list = list;
        this.folder = folder;
        this.fileTypes = fileTypes;
        this.sortCode = sortCode;
        this.listener = listener;
    }

    /** True when no type is set or the name ends with one of them. */
    static boolean matchesType(String name, String[] fileTypes) {
        boolean anyType = false;
        // Empty type strings are skipped, and the match is case-sensitive. With {"", ".apk"},
        // "a.apk" passes but "a.APK" and "a.txt" do not; with {""} or no types, every name passes.
        for (String type : fileTypes) {
            if (!type.isEmpty()) {
                anyType = true;
                if (name.endsWith(type)) {
                    return true;
                }
            }
        }
        return !anyType;
    }

    @Override
    protected List<FileItem> doInBackground(String... keywords) {
        // A missing or null keyword becomes "", which every name contains.
        String keyword = keywords.length > 0 && keywords[0] != null ? keywords[0] : "";
        List<FileItem> found = new ArrayList<>();
        File[] files = new File(folder).listFiles();
        // Null means the folder is missing or unreadable; the listener then gets an empty list.
        if (files == null) {
            return found;
        }
        for (File file : files) {
            if (isCancelled()) {
                // On cancel the loop stops, and AsyncTask then calls onCancelled instead of
                // onPostExecute, so the caller's list is left as it was.
                break;
            }
            if (file.isFile() && file.getName().contains(keyword) && matchesType(file.getName(), fileTypes)) {
                found.add(readItem(file));
            }
        }
        Collections.sort(found, comparator(sortCode));
        return found;
    }

    private FileItem readItem(File file) {
        FileItem item = new FileItem(file, selectMode);
        // Null for a file that is not a readable APK, which leaves its APK fields null.
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
        if (archive != null) {
            PackageInfo installed = null;
            try {
                installed = pm.getPackageInfo(archive.packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed.
            }
            // A null archive version is stored as "", but the installed version may still be null.
            item.setApkInfo(archive.packageName, archive.versionName == null ? "" : archive.versionName, installed != null,
                    installed == null ? null : installed.versionName);
        }
        return item;
    }

    static Comparator<FileItem> comparator(final int sortCode) {
        return new Comparator<FileItem>() {
            @Override
            public int compare(FileItem a, FileItem b) {
                int order;
                // Codes pair up by halving: 0 and 1 map to case 0, 2 and 3 to case 1, and so on,
                // while 8 and up fall back to name order.
                switch (sortCode / 2) {
                    case 1:
                        // Newest first for the even code.
                        order = Long.compare(b.getFile().lastModified(), a.getFile().lastModified());
                        break;
                    case 2:
                        order = Long.compare(a.getSize(), b.getSize());
                        break;
                    case 3:
                        order = FileUtil.getFileType(a.getPath()).compareTo(FileUtil.getFileType(b.getPath()));
                        break;
                    default:
                        // Name order ignores case, so "b.apk" sorts after "A.apk".
                        order = String.CASE_INSENSITIVE_ORDER.compare(a.getName(), b.getName());
                        break;
                }
                // Odd codes flip the result: code 3 turns newest-first into oldest-first, and code
                // 5 puts the largest first.
                return sortCode % 2 == 0 ? order : -order;
            }
        };
    }

    @Override
    protected void onPostExecute(List<FileItem> found) {
        list.clear();
        // Refilled in place, so the list passed on is the caller's own object.
        list.addAll(found);
        listener.onFindFileList(folder, list);
    }
}
