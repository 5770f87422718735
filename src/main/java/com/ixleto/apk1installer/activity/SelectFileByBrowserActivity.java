/*
 * Lists files from a chosen folder as a pickable list and lets the user open, install, rename,
 * share, locate or delete them, alone or several at once. It also loads banner, full-screen and
 * interstitial ads from two ad SDKs. onCreate sets the sort code, the tab bar, search and the ad
 * choices, then builds the views and picks the starting folder. Every onResume calls startScan,
 * which runs a FileQueryTask that reports back through onFindFileList. The shared state is the
 * adapter's data list, mCurFolder, mKeyword and the PickerOptions singleton, whose max count is
 * passed to each scan as its sort code.
 */
package com.ixleto.apk1installer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.installer.BannerAdLoader;
import app.installer.FeatureFlags;
import app.installer.PickerOptions;
import app.installer.UserClauseDialog;

import adapters.FileListAdapter;
import adapters.StringListAdapter;

import base.BaseRecyclerAdapter;
import ad.AdManagerHolder;
import ad.DislikeDialog;
import model.FileItem;
import model.FileActionListener;
import model.FileSearchListener;
import tab.TabItem;
import event.TabSelectListener;
import com.ixleto.apk1installer.AppDetailActivity1;
import com.ixleto.apk1installer.MainActivity;
import com.ixleto.apk1installer.SearchEditText;
import com.ixleto.apk1installer.SettingsActivity;
import com.ixleto.apk1installer.WeixinApk1Activity;
import com.ixleto.apk1installer.tab.TabBarView;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixleto.apk1installer.R;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.NegativeFeedbackListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import task.FileCountTask;
import task.FileQueryTask;

import util.AppHelper;
import util.AppPrefs;
import util.AppUtils;
import util.ExpiryChecker;
import util.FileUtil;
import util.IntentUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is its own listener for list clicks, view clicks, scan results, file updates, row
 * retries and GDT interstitial ad and media events. All of those callbacks therefore read and
 * change the fields of this one instance.
 */
