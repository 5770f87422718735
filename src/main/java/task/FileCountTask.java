/*
 * Off the main thread, counts the regular files directly inside one folder that pass the query
 * task's type filter. Then, on the main thread, it reports the count with a fixed unit text for
 * the row at index.
 */
package task;

import android.os.AsyncTask;

import java.io.File;

import model.FileActionListener;

/**
 * Counts the files of one row's folder that match the type filter, and reports the count as that
 * row's status.
 */
public class FileCountTask extends AsyncTask<Void, Void, Integer> {
    private final int index;
    private final String path;
    private final String[] fileTypes;
    private final FileActionListener listener;

    public FileCountTask(int index, String path, String[] fileTypes, FileActionListener listener) {
        this.index = index;
        this.path = path;
        this.fileTypes = fileTypes;
        this.listener = listener;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        int count = 0;
        File[] files = new File(path).listFiles();
        // listFiles gives null for a missing or unreadable folder, which counts as 0; subfolders
        // are not searched.
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && FileQueryTask.matchesType(file.getName(), fileTypes)) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        listener.onFileUpdated(index, String.valueOf(count), "项");
    }
}
