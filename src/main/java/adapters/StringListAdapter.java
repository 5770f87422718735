/*
 * Binds a list of strings into item_folder rows, writing each string into tv_folder_name with no
 * click handling.
 */
package adapters;

import com.ixleto.apk1installer.R;

import java.util.List;

import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

public class StringListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public StringListAdapter(List<String> data) {
        super(R.layout.item_folder, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_folder_name, item);
    }
}
