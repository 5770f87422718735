/*
 * Holds one row's views for BaseQuickAdapter. It looks up each child by id once, keeps it in a
 * SparseArray, and offers chainable setters for text and visibility. addOnClickListener sends a
 * child's taps back to the owning adapter with the row's current position.
 */
package w0;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The quick adapter's row holder: finds, fills, shows or hides the row's views, and reports taps on
 * a child.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final BaseQuickAdapter<?, ?> adapter;

    public BaseViewHolder(View view, BaseQuickAdapter<?, ?> adapter) {
        super(view);
        this.adapter = adapter;
    }

    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A lookup that finds nothing stores null, which the check above treats as absent, so
            // that id is searched again on the next call.
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder addOnClickListener(int id) {
        getView(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View child) {
                // The adapter passes this on to its long-click listener.
                adapter.onChildClick(child, getAdapterPosition());
            }
        });
        return this;
    }
}