@SuppressLint("NewApi")
public class SelectFileByBrowserActivity extends AppCompatActivity implements BaseRecyclerAdapter.OnItemClickListener,
        BaseRecyclerAdapter.OnItemLongClickListener, View.OnClickListener, FileSearchListener, FileActionListener, FileListAdapter.ItemActionListener, UnifiedInterstitialADListener , UnifiedInterstitialMediaListener {
    /**
     * Holds three entries: the received-files folder, a Download folder under the external storage
     * root, and AppHelper's Weixin download path. loadCurrentFolder fills it, and showFolderPopup
     * turns it into folder names and back into paths.
     */
    private List<String> mFolderPathList;
    private RecyclerView mFileListView;
    private FileListAdapter mAdapter;
    /**
     * The most recent FileQueryTask, kept so that onDestroy can cancel it; each startScan
     * overwrites it.
     */
    private FileQueryTask mSearchTask;
    /**
     * The row-count task started by onRetry, kept only so that onDestroy can cancel it.
     */
    private FileCountTask mFileCountTask;
    /**
     * The "select" action item; its title is formatted once in onCreateOptionsMenu from
     * mFileList's size and the PickerOptions max count.
     */
    private MenuItem mPickerMenuItem;
    private TabBarView tabBar;
    private LinearLayout mLoadingView;

    /**
     * The folder popup is built once and then reused, while the sort popup and the per-row menu
     * popup are rebuilt on every show.
     */
    private PopupWindow mFolderPopup, mSortPopup,mPopupMenu;

    /**
     * Starts as the received-files folder and is then replaced by whatever search path
     * FileQueryTask reports in onFindFileList.
     */
    private String mCurFolder;
    private SearchEditText mSearchView;
    private ImageView mBtnFolderPicker;
    /**
     * The GDT interstitial; createInterstitialAd destroys any earlier instance before it builds a
     * new one.
     */
    private UnifiedInterstitialAD iad;
    private AppPrefs prefs = null;
    /**
     * Passed as the list argument to every FileQueryTask; its size also feeds the picker menu
     * title.
     */
    private ArrayList<FileItem> mFileList = new ArrayList<>();
    /**
     * The row picked in the sort dialog; the dialog's two buttons read it to pick an ascending or
     * descending sort code.
     */
    private int mSortChoice = 0;
    private boolean mFolderChosen = false;
    private boolean mFirstRefresh = true;
    /**
     * True while multi-select is on; it is passed to FileQueryTask so that rows are built for
     * selection, and the first tab and the back key toggle it.
     */
    private boolean isSelectMode = false;
    /**
     * The search text passed as the FileQueryTask execute argument; only the search callback
     * changes it, so later rescans keep the last keyword.
     */
    private String mKeyword = "";
    /**
     * Set in onCreate once the stored ad-show counter passes FeatureFlags.adCountLimit, and then
     * passed to every FeatureFlags.resolveAdFlag call.
     */
    private boolean mAdLimitReached = false;
    /**
     * Guards initAdSize so that the screen metrics and mTTAdNative are set up once per activity
     * instance.
     */
    private boolean mAdInitialized = false;
    /**
     * Static slot for one pending CSJ full-screen ad, shared by all instances; cacheAndShow fills
     * it and showFullScreenAd clears it right after showing.
     */
    private static TTFullScreenVideoAd mttFullVideoAd = null;
    float density;
    int screenWidth;
    /**
     * Banner width in dp, found as screen pixels divided by density, e.g. 1080 px at density 3.0
     * gives 360.
     */
    int adWidth;
    /**
     * Position of the row whose popup menu was opened last; every popup action (open, rename,
     * share, locate, delete) uses it, not only delete.
     */
    private int mDeleteIndex = 0;
    /**
     * Holds the row's current file name; the rename handler reads it as the old name.
     */
    private String mDeletedFileName;
    /**
     * The sort popup's mode: 0 is name, 1 is date and 2 is size, matching the values written to
     * prefs and the check marks kept in showSortPopup.
     */
    private int mSortMode;
    /**
     * Counts CSJ banner failures in a row; reset to 0 after a successful load.
     */
    private int mRetryCount = 0;
    /**
     * Starts true; each action_select press flips it and sets PickerOptions' file types to empty
     * or to "apk.1".
     */
    private boolean mFilterToggle = true;
    /**
     * The CSJ banner now shown; it is destroyed before a replacement is stored and again in
     * onDestroy.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Time of the most recent successful CSJ banner load, in milliseconds since the epoch.
     */
    private long mLastCacheTime = 0;
    private TTAdNative mTTAdNative;
    private FullScreenAdLoader mFullScreenLoader;
    /**
     * Time of the last back press that showed the "press again" toast; a second press within 2000
     * ms of it closes the activity.
     */
    private long exitTime;

    private boolean mHasKeyPlayedDL = false; //下载类广告是否已开始下载

    /**
     * The GDT banner loader; it is rebuilt on every showBannerAd call and draws into
     * mExpressContainer.
     */
    private BannerAdLoader mBannerAdUtil;

    /**
     * Request code that onRequestPermissionsResult reacts to; other codes pass straight through to
     * super.
     */
    private static final int REQUEST_PERMISSIONS = 1053;

    /**
     * Shared host for every banner, whether CSJ or GDT, so each loader clears it before adding its
     * own view.
     */
    private RelativeLayout mExpressContainer;


    /**
     * Wires a loaded CSJ banner: rendering success puts its view in the container, the SDK dislike
     * dialog removes it, and a download listener is attached only to download-type ads.
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                //返回view的宽高 单位 dp
                mExpressContainer.removeAllViews();
                // The container was cleared just before this, so it only ever holds the newest
                // rendered banner view.
                mExpressContainer.addView(view);
            }
        });

        //dislike设置
        setupDislike(ad, false);

        //可选，下载监听设置
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not of the download type return here without a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Set on the first progress report of an ad-triggered download; later reports
                // change nothing.
                if (!mHasKeyPlayedDL) {
                    mHasKeyPlayedDL = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    /**
     * With dislikeFlag true, a custom DislikeDialog is attached only when the ad supplies filter
     * words. With false, the SDK's own dialog gets a callback that clears the banner and schedules
     * a reload. bindExpressAd is the only caller and passes false.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean dislikeFlag) {
        if (dislikeFlag) {
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo != null &&
                    dislikeInfo.getFilterWords() != null &&
                    !dislikeInfo.getFilterWords().isEmpty()) {

                DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
                dislikeDialog.setFilterWordListener(new DislikeDialog.FilterWordListener() {
                    @Override
                    public void onFilterWordSelected(FilterWord filterWord) {
                        // 用户选择不喜欢原因后，移除广告展示
                        mExpressContainer.removeAllViews();
                    }
                });

                dislikeDialog.setPersonalizationListener(new DislikeDialog.PersonalizationListener() {
                    @Override
                    public void onPersonalizationSelected(PersonalizationPrompt personalizationPrompt) {
                    }
                });

                ad.setDislikeDialog(dislikeDialog);
            }
        } else {
            ad.setDislikeCallback(SelectFileByBrowserActivity.this, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onShow() {}

                @Override
                public void onSelected(int position, String value, boolean enforce) {
                    // 用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                    // 30 秒后重新加载广告
                    refreshHandler = new Handler();
                    // A new main-thread Handler is stored on every dislike; onDestroy removes
                    // adRefresher through whichever handler was stored last.
                    refreshHandler.postDelayed(adRefresher, 30000);
                }

                @Override
                public void onCancel() {}
            });
        }
    }

    /**
     * Builds a FileQueryTask with this activity as both its context and its result listener,
     * stores it, runs it with the current keyword and shows the loading view; onFindFileList hides
     * that view again. mLoadingView must already be bound by initViews.
     */
    private void startScan(List<FileItem> list, String folder, String[] fileTypes, int sortCode) {
        FileQueryTask fileQueryTask = new FileQueryTask(SelectFileByBrowserActivity.this, isSelectMode, list, folder,
                fileTypes, sortCode, SelectFileByBrowserActivity.this);
        this.mSearchTask = fileQueryTask;
        fileQueryTask.execute(new String[]{mKeyword});
        mLoadingView.setVisibility(View.VISIBLE);
    }


    /**
     * Starts the GDT SDK once per process, tracked in FeatureFlags, and then loads a GDT banner
     * into mExpressContainer. On the first call the banner is created only in the start-success
     * callback. The flag is set right after start is requested, so any later call takes the direct
     * branch even if start is still pending.
     */
    private void showBannerAd() {
        if (!FeatureFlags.isGdtInitialized()) {
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:",e.toString());
                }

                @Override
                public void onStartSuccess() {
                    mBannerAdUtil = new BannerAdLoader(SelectFileByBrowserActivity.this,"YOUR_GDT_BANNER_ID", mExpressContainer);
                    mBannerAdUtil.loadBanner();
                }
            });
            FeatureFlags.setGdtInitialized(true);
        } else {
            mBannerAdUtil = new BannerAdLoader(this,"YOUR_GDT_BANNER_ID", mExpressContainer);
            mBannerAdUtil.loadBanner();
        }
    }
    /**
     * Follows the same one-time GDT start pattern as showBannerAd, then calls loadInterstitialAd
     * either from the success callback or directly.
     */
    private void showInterstitialAd() {
        if (!FeatureFlags.isGdtInitialized()) {
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:",e.toString());
                }

                @Override
                public void onStartSuccess() {
                    loadInterstitialAd();
                }
            });
            FeatureFlags.setGdtInitialized(true);
        } else {
            loadInterstitialAd();
        }
    }

    private String getBannerSlotId() {
        return "YOUR_CSJ_BANNER_ID";
    }

    /**
     * Closes and destroys any earlier interstitial before building one for the placement id. It
     * registers this activity as both its ad listener and its media listener, so onADReceive,
     * onNoAD, onRenderSuccess and the onVideo callbacks all arrive here.
     */
    private UnifiedInterstitialAD createInterstitialAd() {
        if (iad != null) {
            iad.close();
            iad.destroy();
        }
        String posId = getInterstitialPlacementId();
        iad = new UnifiedInterstitialAD(this, posId, this);
        iad.setNegativeFeedbackListener(new NegativeFeedbackListener() {
            @Override
            public void onComplainSuccess() {
            }
        });
        iad.setMediaListener(this);

        return iad;
    }

    /**
     * An empty result array, as delivered when the request is interrupted, counts as all granted.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        // Returns false at the first denied result; granted results and an empty array both reach
        // the final true.
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    /**
     * Runs at the end of onCreate, so mCurFolder is set before onResume starts the first scan; the
     * list is fixed-size and is read by showFolderPopup.
     */
    private void loadCurrentFolder() {
        mCurFolder = AppHelper.getReceivedFilesDir(this);
        mFolderPathList = Arrays.asList(mCurFolder, Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download/",
                AppHelper.getWeixinDownloadPath(this));
        AppUtils.log("mCurFolder is" + mCurFolder);
    }

    /**
     * Initializes the CSJ SDK once per process, via FeatureFlags, and the metrics and mTTAdNative
     * once per instance. It must run before loadBannerAd or loadFullScreenAd, which both use
     * mTTAdNative.
     */
    private void initAdSize() {
        if (!mAdInitialized) {
            if (!FeatureFlags.isCsjInitialized()) {
                // 如果已经初始化过了广告SDK，请跳过
                AdManagerHolder.init(this);
                FeatureFlags.setCsjInitialized(true);
            }
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth = metrics.widthPixels;
            density = metrics.density;
            // Integer truncation of pixels divided by density, e.g. 1080 / 2.75 = 392.7, which
            // becomes 392 dp.
            adWidth = (int) (screenWidth / density);

            mTTAdNative = AdManagerHolder.get().createAdNative(this);
            mAdInitialized = true;
        }
    }
    private void initViews() {
        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        ImageView btnSort = (ImageView) findViewById(R.id.btnSort);
        btnSort.setOnClickListener(this);
        ImageView btnSettings = (ImageView) findViewById(R.id.btnSettings);
        btnSettings.setOnClickListener(this);
        mBtnFolderPicker = (ImageView) findViewById(R.id.btnFolder);
        mBtnFolderPicker.setOnClickListener(this);
        RelativeLayout rlWechatApk1 = (RelativeLayout) findViewById(R.id.rlWechatApk1);
        rlWechatApk1.setOnClickListener(this);
        mFileListView = (RecyclerView) findViewById(R.id.fileList);
        mFileListView.setLayoutManager(new LinearLayoutManager(this));
        FileListAdapter fileListAdapter = new FileListAdapter(new ArrayList<>());
        this.mAdapter = fileListAdapter;
        fileListAdapter.setListener(this);
        this.mFileListView.setAdapter(this.mAdapter);
        // Gives the adapter its RecyclerView so that it can show the empty view later; the adapter
        // starts with an empty list until the first scan returns.
        this.mAdapter.attachToRecyclerView(this.mFileListView);
        this.mAdapter.setOnItemClickListener(this);
        this.mAdapter.setOnItemLongClickListener(this);
    }

    /**
     * CSJ banner of fixed 60 dp height. onError retries while mRetryCount is 0 or 1, giving three
     * attempts in all. After that it either shows a GDT banner or leaves the container empty,
     * depending on FeatureFlags.resolveAdFlag.
     */
    private void loadBannerAd(String codeId, int adWidth, int adHeight) {
        // Clears the old banner before the request, so a failed load leaves the area empty rather
        // than stale.
        mExpressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(adWidth, adHeight)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errCode, String errMsg) {
                mExpressContainer.removeAllViews();
                // Trace: the first failure sees 0, bumps to 1 and retries; the second sees 1,
                // bumps to 2 and retries; the third sees 2 and falls through to the fallback.
                if (mRetryCount <= 1) {
                    mRetryCount++;
                    // Retries always use the configured slot id, the stored adWidth and a 60 dp
                    // height, not the arguments of the failed call.
                    loadBannerAd(getBannerSlotId(), SelectFileByBrowserActivity.this.adWidth, 60);
                } else {
                    boolean useCsjAd = FeatureFlags.resolveAdFlag(mAdLimitReached);
                    if (useCsjAd) {
                        showBannerAd();
                    } else {
                        mExpressContainer.removeAllViews();
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) return;
                // Resetting here gives a later run of failures its full three attempts again.
                mRetryCount = 0;

                // Destroys the previous banner before replacing it, so only one CSJ banner is held
                // at a time.
                if (mTTAd != null) {
                    mTTAd.destroy();
                }
                mTTAd = ads.get(0);
                // Asks the SDK to rotate the banner creative every 30 seconds.
                mTTAd.setSlideIntervalTime(30*1000);
                bindExpressAd(mTTAd);
                mLastCacheTime = System.currentTimeMillis();
                if (mTTAd != null) {
                    mTTAd.render();
                }
            }
        });
    }

    /**
     * Requests one preloaded CSJ full-screen video with deep-link support; a new
     * FullScreenAdLoader receives the result and shows the ad as soon as it arrives. The size
     * arguments are not put into the slot.
     */
    private void loadFullScreenAd(String codeId, int imgWidth, int imgHeight) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setAdLoadType(TTAdLoadType.PRELOAD)
                .build();

        mFullScreenLoader = new FullScreenAdLoader(this);
        mTTAdNative.loadFullScreenVideoAd(adSlot, mFullScreenLoader);
    }

    /**
     * Autoplay is muted, the detail page plays with sound, and the policy code is 1. iad must
     * already exist, so this runs after createInterstitialAd.
     */
    private void configureVideoOption() {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .setAutoPlayPolicy( 1)
                .setDetailPageMuted(false)
                .build();

        iad.setVideoOption(option);
    }

    /**
     * Shows the interstitial only when it exists and the SDK still reports it as valid; otherwise
     * nothing happens.
     */
    private void showInterstitialIfReady() {
        if (iad != null && iad.isValid()) {
            iad.show();
        }
    }

    /**
     * Records the row position, then builds a fresh popup for that row's actions. The "open" entry
     * is hidden for items without a package name. The menu drops below the row when it fits and
     * opens above it otherwise. Any exception while showing is caught and ignored, so the menu may
     * simply not appear.
     */
    private void showItemMenu(View clickedView, int position) {

        mDeleteIndex = position;
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuLayout = li.inflate(R.layout.popup_menu_layout, null);
        mPopupMenu = new PopupWindow(this);
        mPopupMenu.setContentView(menuLayout);
        mPopupMenu.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupMenu.setFocusable(true);
        mPopupMenu.setBackgroundDrawable(new BitmapDrawable());
        TextView tvOpenApk1 = (TextView) menuLayout.findViewById(R.id.openApk1);
        FileItem fileItemWithOpenBtnItem = mAdapter.getData().get(mDeleteIndex);
        if (!TextUtils.isEmpty(fileItemWithOpenBtnItem.getPackageName())) {
            tvOpenApk1.setOnClickListener(new PopupItemClickListener());
        } else {
            tvOpenApk1.setVisibility(View.GONE);
        }
        TextView tvRename = (TextView) menuLayout.findViewById(R.id.renameFile1);
        tvRename.setOnClickListener(new PopupItemClickListener());
        TextView tvShare = (TextView) menuLayout.findViewById(R.id.share);
        tvShare.setOnClickListener(new PopupItemClickListener());
        TextView tvDelete = (TextView) menuLayout.findViewById(R.id.deleteITEM1);
        tvDelete.setOnClickListener(new PopupItemClickListener());
        TextView filePath = (TextView) menuLayout.findViewById(R.id.shareFIEL1);
        filePath.setOnClickListener(new PopupItemClickListener());
        float screenHeight = getResources().getDisplayMetrics().heightPixels;
        int[] location = new int[2];
        clickedView.getLocationOnScreen(location);
        // Measuring with unspecified specs gives the menu's natural height before it is shown,
        // which the placement check needs.
        mPopupMenu.getContentView().measure(0, 0);
        int spinnerHeight = mPopupMenu.getContentView().getMeasuredHeight();
        try {
            // Example: a screen 2000 px high and a 600 px menu give a limit of 1400. A row at y =
            // 1500 fails the test, so the menu is shifted up by 600 px.
            if (location[1] <= screenHeight - spinnerHeight) {
                mPopupMenu.showAsDropDown(clickedView);
            } else {
                mPopupMenu.showAsDropDown(clickedView, 0, 0 - spinnerHeight);
            }
        } catch (Exception e) {

        }

    }

    /**
     * Builds the popup once, from the folder names of mFolderPathList; later calls only show it
     * again under the folder button. Picking a name dismisses the popup and scans the matching
     * path with the current file types and sort code.
     */
    private void showFolderPopup() {
        if (mFolderPopup == null) {
            View folderLayout = LayoutInflater.from(this).inflate(R.layout.popup_folder, null);
            mFolderPopup = new PopupWindow(folderLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFolderPopup.setFocusable(true);
            mFolderPopup.setOutsideTouchable(true);
            RecyclerView folderListView = (RecyclerView) folderLayout.findViewById(R.id.rv_folder_list);
            folderListView.setLayoutManager(new LinearLayoutManager(this));
            final StringListAdapter folderAdapter = new StringListAdapter(FileUtil.getFolderNames(mFolderPathList));
            folderListView.setAdapter(folderAdapter);
            folderAdapter.attachToRecyclerView(folderListView);
            folderAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseRecyclerAdapter adapter, View parent, int position) {
                    mFolderPopup.dismiss();
                    mFolderChosen = true;
                    startScan(mFileList, FileUtil.getFolderPath(folderAdapter.getData().get(position), mFolderPathList),
                            PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                }
            });
        }
        mFolderPopup.showAsDropDown(mBtnFolderPicker);
    }

    /**
     * Builds a new sort popup on each call. All three entries carry their check mark from the
     * layout, and the branches clear the two marks that do not match mSortMode. Any other mode
     * leaves all three visible.
     */
    private void showSortPopup(View clickedView) {
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = this.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        LayoutInflater li = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sortLayout = li.inflate(R.layout.popup_sort, null);
        mSortPopup = new PopupWindow(this);
        mSortPopup.setContentView(sortLayout);
        mSortPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSortPopup.setFocusable(true);
        mSortPopup.setBackgroundDrawable(new BitmapDrawable());
        TextView tvSortName = (TextView) sortLayout.findViewById(R.id.sort_name);
        tvSortName.setOnClickListener(new PopupItemClickListener());
        TextView tvSortDate = (TextView) sortLayout.findViewById(R.id.sort_date);
        tvSortDate.setOnClickListener(new PopupItemClickListener());
        TextView tvSortSize = (TextView) sortLayout.findViewById(R.id.sort_size);
        tvSortSize.setOnClickListener(new PopupItemClickListener());
        // 只保留当前排序方式的标记图标
        if (mSortMode == 0) {
            tvSortDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvSortSize.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (mSortMode == 1) {
            tvSortName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvSortSize.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else if (mSortMode == 2) {
            tvSortName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvSortDate.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        try {
            mSortPopup.showAsDropDown(clickedView);
        } catch (Exception e) {

        }
    }

    /**
     * CSJ banner when FeatureFlags.resolveAdFlag allows it, otherwise a GDT banner.
     */
    private void showStartupAd() {
        if (FeatureFlags.resolveAdFlag(mAdLimitReached)) {
            initAdSize();
            loadBannerAd(getBannerSlotId(), adWidth, 60);
        } else {
            showBannerAd();
        }
    }

    /**
     * FileQueryTask's result callback. It hides the loading view, shows the empty layout when
     * nothing was found, adopts the reported path as the current folder and replaces the adapter
     * data. Delete is disabled because the new rows start unselected.
     */
    @Override
    public void onFindFileList(String searchPath, List<FileItem> fileList) {
        mLoadingView.setVisibility(View.GONE);
        if (fileList.isEmpty()) {
            Log.i("devlog02", "onFindFileList: fileList is empty");
            this.mAdapter.showEmptyView(R.layout.list_empty_view);
        } else {
            Log.i("devlog02", "onFindFileList: fileList is not empty");
        }
        this.mCurFolder = searchPath;
        this.mAdapter.updateData(fileList);
        tabBar.setDeleteEnabled(false);
    }

    /**
     * In select mode a file row toggles its selection, and delete is enabled while at least one
     * row is selected. Otherwise, a row with a package name opens the app detail screen when
     * installed, or MainActivity with the file's URI when not. Other rows only get a toast, and
     * directory rows are ignored.
     */
    @Override
    public void onItemClick(BaseRecyclerAdapter adapter, View parent, int position) {
        if (adapter.equals(this.mAdapter)) {
            if (this.mAdapter.getData().get(position).isDirectory()) {
                // 文件夹项没有对应的处理
                return;
            } else if (isSelectMode) {
                mAdapter.getData().get(position).setSelected(!mAdapter.getData().get(position).isSelected());
                // The non-null payload lets the adapter rebind just the selection state instead of
                // the whole row.
                mAdapter.notifyItemChanged(position, "");
                // The scan stops at the first selected item, so one match is enough to enable
                // delete.
                Iterator<FileItem> it = this.mAdapter.getData().iterator();
                boolean isAnyItemSelected = false;
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    } else if (it.next().isSelected()) {
                        isAnyItemSelected = true;
                        break;
                    }
                }
                if (isAnyItemSelected) {
                    tabBar.setDeleteEnabled(true);
                } else {
                    tabBar.setDeleteEnabled(false);
                }
            } else {
                FileItem selectedFileItem = this.mAdapter.getData().get(position);
                if (!TextUtils.isEmpty(selectedFileItem.getPackageName())) {
                    if (selectedFileItem.isInstalled()) {
                        startActivity(AppDetailActivity1.newIntent(this, selectedFileItem.getPackageName(), selectedFileItem.getVersion()));
                    } else {
                        Intent intent = new Intent(this, MainActivity.class);
                        intent.setData(Uri.fromFile(selectedFileItem.getFile()));
                        startActivity(intent);
                    }
                } else {
                    Toast toast = Toast.makeText(SelectFileByBrowserActivity.this, "仅支持apk类型的文件哦！", Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * Protected so that a subclass can supply another GDT placement id; createInterstitialAd reads
     * it each time.
     */
    protected String getInterstitialPlacementId() {
        return "YOUR_GDT_INTERSTITIAL_ID";
    }


    /**
     * Only the more-info image inside a row of the file list opens the row's popup menu; other
     * long-click sources are ignored.
     */
    @Override
    public void onItemLongClick(BaseRecyclerAdapter adapter, View parent, int position) {
        if (adapter.equals(null) && parent.getId() == R.id.btnClose) {
            throw null;
        } else if (adapter.equals(this.mAdapter) && parent.getId() == R.id.imgMoreInfo) {
            showItemMenu(parent, position);
        }

    }

    /**
     * Applies a rename to the item at updatedIndex and rebinds that row with a payload, so the
     * change shows without a full rescan.
     */
    @Override
    public void onFileUpdated(int updatedIndex, String oldName, String newName) {
        this.mAdapter.getData().get(updatedIndex).updateInfo(oldName, newName);
        this.mAdapter.notifyItemChanged(updatedIndex, "childCountChanges");
    }

    /**
     * Creates, configures and loads the interstitial in that order; it is shown later from
     * onRenderSuccess, not here.
     */
    protected void loadInterstitialAd() {
        iad = createInterstitialAd();
        configureVideoOption();
        iad.loadAD();
    }
    @Override
    public void onADClicked() {
        // 广告点击时回调
    }

    @Override
    public void onADClosed() {

    }
    @Override
    public void onADExposure() {
    }

    /**
     * Starts a background count for the row at index, using its path and the current file types,
     * with this activity as the listener.
     */
    @Override
    public void onRetry(int index) {
        mFileCountTask = new FileCountTask(index, mAdapter.getData().get(index).getPath(),
                PickerOptions.getInstance().getFileTypes(), this);
        mFileCountTask.execute(new Void[0]);
    }
    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpened() {

    }
    @Override
    public void onADReceive() {

    }


    /**
     * Back first leaves multi-select, clearing every row's selection, instead of closing.
     * Otherwise it needs two presses within 2000 ms: a press at 10000 ms followed by one at 11500
     * ms exits, while a second press at 12500 ms only shows the toast again.
     */
    @Override
    public void onBackPressed() {
        //如果处于多选状态，退出多选状态，执行多选退出操作
        if (isSelectMode) {
            isSelectMode = false;
            tabBar.setDeleteEnabled(false);
            tabBar.setSelectMode(false);
            for (FileItem fileItem : mAdapter.getData()) {
                fileItem.setSelected(false);
                fileItem.setSelectionMode(isSelectMode);
            }
            mAdapter.notifyDataSetChanged();
            return;
        }
        if (exitTime + 2000 <= System.currentTimeMillis()) {
            Toast.makeText(getBaseContext(), "再按一次退出" + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Folder and sort open their popups; settings and the WeChat section open activities. Both of
     * those are guarded by AppUtils.isFastClick, so rapid taps do not stack activities.
     */
    @Override
    public void onClick(View clickedView) {
        Intent intent;
        if (clickedView.getId() == R.id.btnFolder) {
            showFolderPopup();
        } else if (clickedView.getId() == R.id.btnSort) {
            showSortPopup(clickedView);
        } else if (clickedView.getId() == R.id.btnSettings) {
            if (AppUtils.isFastClick()) {
                return;
            }
            intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
        } else if (clickedView.getId() == R.id.rlWechatApk1) {  //微信专区
            if (AppUtils.isFastClick()) {
                return;
            }
            intent = new Intent(this, WeixinApk1Activity.class);
            startActivity(intent);
        }
    }
    /**
     * Setup order matters here. Prefs and the sort code come first, then the tabs and search, then
     * the ad decisions, which need mExpressContainer bound. Views and the folder come last, before
     * onResume starts the first scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_picker_activity);
        this.prefs = new AppPrefs(this, "apk1installer");
        // 若是当前应用的首次启动，需要记录当前的日期
        if(prefs.isFirstLaunch()) {
            // Stores the first-run record that ExpiryChecker.isExpired later reads.
            ExpiryChecker.recordFirstRun(prefs);
        }
        // Turns the saved sort mode into the sort code: 0 gives 0, 1 gives 2 and 2 gives 4, the
        // same codes the sort popup sets. Any other saved value leaves the PickerOptions max count
        // unchanged.
        this.mSortMode = prefs.getSortChoice();
        if(this.mSortMode == 0) {
            PickerOptions.getInstance().setMaxCount(0);
        }else if (this.mSortMode == 1) {
            PickerOptions.getInstance().setMaxCount(2);
        }else if (this.mSortMode == 2) {
            PickerOptions.getInstance().setMaxCount(4);
        }

        tabBar = (TabBarView) findViewById(R.id.bottom_tab_bar);
        final List<TabItem> barItem = new ArrayList<>();
        barItem.add(new TabItem(SelectFileByBrowserActivity.this, "多选", R.drawable.menu_add_file_nor).setSelectedIcon(SelectFileByBrowserActivity.this, R.drawable.menu_add_file_sel));
        barItem.add(new TabItem(SelectFileByBrowserActivity.this, "删除", R.drawable.menu_delete_file_nor).setSelectedIcon(SelectFileByBrowserActivity.this, R.drawable.menu_delete_file_sel));
        tabBar.setItems(barItem).setOnTabSelectListener(new TabSelectListener() {
            @Override
            public boolean onTabSelected(View v, int position) {
                Log.i(">>>","onTabChanged: " + position);
                // Tab 0 turns multi-select on or off and rescans, so the rows are rebuilt for the
                // new mode. Any other tab asks for confirmation and deletes the selected rows.
                if(position == 0) {
                    if (!isSelectMode) {
                        isSelectMode = true;
                        tabBar.setSelectMode(true);
                        startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                    } else {
                        isSelectMode = false;
                        tabBar.setDeleteEnabled(false);
                        tabBar.setSelectMode(false);
                        startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                    }
                }else { //删除
                    new UserClauseDialog(SelectFileByBrowserActivity.this).builder()
                            .setCancelable(false)
                            .expandScroll()
                            .setTitle("删除提示")
                            .setMessage("您确定要删除所选项吗？\n（温馨提示：重要文件删除前，请务必记得备份哦！）")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    List<FileItem> items = mAdapter.getData();
                                    // Removing through the iterator lets the list be pruned while
                                    // it is walked. Selected directories leave the list but are
                                    // not deleted on disk, because only regular files are deleted.
                                    for (Iterator<FileItem> it = items.iterator(); it.hasNext(); ) {
                                        FileItem item = it.next();
                                        if (item.isSelected()) {
                                            File file = item.getFile();
                                            if (file.isFile()) {
                                                file.delete();
                                            }
                                            it.remove();
                                        }
                                    }
                                    // The pruned list is handed back to the adapter, which then
                                    // shows the empty view or a success toast depending on what is
                                    // left.
                                    mAdapter.updateData(items);
                                    if (items.size() == 0) {
                                        AppUtils.showToast(SelectFileByBrowserActivity.this, "所有文件已清空~");
                                        mAdapter.showEmptyView(R.layout.list_empty_view);
                                    } else {
                                        AppUtils.showToast(SelectFileByBrowserActivity.this, "删除成功！");
                                    }
                                    tabBar.setDeleteEnabled(false);
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();

                }
                return true;
            }
        }).selectTab(0);

        // Clears the file-type filter at every creation; the action_select toggle is the only
        // other place in this class that sets it.
        PickerOptions.getInstance().setFileTypes("");
        if (!isSelectMode) {
            tabBar.setDeleteEnabled(false);
        }

        mSearchView = (SearchEditText) this.findViewById(R.id.et_search);
        mSearchView.setOnSearchClickListener(new SearchEditText.OnSearchClickListener() {
            @Override
            public void onSearch(String keyword) {
                // The keyword is read from the view's current text, not from the callback
                // argument, and then kept for every later rescan.
                mKeyword = mSearchView.getText().toString();
                startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
            }
        });

        mExpressContainer = (RelativeLayout)findViewById(R.id.express_container);

        // The ad-show counter grows only while it is at most FeatureFlags.adCountLimit. Example:
        // with 3, launches at counts 0..3 increment it, and every later launch sets
        // mAdLimitReached and leaves it at 4.
        if (FeatureFlags.enabled) {
            int adShowCount = this.prefs.getAdShowCount();
            if (adShowCount <= FeatureFlags.adCountLimit) {
                this.prefs.setAdShowCount(adShowCount+1);
                mAdLimitReached = false;
            }else {
                mAdLimitReached = true;
            }
        }

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // month 从 0 开始计数
        if (2025 == year && 9 == month && day >= 15 && day <= 15 && ExpiryChecker.isExpired(prefs,year,month,day)) {
            int launchCount = this.prefs.getLaunchCount();
            if(launchCount <= 6) {
                this.prefs.setLaunchCount(launchCount+1);
            } else {
                showStartupAd();
            }
        } else {

            // Otherwise, when AppUtils.shouldShowAd says so, a CSJ full-screen video or a GDT
            // interstitial is requested, chosen by resolveAdFlag. The launch counter is raised
            // only from 0 to 1, and the startup banner is always requested.
            boolean needFullAd = AppUtils.shouldShowAd(prefs);
            if(needFullAd) {
                boolean useCsjAd = FeatureFlags.resolveAdFlag(mAdLimitReached);
                if (useCsjAd) {
                    initAdSize();

                    String codeId = "YOUR_CSJ_FULLSCREEN_ID";
                    loadFullScreenAd(codeId, 300, 450);
                } else {
                    showInterstitialAd();
                }
            }

            int launchCount = this.prefs.getLaunchCount();
            if(launchCount <= 0) {
                this.prefs.setLaunchCount(launchCount+1);
            }

            showStartupAd();
        }

        initViews();
        loadCurrentFolder();
    }

    /**
     * The title is formatted from mFileList's size and the max count field read directly from
     * PickerOptions; it is not refreshed after later scans in this class.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_picker, menu);
        this.mPickerMenuItem = menu.findItem(R.id.action_select);
        this.mPickerMenuItem.setTitle(String.format(getString(R.string.ab_title), String.valueOf(this.mFileList.size()), String.valueOf(PickerOptions.getInstance().maxCount)));
        return true;
    }

    /**
     * Releases the CSJ banner and the GDT interstitial, cancels a pending banner reload and
     * interrupts any running scan or count task.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTTAd != null) {
            mTTAd.destroy();
        }

        if (iad != null) {
            iad.destroy();
        }

        if (refreshHandler != null) {
            refreshHandler.removeCallbacks(adRefresher);
            refreshHandler = null;
        }

        if (mSearchTask != null) {
            mSearchTask.cancel(true);
        }

        if (mFileCountTask != null) {
            mFileCountTask.cancel(true);
        }
    }

    /**
     * Called when the GDT interstitial has nothing to show. It falls back to a CSJ full-screen
     * video when resolveAdFlag returns false, the opposite of the case in which
     * FullScreenAdLoader.onError falls back to the interstitial.
     */
    @Override
    public void onNoAD(AdError adError) {
        boolean useCsjAd = FeatureFlags.resolveAdFlag(mAdLimitReached);
        if (!useCsjAd) {
            initAdSize();

            String codeId = "YOUR_CSJ_FULLSCREEN_ID";
            loadFullScreenAd(codeId, 300, 450);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_select) {
            // Because the toggle starts true, the first press sets the types to empty again and
            // the second applies "apk.1", alternating after that; each press rescans.
            if (this.mFilterToggle) {
                this.mFilterToggle = false;
                PickerOptions.getInstance().setFileTypes("");
            } else {
                this.mFilterToggle = true;
                PickerOptions.getInstance().setFileTypes("apk.1");
            }
            startScan(this.mFileList, this.mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
        } else if (id == R.id.action_sort) {
            // The single-choice list saves the pick to prefs at once. The buttons then turn choice
            // and direction into a sort code: choice 0 gives 1 or 0, choice 1 gives 2 or 3, choice
            // 2 gives 5 or 4, and choice 3 gives 7 or 6 (descending, ascending). Example: choice 2
            // with ascending gives 4.
            mSortChoice = prefs.getSortChoice();
            new AlertDialog.Builder(SelectFileByBrowserActivity.this)
                    .setSingleChoiceItems(R.array.filter_options, prefs.getSortChoice(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int item) {
                            mSortChoice = item;
                            prefs.setSortChoice(item);
                        }
                    }).setNegativeButton("降序", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(mSortChoice == 0) {
                        PickerOptions.getInstance().setMaxCount(1);
                    }else if (mSortChoice == 1) {
                        PickerOptions.getInstance().setMaxCount(2);
                    }else if (mSortChoice == 2) {
                        PickerOptions.getInstance().setMaxCount(5);
                    }else if (mSortChoice == 3) {
                        PickerOptions.getInstance().setMaxCount(7);
                    }
                    startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                }
            }).setPositiveButton("升序", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(mSortChoice == 0) {
                        PickerOptions.getInstance().setMaxCount(0);
                    }else if (mSortChoice == 1) {
                        PickerOptions.getInstance().setMaxCount(3);
                    }else if (mSortChoice == 2) {
                        PickerOptions.getInstance().setMaxCount(4);
                    }else if (mSortChoice == 3) {
                        PickerOptions.getInstance().setMaxCount(6);
                    }
                    startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                }
            }).setTitle("请选择").show();
        }

        return true;
    }

    /**
     * Logs each download stage of a full-screen ad under the "DML" tag; cacheAndShow attaches it.
     */
    private class DownloadLogListener implements TTAppDownloadListener {
        @Override
        public void onIdle() {

        }

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d("DML", "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d("DML", "onInstalled==" + ",fileName=" + fileName + ",appName=" + appName);
        }
    }

    @Override
    public void onRenderFail() {

    }

    @Override
    public void onRenderSuccess() {
        // 只有在onRenderSuccess之后，再展示广告
        showInterstitialIfReady();
    }

    /**
     * A grant, or an empty result array, rescans the current folder. A denial shows AppHelper's
     * permission dialog with the rationale string. super is called in every case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            if (allPermissionsGranted(grantResults)) {
                startScan(this.mFileList, this.mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
            } else {
                //SHOW DIALOG
                AppHelper.showPermissionDialog(getString(R.string.permission_rationale), this);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Rescans on every resume, so the list reflects changes made in the install, detail, settings
     * or WeChat screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startScan(this.mFileList, this.mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
    }

    @Override
    public void onVideoCached() {

    }
    @Override
    public void onVideoComplete() {

    }

    @Override
    public void onVideoError(AdError error) {

    }

    @Override
    public void onVideoInit() {

    }

    @Override
    public void onVideoLoading() {

    }

    @Override
    public void onVideoPageClose() {
    }

    @Override
    public void onVideoPageOpen() {

    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoReady(long videoDuration) {

    }

    @Override
    public void onVideoStart() {

    }

    /**
     * Shared click handler for both the row menu and the sort popup, chosen by view id. Row
     * actions act on mAdapter's item at mDeleteIndex. isFastClick drops rapid repeat taps before
     * any action runs.
     */
    private class PopupItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (AppUtils.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.deleteITEM1: {  //删除功能

                    // After the user confirms, the item at mDeleteIndex is removed from the list
                    // and, when it is a regular file, deleted from disk. The empty view is shown
                    // if nothing is left.
                    mPopupMenu.dismiss();
                    new UserClauseDialog(SelectFileByBrowserActivity.this).builder()
                            .setCancelable(false)
                            .expandScroll()
                            .setTitle("删除提示")
                            .setMessage("您确定要删除此项吗？\n（温馨提示：重要文件删除前，请务必记得备份哦！）")
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    List<FileItem> items = mAdapter.getData();
                                    mDeletedFileName = items.get(mDeleteIndex).getName();
                                    File file = items.get(mDeleteIndex).getFile();
                                    if (file.isFile()) {
                                        file.delete();
                                    }
                                    items.remove(mDeleteIndex);
                                    mAdapter.updateData(items);
                                    AppUtils.showToast(SelectFileByBrowserActivity.this, "删除成功！");
                                    if (items.size() == 0) {
                                        mAdapter.showEmptyView(R.layout.list_empty_view);
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
                break;
                // Opens MainActivity with the file's URI when the item has a package name, the
                // same path as tapping an uninstalled APK row.
                case R.id.openApk1:  //打开APK

                    mPopupMenu.dismiss();

                    FileItem fileItemWithOpenBtnItem1 = mAdapter.getData().get(mDeleteIndex);
                    if (!TextUtils.isEmpty(fileItemWithOpenBtnItem1.getPackageName())) {
                        Intent intent = new Intent(SelectFileByBrowserActivity.this, MainActivity.class);
                        intent.setData(Uri.fromFile(mAdapter.getData().get(mDeleteIndex).getFile()));
                        startActivity(intent);
                    } else {
                        Toast toast = Toast.makeText(SelectFileByBrowserActivity.this, "仅支持apk类型的文件哦！", Toast.LENGTH_LONG);
                        toast.show();
                    }
                    break;
                // The folder is the path up to and including its last separator, e.g. /x/y/a.apk
                // gives /x/y/. An empty name only shows a toast and an unchanged name does
                // nothing. An existing target is refused; otherwise the file is renamed through
                // AppUtils and the folder rescanned.
                case R.id.renameFile1: {  //重命名

                    mPopupMenu.dismiss();
                    final FileItem fileItemWithRenameBtnItem = mAdapter.getData().get(mDeleteIndex);
                    String clickedListItemFileName = fileItemWithRenameBtnItem.getName();
                    mDeletedFileName = clickedListItemFileName;
                    final UserClauseDialog renameDialog = new UserClauseDialog(SelectFileByBrowserActivity.this);
                    renameDialog.builder()
                            .setCancelable(false)
                            .expandScroll()
                            .setTitle("重命名")
                            .setInput(true, mDeletedFileName)
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String oldFileName = mDeletedFileName;
                                    String newFileName = renameDialog.editInput.getText().toString();
                                    if (renameDialog.editInput.getText().toString().isEmpty()) {
                                        AppUtils.showToast(SelectFileByBrowserActivity.this, newFileName + "文件名称不可为空哦，请重试。");
                                    } else {
                                        String filePath = fileItemWithRenameBtnItem.getPath();
                                        String newFolder = filePath.substring(0, filePath.lastIndexOf(File.separator)) + File.separator;
                                        // 判断是否改变了文件名
                                        boolean hasChanged = !(oldFileName.equals(newFileName));
                                        if (hasChanged) {
                                            File fileOfNewFolderPath = new File(newFolder, newFileName);
                                            if (!fileOfNewFolderPath.exists()) {
                                                AppUtils.renameFile(newFolder, oldFileName, newFileName);
                                                startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                                                AppUtils.showToast(SelectFileByBrowserActivity.this, "重命名成功！");
                                            } else {
                                                AppUtils.showToast(SelectFileByBrowserActivity.this, newFileName + "已存在，请换名重试。");
                                            }

                                        }
                                    }
                                }
                            }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).show();
                }
                break;
                case R.id.share: {  //分享

                    mPopupMenu.dismiss();
                    FileItem fileItem = mAdapter.getData().get(mDeleteIndex);
                    File file = new File(fileItem.getPath());
                    if (file.exists()) {
                        // FileProvider.getUriForFile needs a provider declared with this
                        // authority, the package name plus ".myprovider", and throws
                        // IllegalArgumentException if the file is outside its configured paths.
                        Uri uri = FileProvider.getUriForFile(SelectFileByBrowserActivity.this, SelectFileByBrowserActivity.this.getApplication().getPackageName()+".myprovider", file);
                        if (!IntentUtil.shareFile(SelectFileByBrowserActivity.this,uri)) {
                            // The toast appears only when IntentUtil.shareFile returns false.
                            Toast toast = Toast.makeText(SelectFileByBrowserActivity.this, "无可提供分享功能的应用", Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    break;
                }
                // Shows the full storage path of the row in a dialog whose only button dismisses
                // it.
                case R.id.shareFIEL1:  //文件位置

                    mPopupMenu.dismiss();

                    new UserClauseDialog(SelectFileByBrowserActivity.this).builder()
                            .setCancelable(false)
                            .expandScroll()
                            .setTitle("文件位置")
                            .setMessage("该文件的存储路径为：\n" + mAdapter.getData().get(mDeleteIndex).getPath())
                            .setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                    break;
                // Each sort entry saves its mode, updates mSortMode for the check marks and sets
                // the matching sort code (name 0, date 2, size 4) before rescanning.
                case R.id.sort_name:  //按名称排序
                    mSortPopup.dismiss();
                    prefs.setSortChoice(0) ;
                    mSortMode = 0;
                    PickerOptions.getInstance().setMaxCount(0);
                    startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                    break;
                case R.id.sort_size:  //按文件大小排序
                    mSortPopup.dismiss();
                    prefs.setSortChoice(2) ;
                    mSortMode = 2;
                    PickerOptions.getInstance().setMaxCount(4);
                    startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                    break;
                case R.id.sort_date: //按时间排序
                    mSortPopup.dismiss();
                    prefs.setSortChoice(1) ;
                    mSortMode = 1;
                    PickerOptions.getInstance().setMaxCount(2);
                    startScan(mFileList, mCurFolder, PickerOptions.getInstance().getFileTypes(),PickerOptions.getInstance().getMaxCount());
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Stays null until a banner is disliked; onDestroy uses it to cancel a pending reload.
     */
    Handler refreshHandler = null;
    /**
     * Reloads a CSJ banner with the stored adWidth and 60 dp height; it relies on initAdSize
     * having set mTTAdNative.
     */
    Runnable adRefresher = new Runnable() {
        @Override
        public void run() {
            String codeId = getBannerSlotId();
            loadBannerAd(codeId, adWidth, 60);
        }
    };

    /**
     * Receives the CSJ full-screen video result. A load error falls back to the GDT interstitial
     * when resolveAdFlag returns true. Both the load callback and the cached callback hand the ad
     * to cacheAndShow, which shows it at once.
     */
    private class FullScreenAdLoader implements TTAdNative.FullScreenVideoAdListener {

        private final Activity activity;

        public FullScreenAdLoader(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(int code, String message) {
            AppUtils.log("tt, inter, code is "+code);
            AppUtils.log("tt, inter, message is "+message);
            boolean useCsjAd = FeatureFlags.resolveAdFlag(mAdLimitReached);
            if (useCsjAd) {
                showInterstitialAd();
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            cacheAndShow(ad);
        }

        @Override
        public void onFullScreenVideoCached() {

        }

        @Override
        public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            cacheAndShow(ad);
        }

        /**
         * Returns early while the static slot already holds an ad. Otherwise it stores this one,
         * attaches the interaction and download listeners and shows it immediately under a custom
         * scene.
         */
        public void cacheAndShow(TTFullScreenVideoAd ad) {

            if (mttFullVideoAd != null) return;//已经有缓存广告了

            mttFullVideoAd = ad;
            mttFullVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(activity));
            mttFullVideoAd.setDownloadListener(new DownloadLogListener());
            showFullScreenAd(TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }

        /**
         * 展示已缓存的全屏视频广告
         *
         * @param ritScenes      广告场景
         * @param customScenesId 自定义场景值
         */
        public void showFullScreenAd(TTAdConstant.RitScenes ritScenes, String customScenesId) {
            // Does nothing if the slot is empty. Otherwise it shows the ad in the stored activity
            // and clears the slot, so that a stored ad is shown once.
            if (mttFullVideoAd == null) {
                return;
            }

            mttFullVideoAd.showFullScreenVideoAd(activity, ritScenes, customScenesId);
            mttFullVideoAd = null;
        }

    }

    /**
     * Holds its context through a WeakReference so that the ad callback does not keep the activity
     * alive; every callback here is empty.
     */
    private class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

        private final WeakReference<Context> contextRef;

        public FullScreenInteractionListener(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void onAdVideoBarClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onSkippedVideo() {

        }

    }
}
