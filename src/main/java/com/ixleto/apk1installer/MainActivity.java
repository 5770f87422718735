/*
 * Shows the label, package name, version and icon of an APK that the activity was opened with,
 * then hands it to the system package installer. If a package with the same name is already
 * installed, it asks the user first. handleIntent reads the intent's Uri on create and on each new
 * intent. For content Uris it copies the data into the app's received_files directory and installs
 * from that copy. showApkInfo stores the archive's package and version in fields that
 * confirmInstall compares with the installed app, so it must run before the install button is
 * pressed. Separately, onCreate uses persisted launch counters to decide whether startAdFlow shows
 * a TT banner or a GDT one.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.installer.BannerAdLoader;
import app.installer.FeatureFlags;
import app.installer.UserClauseDialog;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.comm.managers.GDTAdSdk;

import ad.AdManagerHolder;
import ad.DislikeDialog;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import util.AppHelper;
import util.AppPrefs;
import util.AppUtils;
import util.ExpiryChecker;
import util.FileUtil;

public class MainActivity extends Activity {
    private String logTag = "InstallerTag";
    private TextView nameView; //app名称
    private TextView packageNameView; //应用包名
    private TextView versionView; //应用版本
    private ImageView iconView; //app图标
    private String targetPackage = ""; //被安装apk的包名
    private String appLabel = ""; //被安装apk的名称
    private String targetVersion = ""; //被安装apk的版本名
    /**
     * Data Uri of the current intent, set by handleIntent and read again later by the click
     * handlers and installOldApi, so a new intent replaces it.
     */
    private Uri uri;
    private Button installBtn;
    private AppPrefs prefs = null;
    private RelativeLayout adContainer;
    /**
     * Set only in initTtAd, so these stay 0 when the TT path never runs.
     */
    float density;
    int screenWidthPx;
    /**
     * Screen width in pixels divided by density, truncated. For example, 1080 px at density 2.75
     * gives 392 dp.
     */
    int adWidthDp;
    TTAdNative adNative;
    private boolean adFlag = false;
    // 是否允许展示广告，在onCreate初始化
    private boolean adEnabled = false;
    /**
     * Consecutive TT banner load errors, reset to 0 on a successful load.
     */
    private int adRetryCount = 0;
    /**
     * Replaced by a new BannerAdLoader each time a GDT banner is requested.
     */
    private BannerAdLoader adHelper;
    private long lastAdLoadTime = 0;
    /**
     * Set once the ad's app download reports progress; nothing in this class resets it.
     */
    private boolean downloadStarted = false;
    /**
     * The TT express ad currently bound to the container. The previous one is destroyed before it
     * is replaced, and onDestroy destroys the last one.
     */
    private TTNativeExpressAd expressAd;
    /**
     * Guards initTtAd so that the metrics and adNative are set up once per activity instance.
     */
    private boolean adSdkReady = false;
    /**
     * Created by the dislike callback to post a delayed reload; onDestroy removes that reload and
     * clears the field.
     */
    Handler retryHandler = null;
    /**
     * Reloads the TT banner at the width computed in initTtAd, with a height of 60 dp.
     */
    Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {
            loadBannerAd(getBannerCodeId(), adWidthDp, 60);
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        nameView = (TextView) findViewById(R.id.tv_name);
        packageNameView = (TextView) findViewById(R.id.tv_name1);
        versionView = (TextView) findViewById(R.id.tv_name4);
        iconView = (ImageView) findViewById(R.id.imageView);
        installBtn = (Button) findViewById(R.id.btn_myInstall);
        // The views must be found first, because handleIntent writes the APK details into them and
        // shows or hides installBtn.
        handleIntent(1);
        prefs = new AppPrefs(this, "apk1installer");
        // 广告容器
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);
        // When the feature flag is off, adEnabled keeps its false default and the GDT path is
        // used.
        if (FeatureFlags.enabled) {
            int retryCount = prefs.getRetryCount();
            // The counter is persisted, so ads stay off for the first adCountLimit + 1 launches. If
            // adCountLimit is 2, launches with stored counts 0, 1 and 2 keep ads off and the fourth
            // launch enables them. Once past the threshold, the counter stops increasing.
            if (retryCount <= FeatureFlags.adCountLimit) {
                prefs.setRetryCount(retryCount + 1);
                adEnabled = false;
            } else {
                adEnabled = true;
            }
        }
        // On one fixed day that ExpiryChecker.isExpired also accepts, the launch counter is bumped
        // and onCreate returns before startAdFlow while the counter is at most 6, so no ads start
        // on those launches. On any other day the counter only moves from 0 to 1.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH); // 注意: 月份从0开始，0代表1月
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (2025 == year && 9 == month && day >= 15 && day <= 15
                && ExpiryChecker.isExpired(prefs, year, month, day)) {
            int launchCount = prefs.getLaunchCount();
            if (launchCount <= 6) {
                prefs.setLaunchCount(launchCount + 1);
                return;
            }
        } else {
            int launchCount = prefs.getLaunchCount();
            if (launchCount <= 0) {
                prefs.setLaunchCount(launchCount + 1);
            }
        }
        startAdFlow();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad and cancels any pending reload, so retryRunnable cannot run against a
        // destroyed activity.
        if (expressAd != null) {
            expressAd.destroy();
        }
        if (retryHandler != null) {
            retryHandler.removeCallbacks(retryRunnable);
            retryHandler = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(logTag, "onNewIntent：");
        // setIntent must come before handleIntent, which reads getIntent(); without it the
        // previous Uri would be shown again.
        setIntent(intent);
        handleIntent(2);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1060 is handled. When every permission is granted, the install takes
        // the path that works from the stored uri and passes no file.
        switch (requestCode) {
            case 1060:
                if (AppHelper.allGranted(grantResults)) {
                    confirmInstall(false, null);
                } else {
                    AppHelper.showPermissionDialog(getString(R.string.need_permission), MainActivity.this);
                }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

//==============================自定义函数==========================================

    //向用户展示待安装的apk的版本名等信息
    public void handleIntent(int test){
        // The int argument is only logged. It tells apart the call from onCreate (1) and the one
        // from onNewIntent (2).
        uri = getIntent().getData();
        AppUtils.logInfo("test：" + test);
        AppUtils.logInfo("uri：" + uri);
        if(uri != null) {
            String scheme = uri.getScheme();
            Log.d(logTag, "scheme：" + scheme);
            String host = uri.getHost();
            Log.d(logTag, "host: " + host);
            String port = "" + uri.getPort();
            Log.d(logTag, "port: " + port);
            String path = uri.getPath();
            Log.d(logTag, "path: " + path);
            String query = uri.getQuery();
            Log.d(logTag, "query: " + query);
        }else{
            // With no data Uri, a toast is shown and the views keep whatever they showed before.
            Toast.makeText(this,"Uri异常!",Toast.LENGTH_SHORT).show();
            return ;
        }

        String scheme = uri.getScheme();
        String apkPath = "";
        // A file opened before may have hidden the button.
        installBtn.setVisibility(View.VISIBLE);
        // file Uris are checked and read in place. On N and later the click passes the file to
        // installNewApi, which wraps it with FileProvider; earlier versions use installOldApi,
        // which hands the raw Uri to the installer.
        if ("file".equals(scheme)) { //file形式
            if (AppUtils.isApkFile(this, uri.getPath()) == false) {
                nameView.setText("仅支持apk类型的文件哦！");
                installBtn.setVisibility(View.GONE);
            } else {
                apkPath = uri.getPath(); //apk存储路径
                showApkInfo(apkPath);  //显示apk版本等信息
                installBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            confirmInstall(true, new File(uri.getPath()));
                        }
                        else {
                            confirmInstall(false, null);
                        }
                    }
                });
            }
        }
        else if("content".equals(scheme)) { //content形式
            // These lookups only log the copy directory and how many files it holds before the
            // copy.
            String path1 = getExternalFilesDir("received_files").getPath();
            String path2 = getExternalFilesDir("received_files").getAbsolutePath();
            AppUtils.logInfo("path1 is " + path1);
            AppUtils.logInfo("path2 is " + path2);
            File f1 = getExternalFilesDir("received_files");
            AppUtils.logInfo("f1.length is " + f1.listFiles().length);
            // The content is copied into received_files under the last path segment of the Uri,
            // and both the type check and the install use that copy. Null means the name was
            // empty, resolved outside the directory, or the copy threw.
            File copyFileApk = copyUriToFile(this, uri);
            if (copyFileApk == null){
                nameView.setText("出现未知错误");
                installBtn.setVisibility(View.GONE);
            } else {
                if (AppUtils.isApkFile(this, copyFileApk.getAbsolutePath()) == false) {
                    nameView.setText("仅支持apk类型的文件哦！");
                    installBtn.setVisibility(View.GONE);
                } else {
                    apkPath= copyFileApk.getAbsolutePath();
                    showApkInfo(apkPath);
                    AppUtils.logInfo("f2.length is " + f1.listFiles().length);
                    installBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // In this branch the copy is installed through installNewApi whatever
                            // the SDK level.
                            confirmInstall(true, copyFileApk);
                        }
                    });
                }
            }
        }
    }

    /**
     * flag picks the install path. true sends file to installNewApi; false calls installOldApi,
     * which works from the stored uri and ignores file.
     */
    private void confirmInstall(boolean flag, File file) {
        Log.d(logTag, "isNewInstall：" + flag);
        if (file != null) {
            Log.d(logTag, "file1：" + file.getAbsolutePath());
        }
        PackageManager pm = getPackageManager();
        PackageInfo info = null;
        try {   //判断是否已安装
            // targetPackage comes from showApkInfo. A NameNotFoundException means the package is
            // not installed: it is logged, info stays null, and the install runs without a prompt.
            info = pm.getPackageInfo(targetPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.d(logTag, "aaa");
            e.printStackTrace();
        }
        if(info != null){ //手机已经安装了所要安装的app
            Log.d(logTag, "bbb");
            String version = info.versionName;
            String s = "";
            // Version names are compared as plain strings. Equal names add a note that both are
            // the same version; otherwise only the two names are listed.
            if (targetVersion != null && targetVersion.equals(version)) {
                s = "您手机上已安装有该APP，版本信息如下：\n" + "已安装的版本名是 " + version + "\n"
                        + "本次待安装的版本名是 " + targetVersion + "\n\n二者属于同一版本，您要继续安装吗？";
            } else {
                s = "您手机上已安装有该APP，版本信息如下：\n" + "已安装的版本名是 " + version + "\n"
                        + "本次待安装的版本名是 " + targetVersion + "\n\n您要继续安装吗？";
            }
            String message = s;
            String btn = "继续安装";
            UserClauseDialog userClauseDialog = new UserClauseDialog(this).builder().
                    setLinksVisible(false).expandScroll();
            userClauseDialog.setTitle("温馨提示")
                    .setMessage(message)
                    .setPositiveButton(btn,new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (flag) {
                                installNewApi(file);
                            } else {
                                installOldApi();
                            }
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        // The cancel handler does nothing itself, so no install starts.
                        @Override
                        public void onClick(View view) {

                        }
                    })
                    .show();
        }else{ //未安装
            Log.d(logTag, "ccc");
            if (flag) {
                installNewApi(file);
            } else {
                installOldApi();
            }
        }

    }

    /**
     * Requests one banner of widthDp by heightDp through adNative, which only initTtAd sets, so
     * initTtAd must have run first.
     */
    private void loadBannerAd(String codeId, int widthDp, int heightDp) {
        adContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(widthDp, heightDp)
                .build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                adContainer.removeAllViews();
                // Retries happen while adRetryCount is at most 1 (counts 0 and 1), so a first
                // failure is followed by two retries. The third failure hands the container to a
                // GDT BannerAdLoader when FeatureFlags.isAdAllowed is true, and otherwise leaves
                // it empty. Retries use the field width and a height of 60, not the arguments.
                if (adRetryCount <= 1) {
                    adRetryCount++;
                    loadBannerAd(getBannerCodeId(), adWidthDp, 60);
                } else {
                    if (FeatureFlags.isAdAllowed()) {
                        adHelper = new BannerAdLoader(MainActivity.this, "YOUR_GDT_POS_ID", adContainer);
                        adHelper.loadBanner();
                    } else {
                        adContainer.removeAllViews();
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result is ignored; it neither counts as a failure nor triggers a retry.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Resetting the count gives later reloads, such as the one after a dislike, their
                // full set of retries.
                adRetryCount = 0;
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);
                // bindExpressAd must run before render() so that the render listener is in place.
                // The view reaches adContainer only in onRenderSuccess.
                expressAd.setSlideIntervalTime(30 * 1000);
                bindExpressAd(expressAd);
                lastAdLoadTime = System.currentTimeMillis();
                if (expressAd != null) {
                    expressAd.render();
                }
            }
        });
    }

    private void installNewApi(File file) {
        Log.d(logTag, "22 enter newInstallApk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri2;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //支持7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri2 = FileProvider.getUriForFile(this, getApplication().getPackageName()+".installprovider",file);
        }
        else {
            apkUri2 = Uri.fromFile(file);
        }
        intent.setDataAndType(apkUri2, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Works from the stored uri, not from a file. From N on, it copies the Uri into received_files
     * again and installs the copy through FileProvider, showing a toast if the copy fails. Before
     * N it passes uri itself to the installer.
     */
    private void installOldApi() {
        Log.d(logTag, "enter oldInstallApk");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String dir = getExternalFilesDir("received_files").getAbsolutePath();
            File copyFileApk = copyUriToFile(this, uri);
            if(copyFileApk != null) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri apkUri2 = FileProvider.getUriForFile(this,
                        getApplication().getPackageName() + ".installprovider", copyFileApk);
                intent.setDataAndType(apkUri2, "application/vnd.android.package-archive");
                startActivity(intent);
            } else {
                Toast.makeText(this,"安装apk异常!",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            Intent intent1 = new Intent();
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent1);
        }
    }

    /**
     * Parses the archive without installing it and fills both the views and the target fields used
     * by confirmInstall. If the archive cannot be parsed, nothing is updated, so the fields and
     * views keep their earlier values.
     */
    private void showApkInfo(String path) {
        AppUtils.logInfo("apkPath：" + path);
        PackageManager pm = getPackageManager();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path,
                PackageManager.GET_ACTIVITIES);
        if(packageInfo != null){
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // getApplicationLabel and loadIcon load resources from these paths; for an APK that is
            // not installed they must point at the archive, or its label and icon cannot be
            // resolved.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = path;
            String appName = pm.getApplicationLabel(applicationInfo).toString(); //app名
            appLabel = appName;
            String packageName1 = applicationInfo.packageName; //app包名
            targetPackage = packageName1;
            String version = packageInfo.versionName; //app版本名
            targetVersion = version;
            nameView.setText(appName);
            packageNameView.setText("包名:" + packageName1);
            versionView.setText("版本:" + version);
            Drawable icon = applicationInfo.loadIcon(pm); //app图标
            iconView.setBackgroundDrawable(icon);
        }
	}

    // 启动广告流程：允许时展示穿山甲，否则走广点通广告
    private void startAdFlow() {
        // resolveAdFlag receives the adEnabled result of onCreate's launch counting. The TT branch
        // initialises first because loadBannerAd needs adNative and adWidthDp.
        if (FeatureFlags.resolveAdFlag(adEnabled)) {
            initTtAd();
            loadBannerAd(getBannerCodeId(), adWidthDp, 60);
        } else {
            initAdSdk();
        }
    }

    // 绑定并展示Express广告，实际的Banner展示在adContainer中
    private void bindExpressAd(TTNativeExpressAd expressAd) {
        // 回调：广告交互状态（展示/点击）
        expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces whatever the container held, so one banner is shown
                // at a time.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        // 回调：负反馈不喜欢（移除广告，30秒后重新加载）
        setupDislike(expressAd, false);
        // 回调：APP下载监听（仅记录下载已开始）
        if (expressAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        expressAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }
            @Override
            public void onDownloadActive(long bytesRead, long contentLength, String fileName, String appName) {
                if (!downloadStarted) {
                    downloadStarted = true;
                }
            }
            @Override
            public void onDownloadPaused(long bytesRead, long contentLength, String fileName, String appName) {
            }
            @Override
            public void onDownloadFailed(long bytesRead, long contentLength, String fileName, String appName) {
            }
            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    // 设置负反馈交互（不喜欢该广告时移除广告View）
    private void setupDislike(TTNativeExpressAd expressAd, boolean useDialog) {
        // 使用自定义弹窗形式的不喜欢交互
        if (useDialog) {
            // The custom dialog is set only when the ad offers filter words; otherwise this branch
            // returns with no dislike handling at all.
            DislikeInfo info = expressAd.getDislikeInfo();
            if (info != null && info.getFilterWords() != null && !info.getFilterWords().isEmpty()) {
                DislikeDialog dialog = new DislikeDialog(MainActivity.this, info);
                dialog.setFilterWordListener(new DislikeDialog.FilterWordListener() {
                    @Override
                    public void onFilterWordSelected(FilterWord filterword) {
                        adContainer.removeAllViews();
                    }
                });
                dialog.setPersonalizationListener(new DislikeDialog.PersonalizationListener() {
                    @Override
                    public void onPersonalizationSelected(PersonalizationPrompt personalizationPrompt) {
                    }
                });
                expressAd.setDislikeDialog(dialog);
            }
            return;
        }

        // With the SDK's own dislike UI, picking any reason clears the container and schedules a
        // reload.
        expressAd.setDislikeCallback(MainActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // 隐藏广告内容
                adContainer.removeAllViews();
                // 30秒后重新加载穿山甲广告
                retryHandler = new Handler();
                // The Handler is created on the main thread here, so retryRunnable runs there
                // after 30 000 ms unless onDestroy removes it.
                retryHandler.postDelayed(retryRunnable, 30 * 1000);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
    }

    // 广点通广告初始化：SDK只初始化一次
    private void initAdSdk() {
        // FeatureFlags tracks GDT start for the whole process. On the first call the banner is
        // loaded from onStartSuccess, after the SDK has started. The flag is set right after
        // start() without waiting for the callback, so later calls load the banner directly.
        if (!FeatureFlags.isGdtInitialized()) {
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:", e.toString());
                }

                @Override
                public void onStartSuccess() {
                    adHelper = new BannerAdLoader(MainActivity.this, "YOUR_GDT_POS_ID", adContainer);
                    adHelper.loadBanner();
                }
            });
            FeatureFlags.setGdtInitialized(true);
            return;
        }
        adHelper = new BannerAdLoader(MainActivity.this, "YOUR_GDT_POS_ID", adContainer);
        adHelper.loadBanner();
    }

    // 获取广告位 ID
    private String getBannerCodeId() {
        return "YOUR_TT_CODE_ID";
    }

    /**
     * 根据Uri获取文件名称
     */
    private String getFileName(Uri uri) {
        // Returns the text after the last '/' in the Uri path. For /a/b/app.apk that is app.apk; a
        // path ending in '/' gives an empty name, which copyUriToFile rejects.
        String str = uri.getPath();
        AppUtils.logInfo("path：" + str);
        return str.substring(str.lastIndexOf("/") + 1);
    }

    private File copyUriToFile(Context context, Uri uri) {
        File path = context.getExternalFilesDir("received_files");
        String fileName = getFileName(uri);
        AppUtils.logInfo("fileName：" + fileName);
        if (!TextUtils.isEmpty(fileName)) {
            File copyFileApk = new File(path.toString() + File.separator + fileName);
            AppUtils.logInfo("copyFile：" + copyFileApk.getAbsolutePath());
            // Refuses names that resolve outside received_files. For example, a name of ".."
            // resolves to the parent directory and is rejected.
            if (!isInsideDir(path, copyFileApk)) {
                return null;
            }
            try {
                FileUtil.copyFile(context, uri, copyFileApk);
                return copyFileApk;
            } catch (Exception e) {
                // Any copy failure is reported as null, which the callers turn into an error
                // message or toast.
                return null;
            }
        }
        return null;
    }

    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            // Canonical paths resolve ".." and links first. Appending the separator stops a
            // sibling such as received_files2 from matching by prefix and also rejects the
            // directory itself. An IOException counts as outside.
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // TT广告初始化
    private void initTtAd() {
        if (adSdkReady) {
            return;
        }
        // AdManagerHolder.init runs once, tracked by the FeatureFlags CSJ-initialised flag.
        if (!FeatureFlags.isCsjInitialized()) {
            AdManagerHolder.init(this);
            FeatureFlags.setCsjInitialized(true);
        }
        // 计算期望的广告宽度（基于设备宽度）
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidthPx = dm.widthPixels;
        density = dm.density;
        adWidthDp = (int) (screenWidthPx / density);
        // 获取 TTAdNative
        adNative = AdManagerHolder.get().createAdNative(this);
        adSdkReady = true;
    }
}
