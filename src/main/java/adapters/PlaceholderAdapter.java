/*
 * Base adapter with no layout and no data whose convert throws AbstractMethodError, so subclasses
 * must override it.
 */
package adapters;

import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

public class PlaceholderAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        throw new AbstractMethodError();
    }

    protected PlaceholderAdapter() {
        super(0, null);
    }
}
