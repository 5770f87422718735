/*
 * Binds FileItem cells for a picker grid sized by itemSize. Type 0 items show one view with a
 * click handler instead of a thumbnail. Other items load a square thumbnail through Glide and show
 * a selection checkbox only in multi-select mode. Placeholder and selection mode come from the
 * shared PickerOptions singleton.
 */
package adapters;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import app.installer.PickerOptions;
import model.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import util.DensityUtil;
import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

public class GridAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {
    /**
     * Cell edge in pixels, set through setItemSize. It stays 0 until then, which gives bound cells
     * zero height.
     */
    private int itemSize;

    public GridAdapter(List<FileItem> list) {
        super(2131492927, list);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FileItem fileItem) {
        // Type 0 cells get a fixed width of itemSize minus 4dp; other cells wrap their width.
        if (fileItem.getType() == 0) {
            baseViewHolder.getView(2131296437).setVisibility(View.GONE);
            baseViewHolder.getView(2131296321).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(itemSize - DensityUtil.dpToPx(context, 4f), itemSize));

            baseViewHolder.addOnClickListener(2131296321);
        } else {
            baseViewHolder.getView(2131296321).setVisibility(View.GONE);
            baseViewHolder.getView(2131296437).setVisibility(View.VISIBLE);
            baseViewHolder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemSize));
            ImageView thumbnail = (ImageView) baseViewHolder.getView(2131296438);
            // The thumbnail is decoded at itemSize square. A placeholder from PickerOptions is
            // preferred, with a resource drawable used when it is null.
            RequestOptions requestOptions = new RequestOptions().centerCrop()
                    .override(itemSize, itemSize)
                    .placeholder(
                            PickerOptions.getInstance().placeholder == null ? context.getResources()
                                    .getDrawable(2131623960) : PickerOptions.getInstance().placeholder);

            Glide.with(context)
                    .load(fileItem.getThumbnail())
                    .apply(requestOptions)
                    .into(thumbnail);

            // A maxCount of 1 hides the checkbox even when multiSelect is on. Clicks are then
            // registered on both the checkbox and the thumbnail.
            if (PickerOptions.getInstance().multiSelect && PickerOptions.getInstance().maxCount != 1) {
                baseViewHolder.setVisible(2131296325, true);

                baseViewHolder.addOnClickListener(2131296325);
                baseViewHolder.addOnClickListener(2131296438);

                AppCompatCheckBox checkBox = (AppCompatCheckBox) baseViewHolder.getView(2131296325);
                boolean checked = fileItem.isSelected();
                checkBox.setChecked(checked);
            } else {
                baseViewHolder.setVisible(2131296325, false);
            }
        }
    }

    public void setItemSize(int size) {
        this.itemSize = size;
    }
}
