/*
 * A generic RecyclerView adapter: subclasses supply one row layout and convert(), and the adapter
 * handles the item count, view types, inflation and click wiring. When the list is empty and an
 * empty layout was set, a single extra row of view type -1 shows that layout instead.
 * getItemCount, getItemViewType, onCreateViewHolder and onBindViewHolder all branch on the same
 * showsEmptyView test to stay in step. Row taps go to the inherited item listeners; child taps
 * come back from BaseViewHolder through onChildClick.
 */
package w0;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import base.BaseRecyclerAdapter;

/**
 * The quick adapter: one row layout, a list of items, and convert() to bind an item to its row. A
 * tap on a row goes to the item-click listener, a long press to the item-long-click listener. While
 * the list is empty, the empty view (if one was set) fills the list.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends BaseRecyclerAdapter<K> {
    /**
     * Negative, so it cannot clash with the row type 0.
     */
    private static final int EMPTY_VIEW = -1;
    /** The context of the list, known once the first row is made. */
    protected Context context;
    private final int layoutResId;
    private List<T> data;
    private int emptyLayoutResId;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        // The given list is kept, not copied, so changes the caller makes to it show after the
        // next notify; null becomes an empty list.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void updateData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void showEmptyView(int layoutResId) {
        this.emptyLayoutResId = layoutResId;
        // Passing 0 turns the empty view off again, since showsEmptyView treats 0 as unset.
        notifyDataSetChanged();
    }

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Skips setAdapter when this adapter is already attached, since setting the adapter again
        // would drop and recreate every row.
        if (recyclerView.getAdapter() != this) {
            recyclerView.setAdapter(this);
        }
    }

    private boolean showsEmptyView() {
        return data.isEmpty() && emptyLayoutResId != 0;
    }

    @Override
    public int getItemCount() {
        // Examples: empty data with an empty layout gives 1 row; empty data without one gives 0;
        // three items give 3 whatever the empty layout.
        return showsEmptyView() ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return showsEmptyView() ? EMPTY_VIEW : 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        // Set here rather than in the constructor because the adapter has no context until a
        // parent exists. convert can rely on it, since every row is created before it is bound.
        context = parent.getContext();
        int layout = viewType == EMPTY_VIEW ? emptyLayoutResId : layoutResId;
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false), this);
        if (viewType != EMPTY_VIEW) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The position is read at tap time, so it is still current if items have
                        // moved since the row was bound.
                        onItemClickListener.onItemClick(BaseQuickAdapter.this, view, holder.getAdapterPosition());
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(BaseQuickAdapter.this, view, holder.getAdapterPosition());
                    }
                    // Returning false when no listener is set leaves the long press unconsumed, so
                    // other handlers can still get it.
                    return onItemLongClickListener != null;
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        // The empty row has no item, so data.get is never called for it.
        if (getItemViewType(position) != EMPTY_VIEW) {
            convert(holder, data.get(position));
        }
    }

    /**
     * A tap on a child view that BaseViewHolder.addOnClickListener named: reported as a long click
     * on that child.
     */
    void onChildClick(View child, int position) {
        if (onItemLongClickListener != null) {
            onItemLongClickListener.onItemLongClick(this, child, position);
        }
    }
}
