/*
 * Callback with the searched folder and the refilled result list.
 */
package model;

import java.util.List;

public interface FileSearchListener {
    void onFindFileList(String searchPath, List<FileItem> fileList);
}
