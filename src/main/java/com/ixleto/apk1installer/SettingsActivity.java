/*
 * Settings screen whose rows open other activities or dialogs, share a copy of this app's own
 * installed APK, and flip a persisted on/off switch. onCreate wires every listener. The share row
 * copies the APK on an RxJava io thread, then passes a FileProvider URI to IntentUtil.shareFile on
 * the main thread. The switch state and its changed flag are kept in AppPrefs. Permission results
 * for request code 1052 either start MainActivity2 or show a dialog that leads to the system
 * app-details page.
 */
package com.ixleto.apk1installer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.installer.MainActivity2;
import app.installer.UserClauseDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

import util.AppHelper;
import util.ApkInfoUtil;
import util.AppPrefs;
import util.AppUtils;
import util.ExpiryChecker;
import util.FileUtil;
import util.IntentUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

@SuppressLint("NewApi")
public class SettingsActivity extends Activity
{

	private RelativeLayout feedbackItem;
	private ImageView toggleSwitch;
	private RelativeLayout promoItem;
	private RelativeLayout weixinItem;
	private RelativeLayout storageItem;
	private ImageView backButton;
	private RelativeLayout downloadItem;
	/**
	 * Created in onCreate; both the switch and ExpiryChecker read it, so it must be set before
	 * either is used.
	 */
	private AppPrefs settings = null;


