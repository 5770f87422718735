/*
 * Callback that gives a row, by index, its new status texts.
 */
package model;

public interface FileActionListener {
    /** A row's status, recounted: its detail and status texts. */
    void onFileUpdated(int index, String statusDetail, String status);
}
