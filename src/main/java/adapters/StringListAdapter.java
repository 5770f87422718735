package adapters;

import java.util.List;

import w0.a_2;
import w0.b_2;

public class StringListAdapter extends a_2<String, b_2> {
    public StringListAdapter(List<String> data) {
        super(2131492932, data);
    }

    @Override
    protected void k(b_2 helper, String item) {
        // Each string fills the single text view of the row layout.
        helper.L(2131296682, item);
    }
}
