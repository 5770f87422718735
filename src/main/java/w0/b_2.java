package w0;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * The quick adapter's row holder: finds (J), fills (L), shows or hides (M) the row's views, and
 * reports taps on a child (H).
 */
public class b_2 extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final a_2<?, ?> adapter;

    public b_2(View view, a_2<?, ?> adapter) {
        super(view);
        this.adapter = adapter;
    }

    public View J(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public b_2 L(int id, CharSequence text) {
        ((TextView) J(id)).setText(text);
        return this;
    }

    public b_2 M(int id, boolean visible) {
        J(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public b_2 H(int id) {
        J(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View child) {
                adapter.onChildClick(child, getAdapterPosition());
            }
        });
        return this;
    }
}
