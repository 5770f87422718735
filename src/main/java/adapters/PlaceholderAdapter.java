package adapters;

import w0.a_2;
import w0.b_2;

public class PlaceholderAdapter extends a_2<Object, b_2> {
    @Override
    protected void k(b_2 baseViewHolder, Object o) {
        // Binding is not supported for this adapter.
        throw new AbstractMethodError();
    }

    protected PlaceholderAdapter() {
        // Only subclasses can construct this, with no layout and no data.
        super(0, null);
    }
}
