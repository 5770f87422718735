package adapters;

import java.util.List;

import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

public class StringListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StringListAdapter(List<String> data) {
        super(2131492932, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each string fills the single text view of the row layout.
        helper.setText(2131296682, item);
    }
}
