/*
 * Wraps a File for one browser row. Name, path, size and kind are read from the file system on
 * every call, not cached. The APK fields stay null until setApkInfo, and the status texts stay
 * null until updateInfo, which is what hasStatus checks. The selection mode and selected flags are
 * plain switches that the caller sets.
 */
package model;

import java.io.File;

/**
 * A row of the file browser: the file, what its archive says when it is an APK, and its
 * selection state.
 */
public class FileItem {
    private final File file;
    private String packageName;
    private String version;
    private boolean installed;
    private String installedVersion;
    private boolean selectionMode;
    private boolean selected;
    private String status;
    private String statusDetail;

    public FileItem(File file, boolean selectionMode) {
        this.file = file;
        this.selectionMode = selectionMode;
    }

    public void setApkInfo(String packageName, String version, boolean installed, String installedVersion) {
        this.packageName = packageName;
        this.version = version;
        this.installed = installed;
        this.installedVersion = installedVersion;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public String getPath() {
        return file.getAbsolutePath();
    }

    public long getSize() {
        // As with File.length, a missing file reports 0.
        return file.length();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    /** 0 for a folder, 1 for a file. */
    public int getType() {
        // Also 1 for a path that no longer exists, since isDirectory is then false.
        return isDirectory() ? 0 : 1;
    }

    public String getThumbnail() {
        // The thumbnail source is the file's own path.
        return getPath();
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersion() {
        return version;
    }

    public boolean isInstalled() {
        return installed;
    }

    public String getInstalledVersion() {
        return installedVersion;
    }

    /** In selection mode each row shows a checkbox. */
    public boolean isCheckable() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean hasStatus() {
        // True once updateInfo has been given a non-null status.
        return status != null;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    /**
     * Detail comes first here, matching the order of FileActionListener.onFileUpdated.
     */
    public void updateInfo(String statusDetail, String status) {
        this.statusDetail = statusDetail;
        this.status = status;
    }
}
