/*
 * Lists album rows from a Cursor. newView inflates a row layout, and bindView reads the cursor's
 * current row into an Album, shows its display name and item count, and loads its cover path
 * through Glide with center-crop. A placeholder drawable is read from the theme once in the
 * constructor and shared by every row.
 */
package adapters;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import model.Album;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class CursorItemAdapter extends CursorAdapter {
    private final Drawable placeholderDrawable;

    public CursorItemAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        // The drawable is resolved once here and reused by every bind. recycle() releases the
        // TypedArray, so getDrawable has to run before it.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{2130968615});
        this.placeholderDrawable = obtainStyledAttributes.getDrawable(0);
        obtainStyledAttributes.recycle();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.fromCursor(cursor);
        ((TextView) view.findViewById(2131296289)).setText(album.getDisplayName(context));
        ((TextView) view.findViewById(2131296288)).setText(String.valueOf(album.getCount()));
        Glide.with(context).load(album.getCoverPath()).apply(new RequestOptions().centerCrop().placeholder(placeholderDrawable)).into((ImageView) view.findViewById(2131296287));
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return LayoutInflater.from(context).inflate(2131492910, viewGroup, false);
    }
}
