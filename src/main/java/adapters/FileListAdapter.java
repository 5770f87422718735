package adapters;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.R;

import java.util.List;

import model.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import util.AppUtils;
import util.FileSizeUtil;
import util.FileUtil;
import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

/**
 * Each row shows the name, either a status line or the type and size, the install state for APKs,
 * a checkbox or an alternative view, and an icon.
 */
public class FileListAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    public interface ItemActionListener {
        void onRetry(int position);
    }

    private ItemActionListener listener;

    public FileListAdapter(List<FileItem> data) {
        super(2131492931, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        TextView nameView = (TextView) helper.getView(2131296681);
        // A non-empty package name marks the item as an APK. This drives both the install-state
        // texts and the icon branch below.
        boolean isApk = !TextUtils.isEmpty(item.getPackageName());

        if (item.hasStatus()) {
            String status = item.getStatus();
            // Every bind of a row in this status calls onRetry, so the listener can receive
            // repeated calls for the same position.
            if (status.equals("加载中")) {
                if (listener != null) {
                    listener.onRetry(helper.getAdapterPosition());
                }
            }
            nameView.setText(String.format(context.getString(2131755057), item.getStatusDetail(), item.getStatus())); // 使用格式化字符串
            helper.setVisible(2131296393, false);
            helper.setVisible(2131296709, false);
        } else {
            nameView.setText(String.format(context.getString(2131755056), FileUtil.getFileType(item.getPath()), FileSizeUtil.getFileSizeText(item.getSize())));
            TextView isInstalledTextView = (TextView) helper.getView(2131296393);
            TextView versionCompareTextView = (TextView) helper.getView(2131296709);

            // Both branches set text and visibility so a recycled row does not keep values from an
            // earlier item.
            if (isApk) {
                isInstalledTextView.setVisibility(View.VISIBLE);
                // 检查并显示安装状态
                isInstalledTextView.setText(item.isInstalled() ? "已安装" : "未安装");

                // The "version differs" label appears only when an installed version is known and
                // differs. In that case getVersion() must not be null.
                if (!TextUtils.isEmpty(item.getInstalledVersion()) && !item.getVersion().equals(item.getInstalledVersion())) {
                    versionCompareTextView.setText("版本不同");
                    versionCompareTextView.setVisibility(View.VISIBLE);
                } else {
                    versionCompareTextView.setText("");
                    versionCompareTextView.setVisibility(View.GONE);
                }
            } else {
                isInstalledTextView.setText("");
                isInstalledTextView.setVisibility(View.GONE);
                versionCompareTextView.setText("");
                versionCompareTextView.setVisibility(View.GONE);
            }
        }
        // 显示文件名
        helper.setText(2131296680, item.getName());

        // The checkbox and view 2131296355 are shown one at a time, never both.
        if (item.isCheckable()) {
            helper.setVisible(R.id.checkbox, true);
            CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
            checkBox.setChecked(item.isSelected());
            helper.setVisible(2131296355, false);
        } else {
            helper.setVisible(R.id.checkbox, false);
            helper.setVisible(2131296355, true);
        }

        helper.addOnClickListener(2131296355);
        ImageView fileIcon = (ImageView) helper.getView(2131296401);

        AppUtils.i("item.getName() is " + item.getName());
        // 按扩展名选择图标
        if (!isApk) {
            // Lowercased so that upper-case extensions such as "PNG" match the cases below.
            String fileExtension = FileUtil.getExtension(item.getName()).toLowerCase();
            switch (fileExtension) {
                case "jpg":
                case "jpeg":
                case "png": {
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(2131623959);
                    Glide.with(context).load(item.getPath()).apply(requestOptions).into(fileIcon);
                    return; // 提前返回，避免再次设置默认图标
                }
                case "gif": {
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(2131623950);
                    Glide.with(context).load(item.getPath()).apply(requestOptions).into(fileIcon);
                    return; // 提前返回，避免再次设置默认图标
                }
                case "mp4":
                case "f4v":
                    fileIcon.setImageResource(2131623955);
                    return; // 提前返回，避免再次设置默认图标
                case "mp3":
                    fileIcon.setImageResource(2131623956);
                    return; // 提前返回，避免再次设置默认图标
                case "doc":
                case "docx":
                    fileIcon.setImageResource(2131623943);
                    return; // 提前返回，避免再次设置默认图标
                case "xls":
                case "xlsx":
                    fileIcon.setImageResource(2131623965);
                    return; // 提前返回，避免再次设置默认图标
                case "ppt":
                case "pptx":
                    fileIcon.setImageResource(2131623961);
                    return; // 提前返回，避免再次设置默认图标
                case "pdf":
                    fileIcon.setImageResource(2131623958);
                    return; // 提前返回，避免再次设置默认图标
                case "zip":
                    fileIcon.setImageResource(2131623966);
                    return; // 提前返回，避免再次设置默认图标
                case "exe":
                    fileIcon.setImageResource(2131623947);
                    return; // 提前返回，避免再次设置默认图标
                case "flv":
                    fileIcon.setImageResource(2131623948);
                    return; // 提前返回，避免再次设置默认图标
                case "avi":
                    fileIcon.setImageResource(2131623938);
                    return; // 提前返回，避免再次设置默认图标
                case "wav":
                    fileIcon.setImageResource(2131623964);
                    return; // 提前返回，避免再次设置默认图标
                default:
                    // 未知类型且带有状态时，显示状态图标
                    if (item.hasStatus()) {
                        fileIcon.setImageResource(2131623949);
                        return;
                    }
                    break;
            }
        } else {
            // 如果是 APK 文件，则加载 APK 图标
            PackageManager packageManager = context.getPackageManager();
            String path = item.getPath(); // 获取文件路径
            // Returns null when the archive cannot be parsed, which leads to the default icon.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Both paths must point at the archive file so loadIcon reads the icon from the
                // file rather than from an installed package.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                Drawable icon = appInfo.loadIcon(packageManager);
                fileIcon.setImageDrawable(icon);
                return; // 提前返回，避免再次设置默认图标
            }
        }
        // 如果未找到匹配的文件类型或加载失败，设置默认图标
        fileIcon.setImageResource(2131623944);
    }

    /**
     * May be null, in which case loading rows trigger no retry callback.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