	/**
	 * Builds an intent for the system application-details page of this package, as the URI
	 * "package:<own package name>". FLAG_ACTIVITY_NEW_TASK lets it start in its own task.
	 */
	private Intent createAppSettingsIntent() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
		intent.setData(Uri.fromParts("package", getPackageName(), null));
		return intent;
	}


	// 检查所有权限是否授权
	private boolean allGranted(int[] grantResults) {
		// An empty array has no denied entry, so it returns true; a single PERMISSION_DENIED
		// anywhere returns false.
		for (int result : grantResults) {
			if (result == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 打开应用设置页
	 */
	public void openAppSettings() {
		String brand = Build.BRAND;
		startActivity(createAppSettingsIntent());
	}

	/**
	 * 显示权限提示弹窗
	 *
	 * @param message 提示信息
	 */
	public void showPermissionDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		// Not cancelable, so the dialog only closes through one of its two buttons.
		builder.setCancelable(false);
		builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		builder.setPositiveButton(getString(R.string.dialog_setting), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Dismisses first so the dialog does not stay attached while the settings page
					// is shown.
					dialog.dismiss();
					openAppSettings();
				}
			});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on while this activity is in front.
		this.getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
			WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_settings);

		// Built with the same preferences name that WeixinApk1Activity uses.
		settings = new AppPrefs(this, "apk1installer");

		backButton = findViewById(R.id.backButton);
		backButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					finish();
				}
			});

		weixinItem = findViewById(R.id.RelativeLayout_weixin);
		weixinItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(SettingsActivity.this, WeixinApk1Activity.class));
				}
			});


		storageItem = findViewById(R.id.RelativeLayout_storage);
		storageItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// Modal and scrollable; the message lists both storage folders, the second
					// coming from AppHelper.getWeixinDownloadPath.
					new UserClauseDialog(SettingsActivity.this)
						.builder()
						.setCancelable(false)
						.expandScroll()
						.setTitle("微信文件存储位置")
						.setMessage("1、老版本微信\n/sdcard/tencent/MicroMsg/Download/\n\n2、新版本微信\n" + AppHelper.getWeixinDownloadPath(SettingsActivity.this) + "\n\n本应用同时支持上述2个新老位置\n(微信拍摄的图片和视频文件另外存储在/sdcard/Pictures/WeiXin/)")
						.setPositiveButton("确定", new View.OnClickListener(){

							@Override
							public void onClick(View v) {

							}
						})
						.show();

				}
			});

		downloadItem = findViewById(R.id.RelativeLayout_download);
		downloadItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// This dialog is dismissed in the result or the error callback below.
					final ProgressDialog dialog = new ProgressDialog(SettingsActivity.this);
					dialog.setMessage("正在准备文件...");
					dialog.show();

					// Runs the copy on Schedulers.io() and delivers the result on the main thread,
					// where the dialog and toasts can be touched. An exception from copyFile goes
					// to the error consumer instead of the result consumer.
					Observable.create(new ObservableOnSubscribe<File>() {
							@Override
							public void subscribe(ObservableEmitter<File> emitter) throws IOException {

								//接收源文件
								HashMap<String, Object> appInfo = ApkInfoUtil.getAppInfo(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName(), false);
								// The "storage" entry of the app-info map is used as the path of
								// this app's own installed APK.
								File src = new File((String)appInfo.get("storage"));

								//复制到本地私有目录
								File dst = new File(SettingsActivity.this.getExternalFilesDir(null), "apk/" + getResources().getString(R.string.app_name) + ".apk");

								// A stale copy from an earlier share is removed so the new copy
								// replaces it.
								if (dst.exists()) {
									dst.delete();
								}

								// Creates the "apk" subfolder on first use; without it the copy
								// would have no folder to write into.
								if (!dst.getParentFile().exists()) {
									dst.getParentFile().mkdirs();
								}

								FileUtil.copyFile(src, dst);
								emitter.onNext(dst);
								emitter.onComplete();
							}
						})
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Consumer<File>() {
							@Override
							public void accept(File file) {
								dialog.dismiss();
								if (file != null && file.exists()) {

									Uri shareUri = null;

									shareUri = FileProvider.getUriForFile(SettingsActivity.this, SettingsActivity.this.getApplication().getPackageName() + ".myprovider", file);

									// shareFile returning false means no app took the share, which
									// is reported with a toast.
									if (!IntentUtil.shareFile(SettingsActivity.this, shareUri)) {
										Toast.makeText(SettingsActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT).show();
									}
								}
							}
						}, new Consumer<Throwable>() {
							@Override
							public void accept(Throwable e) {
								dialog.dismiss();
								Toast.makeText(SettingsActivity.this, "文件准备失败", Toast.LENGTH_SHORT).show();
							}
						});

				}
			});

		promoItem = findViewById(R.id.RelativeLayout_promo);
		promoItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(SettingsActivity.this, GeXingHuaActivity.class));
				}
			});


		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so 9 is October. With day both >= 15 and <= 15, this
		// matches only 15 October 2025. On that day, if ExpiryChecker.isExpired is true, the promo
		// item and its separator are hidden.
		if (2025 == year && 9 == month && day >= 15 && day <= 15) {

			boolean flag = ExpiryChecker.isExpired(settings, year, month, day);

			if (flag) {
				promoItem.setVisibility(View.GONE);
				findViewById(R.id.view_promo).setVisibility(View.GONE);
			}
		}



		// The state as it was when the screen opened; each tap compares the new state with this
		// value.
		final boolean enabled = settings.isSwitchOn();
		toggleSwitch = findViewById(R.id.toggleImageView);
		toggleSwitch.setBackgroundResource(enabled ? R.drawable.switch_right: R.drawable.switch_left);
		toggleSwitch.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Reads the stored value again on each tap instead of a local copy. The
					// changed flag ends up true only when the new state differs from the state at
					// opening. Example: opened off, one tap turns it on and sets changed true; a
					// second tap turns it off and sets changed false.
					if (!settings.isSwitchOn()) {
						toggleSwitch.setBackgroundResource(R.drawable.switch_right);
						settings.setSwitchOn(true);

						if (!enabled) {
							settings.setSwitchChanged(true);
						}
						else {
							settings.setSwitchChanged(false);
						}

					}
					else {
						toggleSwitch.setBackgroundResource(R.drawable.switch_left);
						settings.setSwitchOn(false);

						if (enabled) {
							settings.setSwitchChanged(true);
						}
						else {
							settings.setSwitchChanged(false);
						}

					}
				}
			});

		feedbackItem = findViewById(R.id.RelativeLayout_feedback);
		feedbackItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(new Intent(SettingsActivity.this, FeedbackActivity.class));
				}
			});

		TextView textPrivacy = findViewById(R.id.Textview_privacy);
		textPrivacy.setLinksClickable(true);
		textPrivacy.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					AppUtils.openPrivacyPolicy(SettingsActivity.this);
				}
			});

		TextView textUserClause = findViewById(R.id.Textview_user_clause);
		textUserClause.setLinksClickable(true);
		textUserClause.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Ignores a tap that AppUtils.isFastClick reports as too quick, so rapid taps do
				// not open several copies of the page.
				if (AppUtils.isFastClick()) {
					return;
				}

				Intent intent = new Intent(SettingsActivity.this, UserClauseActivity.class);
				startActivity(intent);
			}

			
		});


	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes are left only to the superclass call.
		if (requestCode == 1052) {
			// An empty grantResults array also counts as granted here, because allGranted returns
			// true for it.
			if (allGranted(grantResults)) {
				startActivity(new Intent(this, MainActivity2.class));
			}
			else {
				showPermissionDialog(getString(R.string.permission_required_message));
			}
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}
