/*
 * Binds FileItem rows showing name, a type and size line or a status line, install labels for
 * APKs, a checkbox or a more-info button, and an icon. A row counts as an APK when it has a
 * package name. Its icon is then read from the archive through PackageManager. Other files are
 * picked by lower-cased extension: image files load through Glide, and known types get a fixed
 * icon. Whatever is not matched falls through to a default icon.
 */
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

import com.ixleto.apk1installer.R;

import java.util.List;

import model.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import util.AppUtils;
import util.FileSizeUtil;
import util.FileUtil;
import w0.BaseQuickAdapter;
import w0.BaseViewHolder;

public class FileListAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    /**
     * Callback used only for rows whose status marks them as loading; it receives the bound
     * holder's adapter position.
     */
    public interface ItemActionListener {
        void onRetry(int position);
    }

    /**
     * Null until setListener is called; convert checks for null before using it.
     */
    private ItemActionListener listener;

    public FileListAdapter(List<FileItem> data) {
        super(R.layout.item_file_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FileItem item) {
        TextView nameView = (TextView) helper.getView(R.id.tv_file_info);
        // The APK decision comes from a non-empty package name, not from the extension. It picks
        // both the install labels and the icon branch below.
        boolean isApk = !TextUtils.isEmpty(item.getPackageName());

        // A status row replaces the type and size line with status detail and status, and hides
        // both install labels.
        if (item.hasStatus()) {
            String status = item.getStatus();
            // A row whose status is "加载中" (loading) asks the listener to retry at its position on
            // every bind; with no listener nothing happens.
            if (status.equals("加载中")) {
                if (listener != null) {
                    listener.onRetry(helper.getAdapterPosition());
                }
            }
            nameView.setText(String.format(context.getString(R.string.file_status), item.getStatusDetail(), item.getStatus())); // 使用格式化字符串
            helper.setVisible(R.id.tv_installed, false);
            helper.setVisible(R.id.tv_version_differs, false);
        } else {
            // For rows without status, file_info receives the file type from the path and a
            // readable size text.
            nameView.setText(String.format(context.getString(R.string.file_info), FileUtil.getFileType(item.getPath()), FileSizeUtil.getFileSizeText(item.getSize())));
            TextView isInstalledTextView = (TextView) helper.getView(R.id.tv_installed);
            TextView versionCompareTextView = (TextView) helper.getView(R.id.tv_version_differs);

            // Both labels are set in every branch because holders are recycled; skipping one would
            // leave the previous item's text or visibility on screen.
            if (isApk) {
                isInstalledTextView.setVisibility(View.VISIBLE);
                // 检查并显示安装状态
                isInstalledTextView.setText(item.isInstalled() ? "已安装" : "未安装");

                // The differs label needs a known installed version that is unequal to the file's
                // version. An empty installed version hides and clears the label.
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
        helper.setText(R.id.tv_file_name, item.getName());

        // The checkbox and the more button are shown one at a time, never both.
        if (item.isCheckable()) {
            helper.setVisible(R.id.checkbox, true);
            // Checked state is reapplied from isSelected on each bind so a recycled checkbox does
            // not keep an older row's state.
            CheckBox checkBox = (CheckBox) helper.getView(R.id.checkbox);
            checkBox.setChecked(item.isSelected());
            helper.setVisible(R.id.imgMoreInfo, false);
        } else {
            helper.setVisible(R.id.checkbox, false);
            helper.setVisible(R.id.imgMoreInfo, true);
        }

        // The click is registered on every bind, even for checkable rows where the button is
        // hidden.
        helper.addOnClickListener(R.id.imgMoreInfo);
        ImageView fileIcon = (ImageView) helper.getView(R.id.iv_file_icon);

        AppUtils.logInfo("item.getName() is " + item.getName());
        // 按扩展名选择图标
        if (!isApk) {
            // Lower-casing lets mixed-case names match the labels, e.g. an extension "JPG" becomes
            // "jpg" and takes the Glide path.
            String fileExtension = FileUtil.getExtension(item.getName()).toLowerCase();
            switch (fileExtension) {
                case "jpg":
                case "jpeg":
                case "png": {
                    // Glide decodes the file itself as the icon; the placeholder shows while it
                    // loads.
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_file_jpg);
                    Glide.with(context).load(item.getPath()).apply(requestOptions).into(fileIcon);
                    return; // 提前返回，避免再次设置默认图标
                }
                case "gif": {
                    RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.mipmap.ic_file_gif);
                    Glide.with(context).load(item.getPath()).apply(requestOptions).into(fileIcon);
                    return; // 提前返回，避免再次设置默认图标
                }
                case "mp4":
                case "f4v":
                    fileIcon.setImageResource(R.mipmap.ic_file_mp4);
                    return; // 提前返回，避免再次设置默认图标
                case "mp3":
                    fileIcon.setImageResource(R.mipmap.ic_file_mp3);
                    return; // 提前返回，避免再次设置默认图标
                case "doc":
                case "docx":
                    fileIcon.setImageResource(R.mipmap.ic_file_doc);
                    return; // 提前返回，避免再次设置默认图标
                case "xls":
                case "xlsx":
                    fileIcon.setImageResource(R.mipmap.ic_file_xls);
                    return; // 提前返回，避免再次设置默认图标
                case "ppt":
                case "pptx":
                    fileIcon.setImageResource(R.mipmap.ic_file_ppt);
                    return; // 提前返回，避免再次设置默认图标
                case "pdf":
                    fileIcon.setImageResource(R.mipmap.ic_file_pdf);
                    return; // 提前返回，避免再次设置默认图标
                case "zip":
                    fileIcon.setImageResource(R.mipmap.ic_file_zip);
                    return; // 提前返回，避免再次设置默认图标
                case "exe":
                    fileIcon.setImageResource(R.mipmap.ic_file_exe);
                    return; // 提前返回，避免再次设置默认图标
                case "flv":
                    fileIcon.setImageResource(R.mipmap.ic_file_flv);
                    return; // 提前返回，避免再次设置默认图标
                case "avi":
                    fileIcon.setImageResource(R.mipmap.ic_file_avi);
                    return; // 提前返回，避免再次设置默认图标
                case "wav":
                    fileIcon.setImageResource(R.mipmap.ic_file_wav);
                    return; // 提前返回，避免再次设置默认图标
                // The status icon applies only to unknown extensions; status rows with a known
                // extension still get that type's icon.
                default:
                    // 未知类型且带有状态时，显示状态图标
                    if (item.hasStatus()) {
                        fileIcon.setImageResource(R.mipmap.ic_file_status);
                        return;
                    }
                    break;
            }
        } else {
            // 如果是 APK 文件，则加载 APK 图标
            PackageManager packageManager = context.getPackageManager();
            String path = item.getPath(); // 获取文件路径
            // A null result, when the archive cannot be parsed, skips to the default icon below.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                ApplicationInfo appInfo = packageInfo.applicationInfo;
                // Both source paths point at the archive so loadIcon can read the icon from a
                // package that may not be installed.
                appInfo.sourceDir = path;
                appInfo.publicSourceDir = path;
                Drawable icon = appInfo.loadIcon(packageManager);
                fileIcon.setImageDrawable(icon);
                return; // 提前返回，避免再次设置默认图标
            }
        }
        // 如果未找到匹配的文件类型或加载失败，设置默认图标
        fileIcon.setImageResource(R.mipmap.ic_file_default);
    }

    /**
     * Passing null turns off the retry callbacks.
     */
    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }
}
