/*
 * Builds an immutable album from the cursor's current row by reading three named columns: the
 * bucket name, an item count and a data path used as the cover.
 */
package model;

import android.content.Context;
import android.database.Cursor;

/**
 * A media folder, read from a row of an album cursor: its name, how many items it holds and the
 * path of its cover.
 */
public class Album {
    private final String displayName;
    private final long count;
    private final String coverPath;

    private Album(String displayName, long count, String coverPath) {
        this.displayName = displayName;
        this.count = count;
        this.coverPath = coverPath;
    }

    public static Album fromCursor(Cursor cursor) {
        // The cursor must sit on a row that has all three columns; a missing column gives index -1
        // and the read fails.
        return new Album(cursor.getString(cursor.getColumnIndex("bucket_display_name")),
                cursor.getLong(cursor.getColumnIndex("count")),
                cursor.getString(cursor.getColumnIndex("_data")));
    }

    public String getDisplayName(Context context) {
        return displayName;
    }

    public long getCount() {
        return count;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
