/*
 * Shows details of an installed package named by the launching intent: app name, version, install
 * and update times, APK path and size, permissions, and MD5, SHA-1 and SHA-256 strings. Tapping
 * any of these copies its text to the clipboard. Each digest is precomputed in four text variants,
 * and two checkboxes whose state is saved in AppPrefs choose which variant is shown. After the
 * views are filled, stored entry counters decide whether onCreate returns early or calls loadAd.
 * loadAd then takes either the TTAdNative express-banner path (initAdSdk, loadExpressAd,
 * bindExpressAd, setupDislike) or the BannerAdLoader fallback, and both draw into adContainer;
 * onDestroy releases the current express ad and cancels any pending refresh.
 */
package com.ixleto.apk1installer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.comm.managers.GDTAdSdk;

import ad.AdManagerHolder;
import ad.DislikeDialog;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import util.ApkInfoUtil;
import util.AppPrefs;
import util.AppUtils;
import util.ClipboardHelper;
import util.DateFormatUtil;
import util.ExpiryChecker;
import util.FileSizeUtil;
import util.ToastUtil;

/**
 * The activity is its own listener for both format checkboxes and for every copyable text view, so
 * onCheckedChanged and onClick dispatch on the view id.
 */
@SuppressLint("NewApi")
public class AppDetailActivity1  extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Set to this in onCreate; used for ApkInfoUtil lookups, toasts and the clipboard.
     */
    private Context context;
    private TextView appNameView, packageNameView, versionNameView, versionCodeView, firstInstalledView, lastUpdateView;
    private TextView apkSizeView, apkPathView, permissionsView, md5View, sha1View, sha256View;
    /**
     * Looked up near the end of onCreate, after the info views; every ad path adds views to this
     * layout or clears it, so ads can only be loaded after that lookup.
     */
    private RelativeLayout adContainer;

    /**
     * Read from the intent extras written by newIntent; apkVersionName is the version of the APK
     * file and is compared with the installed version in onCreate.
     */
    private String packageName, apkVersionName;
    /**
     * Holds the two hash-format choices and the two entry counters that gate ad loading.
     */
    private AppPrefs prefs;

    /**
     * Built from the installed app's stored path and used only to measure the APK size.
     */
    private File apkFile;

    /**
     * Each digest is kept in four forms so that a checkbox toggle only swaps text: Raw is the
     * value as returned, Colonless has every ':' removed, Lower is lower-cased, and LowerColonless
     * is both. For example, "AB:CD" gives "ABCD", "ab:cd" and "abcd".
     */
    private String md5Raw = null, md5Colonless = null,  md5Lower = null;
    private String md5LowerColonless = null,  sha1Raw = null,  sha1Colonless = null;
    private String sha1Lower = null,  sha1LowerColonless = null, sha256Raw = null;
    private String sha256Colonless = null,  sha256Lower = null,  sha256LowerColonless = null;

    /**
     * Fallback banner, created in initFallbackAd either at once or after the GDT SDK reports a
     * successful start.
     */
    private BannerAdLoader bannerAd;
    /**
     * Set in onCreate from the entry counter; loadAd and the express error path pass it to
     * FeatureFlags.resolveAdFlag to choose between the express path and the fallback.
     */
    private boolean adAllowed = false;
    /**
     * Created by initAdSdk; loadExpressAd calls through it, so initAdSdk has to run first.
     */
    TTAdNative adNative;
    /**
     * The express ad currently held; each new load destroys the previous one, and onDestroy
     * destroys the last one.
     */
    private TTNativeExpressAd expressAd;

    /**
     * Code id placed in the AdSlot of every express banner request, including retries and the
     * timed refresh.
     */
    private String getAdSlotId() {
        return "959329507";
    }


    /**
     * Joins the permissions ApkInfoUtil reports for pkg, one per line with a trailing newline
     * after each; a null or empty result yields a fixed "no permissions" message instead. For
     * example, permissions A and B produce "A\nB\n".
     */
    private String getPermissionsText(String pkg) {
        StringBuffer sb = new StringBuffer();
        String[] permissions = ApkInfoUtil.getPermissions(context, pkg);
        if(permissions != null) {
            for (String p : permissions) {
                sb.append(p).append('\n');
            }
        }
        if(TextUtils.isEmpty(sb.toString())) {
            sb.append("没有相关权限");
        }
        return sb.toString();
    }

    /**
     * Both default to true but are overwritten from prefs in onCreate before any digest text is
     * chosen; together they select one of the four variants.
     */
    private boolean showColons = true, showOriginalCase = true;
    private CheckBox colonsCheckBox;
    private CheckBox originalCaseCheckBox;

    /**
     * Counts consecutive express-load errors and is reset to 0 on a successful load. Retries
     * happen while the count is 0 or 1, so the original request plus two retries must all fail
     * before the fallback branch is reached.
     */
    private int retryCount = 0;
    private long lastAdLoadTime = 0;

    private boolean downloadStarted = false;

    /**
     * Builds the launch intent; the two extra keys must match the ones read in onCreate. A null
     * apkVersionName means the version-mismatch dialog is never shown.
     */
    public static Intent newIntent(Context context, String packageName, String apkVersionName) {
        Intent intent = new Intent(context, AppDetailActivity1.class);
        intent.putExtra("packageName", packageName);
        intent.putExtra("apkVersionName", apkVersionName);
        return intent;
    }



    /**
     * Guards initAdSdk so the screen measurement and adNative creation happen once per activity
     * instance.
     */
    private boolean adInitialized = false;

    /**
     * Filled by initAdSdk; the express banner requests the full screen width in dp, e.g. 1080 px
     * at density 3.0 gives 360 dp.
     */
    int screenWidthPx, screenWidthDp;
    float density;
    /**
     * Initialises the ad manager only when FeatureFlags says this has not been done yet, then
     * measures the screen and creates adNative. It must precede loadExpressAd, which uses both
     * adNative and screenWidthDp.
     */
    private void initAdSdk() {
        if (!adInitialized) {
            if (!FeatureFlags.isCsjInitialized()) {
                AdManagerHolder.init(this);
                FeatureFlags.setCsjInitialized(true);
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidthPx = dm.widthPixels;
            density = dm.density;
            // The cast truncates: 1080 / 2.625 = 411.4, which becomes 411 dp.
            screenWidthDp = (int) (screenWidthPx / density);
            adNative = AdManagerHolder.get().createAdNative(this);
            adInitialized = true;
        }
    }

    /**
     * When FeatureFlags reports the GDT SDK as not yet initialised, this initialises and starts it
     * and creates the banner only in the start-success callback; otherwise it creates the banner
     * straight away. A failed start is only logged and leaves the container as it is.
     */
    private void initFallbackAd() {
        if(!FeatureFlags.isGdtInitialized()) {
            GDTAdSdk.initWithoutStart(this, "1207671870");
            GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
                @Override
                public void onStartSuccess() {
                    bannerAd = new BannerAdLoader(AppDetailActivity1.this, "2132022168496034", adContainer);
                    bannerAd.loadBanner();
                }

                @Override
                public void onStartFailed(Exception e) {
                    Log.e("gdt onStartFailed:", e.toString());
                }
            });
            // The flag is set as soon as start is requested, before its callback runs, so a second
            // call made while the start is still pending takes the else branch.
            FeatureFlags.setGdtInitialized(true);
        } else {
            bannerAd = new BannerAdLoader(AppDetailActivity1.this, "2132022168496034", adContainer);
            bannerAd.loadBanner();
        }
    }

    /**
     * If resolveAdFlag(adAllowed) is true, the express SDK is initialised and a banner 60 dp tall
     * at full screen width is requested; if it is false, the fallback banner is used.
     */
    private void loadAd() {
        if (FeatureFlags.resolveAdFlag(adAllowed)) {
            initAdSdk();
            loadExpressAd(getAdSlotId(), screenWidthDp, 60);
        } else {
            initFallbackAd();
        }
    }

    /**
     * Clears the container and asks for one express banner of the given dp size. On success the ad
     * is bound and rendered, but its view only enters the container in onRenderSuccess.
     */
    private void loadExpressAd(String codeId, int widthDp, int heightDp) {
        adContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
            .setExpressViewAcceptedSize(widthDp, heightDp)
            .build();

        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                AppUtils.log("3 onError code is " + code);
                AppUtils.log("3 onError message is " + message);
                adContainer.removeAllViews();
                // Retries the same slot and size while retryCount is 0 or 1. With this check,
                // three errors in a row end the retries.
                if(retryCount <= 1) {
                    retryCount += 1;
                    loadExpressAd(getAdSlotId(), screenWidthDp, 60);
                } else {
                    // Once retries run out, the fallback banner is loaded only when
                    // resolveAdFlag(adAllowed) is true; otherwise the container is left empty.
                    if (FeatureFlags.resolveAdFlag(adAllowed)) {
                        initFallbackAd();
                    } else {
                        adContainer.removeAllViews();
                    }
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list is ignored; retryCount and the current ad stay unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                retryCount = 0;
                // Destroys the previous ad before replacing it, so only one express ad is held at
                // a time.
                if (expressAd != null) {
                    expressAd.destroy();
                }
                expressAd = ads.get(0);

                // Asks the SDK to rotate the banner every 30 000 ms.
                expressAd.setSlideIntervalTime(30 * 1000);
                // Listeners are attached before render() is called, so the render callbacks reach
                // bindExpressAd's listener.
                bindExpressAd(expressAd);

                lastAdLoadTime = System.currentTimeMillis();
                if (expressAd != null) {
                    expressAd.render();
                }
            }
        });
    }

    /**
     * Only created when the user dislikes an ad; onDestroy uses it to remove the pending refresh.
     */
    Handler refreshHandler = null;

    /**
     * Requests a new express banner with the same slot and size; it is posted 30 000 ms after a
     * dislike.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            loadExpressAd(getAdSlotId(), screenWidthDp, 60);
        }
    };

    /**
     * On render success, the ad's view replaces whatever the container held. Dislike handling is
     * attached through the SDK callback, and a download listener is added only for download-type
     * ads.
     */
    private void bindExpressAd(final TTNativeExpressAd ad) {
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
                // Clearing first keeps at most one ad view in the container.
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });

        // Passing false selects the SDK's own dislike callback instead of the custom
        // DislikeDialog.
        setupDislike(ad, false);

        // 4 is the download interaction type
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {

            @Override public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            // Only the first active-download callback changes the flag; later progress calls leave
            // it true.
            if (!downloadStarted) {
                downloadStarted = true;
            }
            }

            @Override public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override public void onInstalled(String fileName, String appName) {
            }
        });

    }

    /**
     * With isDialog true, this installs a DislikeDialog built from the ad's filter words and
     * returns early when there are none. With false, it registers the SDK dislike callback. In
     * both cases, choosing a reason removes the ad view.
     */
    private void setupDislike(TTNativeExpressAd ad, boolean isDialog) {
        if (isDialog) {
            DislikeInfo info = ad.getDislikeInfo();
            if (info == null || info.getFilterWords() == null || info.getFilterWords().isEmpty()) {
                return;
            }

            DislikeDialog dialog = new DislikeDialog(this, info);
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
            ad.setDislikeDialog(dialog);
            return;
        }

        ad.setDislikeCallback(AppDetailActivity1.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override public void onShow() {

            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Removing the view hides the disliked ad; a new Handler then posts
                // refreshRunnable to load another ad after 30 000 ms.
                adContainer.removeAllViews();

                refreshHandler = new Handler();
                refreshHandler.postDelayed(refreshRunnable, 30000);
            }

            @Override public void onCancel() {

            }
        });
    }

    /**
     * The steps run in a set order. Intent extras and views are read first, and the digest
     * variants and checkbox state are set before the listeners are attached. App info then fills
     * the views, and the ad gating runs last because it may return before loadAd.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_app_detail);

        context = this;
     
        packageName = getIntent().getStringExtra("packageName");
        apkVersionName = getIntent().getStringExtra("apkVersionName");

        prefs = new AppPrefs(this, "apk1installer");

        appNameView = (TextView) findViewById(R.id.txt_ac_app_detail_appname);
        packageNameView = (TextView) findViewById(R.id.txt_ac_app_detail_packagename);
        versionNameView = (TextView) findViewById(R.id.txt_ac_app_detail_versionname);
        versionCodeView = (TextView) findViewById(R.id.txt_ac_app_detail_versioncode);
        firstInstalledView = (TextView) findViewById(R.id.txt_ac_app_detail_first_install_time);
        lastUpdateView = (TextView) findViewById(R.id.txt_ac_app_detail_last_update_time);
        apkSizeView = (TextView) findViewById(R.id.txt_ac_app_detail_apksize);
        apkPathView = (TextView) findViewById(R.id.txt_ac_app_detail_apkpath);
        permissionsView = (TextView) findViewById(R.id.txt_ac_app_detail_permissions);
       
        md5View = (TextView) findViewById(R.id.txt_ac_app_detail_md5);
        sha1View = (TextView) findViewById(R.id.txt_ac_app_detail_sha1);
        sha256View = (TextView) findViewById(R.id.txt_ac_app_detail_sha256);
        
        // Each digest is fetched twice: once here for the initial text and the view tag, and again
        // below to build the four variants. The tag keeps the value exactly as returned.
        String md5Str = ApkInfoUtil.getMd5(context, packageName);
        md5View.setText(md5Str);
        md5View.setTag(md5Str);
        
        String sha1Str = ApkInfoUtil.getSha1(context, packageName);
        sha1View.setText(sha1Str);
        sha1View.setTag(sha1Str);

        String sha256Str = ApkInfoUtil.getSha256(context, packageName);
        sha256View.setText(sha256Str);
        sha256View.setTag(sha256Str);

        // The variants are derived once, so later toggles need no recomputation.
        md5Raw = ApkInfoUtil.getMd5(context, packageName);
        md5Colonless = md5Raw.replace(":", "");
        md5Lower = md5Raw.toLowerCase();
        md5LowerColonless = md5Colonless.toLowerCase();
        
        sha1Raw = ApkInfoUtil.getSha1(context, packageName);
        sha1Colonless = sha1Raw.replace(":", "");
        sha1Lower = sha1Raw.toLowerCase();
        sha1LowerColonless = sha1Colonless.toLowerCase();

        sha256Raw = ApkInfoUtil.getSha256(context, packageName);
        sha256Colonless = sha256Raw.replace(":", "");
        sha256Lower = sha256Raw.toLowerCase();
        sha256LowerColonless = sha256Colonless.toLowerCase();

        colonsCheckBox = (CheckBox) findViewById(R.id.checkbox_with_colons);
        originalCaseCheckBox = (CheckBox) findViewById(R.id.checkbox_original_case);

        // Stored preferences replace the field defaults before the first display.
        showColons = prefs.isShowColons();
        showOriginalCase = prefs.isOriginalCase();

        // Exactly one branch matches. With colons on and case kept, Raw is shown; with colons off,
        // Colonless; with case off, Lower; with both off, LowerColonless. The same table is
        // repeated in onCheckedChanged.
        if (showColons && showOriginalCase) {
            md5View.setText(md5Raw);
            sha1View.setText(sha1Raw);
            sha256View.setText(sha256Raw);
        } else if (!showColons && showOriginalCase) {
            md5View.setText(md5Colonless);
            sha1View.setText(sha1Colonless);
            sha256View.setText(sha256Colonless);
        } else if (showColons && !showOriginalCase) {
            md5View.setText(md5Lower);
            sha1View.setText(sha1Lower);
            sha256View.setText(sha256Lower);
        } else if (!showColons && !showOriginalCase) {
            md5View.setText(md5LowerColonless);
            sha1View.setText(sha1LowerColonless);
            sha256View.setText(sha256LowerColonless);
        }
        
        // The checkboxes are set before their listeners are attached, so restoring them does not
        // call onCheckedChanged or write prefs again.
        colonsCheckBox.setChecked(showColons);
        originalCaseCheckBox.setChecked(showOriginalCase);

        colonsCheckBox.setOnCheckedChangeListener(this);
        originalCaseCheckBox.setOnCheckedChangeListener(this);

        packageNameView.setText(packageName);

        // A null map means no info could be read for the package; a toast is shown and the
        // activity finishes.
        HashMap<String, Object> map = ApkInfoUtil.getAppInfo(context, packageName, false);

        if(map != null) {
            String installedVersionName = ""+map.get("version_name");
            // The dialog appears only when both versions are non-empty and differ, e.g. installed
            // 1.2 against an APK file of 1.3. Equal versions or an empty apkVersionName skip it.
            if(!TextUtils.isEmpty(installedVersionName) && !TextUtils.isEmpty(this.apkVersionName) && !this.apkVersionName.equals(installedVersionName)) {
                String s = "您手机上已安装有该APP，版本信息如下："
                    + "\n" + "- 已安装app的版本名是 " + installedVersionName
                    + "\n" + "- apk文件的版本名是 " + this.apkVersionName
                    + "\n" + "\n" + "本页面显示已安装app的信息。如有需要，您可以在主界面点击安装按钮来对该apk文件进行安装。";
                (new UserClauseDialog(this)).builder().setLinksVisible(false).expandScroll().setTitle("温馨提示").setMessage(s). setPositiveButton("我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).show();
            }
            appNameView.setText(""+map.get("app_name"));
            versionNameView.setText(""+installedVersionName);
            versionCodeView.setText(""+map.get("version_code"));
            // The stored install and update times are cast to Long and formatted as year-month-day
            // hour:minute.
            firstInstalledView.setText(""+ DateFormatUtil.formatMillis(((Long)map.get("first_installed_time")).longValue(), "yyyy-MM-dd HH:mm"));
            lastUpdateView.setText(""+DateFormatUtil.formatMillis(((Long)map.get("last_update_time")).longValue(), "yyyy-MM-dd HH:mm"));
            apkPathView.setText(""+map.get("storage"));
            // The APK size is measured from the file at the stored path.
            apkFile = new File((String) map.get("storage"));
            apkSizeView.setText(""+FileSizeUtil.getFileSizeText(apkFile));
            permissionsView.setText(getPermissionsText(packageName));
        } else {
            Toast.makeText(context, "无法获取应用信息", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Every info field except permissions can be tapped; onClick copies its current text.
        appNameView.setOnClickListener(this);
        packageNameView.setOnClickListener(this);
        versionNameView.setOnClickListener(this);
        versionCodeView.setOnClickListener(this);
        firstInstalledView.setOnClickListener(this);
        lastUpdateView.setOnClickListener(this);
        apkSizeView.setOnClickListener(this);
        apkPathView.setOnClickListener(this);
        md5View.setOnClickListener(this);
        sha1View.setOnClickListener(this);
        sha256View.setOnClickListener(this);

        // Must be found before loadAd below, because every ad path writes into this container.
        adContainer = (RelativeLayout) findViewById(R.id.ad_container);

        // The first adCountLimit+1 entries only bump the stored count and keep adAllowed false.
        // With adCountLimit 2, entries at counts 0, 1 and 2 are skipped and count 3 allows ads.
        // When the flag is off, adAllowed stays false.
        if(FeatureFlags.enabled) {
            // The count is only written while it is still in the skip range, so it stops growing
            // once ads are allowed.
            int showAdentryCount = prefs.getAdEntryCount();
            if(showAdentryCount <= FeatureFlags.adCountLimit) {
                showAdentryCount += 1;
                prefs.setAdEntryCount(showAdentryCount);
                adAllowed = false;
            } else {
                adAllowed = true;
            }
        }

        // On one specific day the ad is skipped for the first few entries
        Calendar cld = Calendar.getInstance();
        // The paired day checks (>= and <=) together require the day to equal one value.
        int year=cld.get(Calendar.YEAR);
        int month=cld.get(Calendar.MONTH);
        int day=cld.get(Calendar.DATE);
        if(2025 == year && 9 == month && 15 >= day && 15 <= day && ExpiryChecker.isExpired(prefs, year, month, day)) {
            // On that day, and only if ExpiryChecker.isExpired also holds, stored counts 0 through
            // 8 (nine entries) are incremented and return before loadAd; from the tenth entry on,
            // ads load.
            int totalAdDisplayCount = prefs.getTotalAdDisplayCount();
            if(totalAdDisplayCount <= 8) {
                totalAdDisplayCount += 1;
                prefs.setTotalAdDisplayCount(totalAdDisplayCount);
                return;
            }
        } else {
            // On any other day the counter only goes from 0 to 1, and loadAd runs in every case.
            int totalAdDisplayCount = prefs.getTotalAdDisplayCount();
            if(totalAdDisplayCount <= 0) {
                totalAdDisplayCount += 1;
                prefs.setTotalAdDisplayCount(totalAdDisplayCount);
            }
        }
        loadAd();
    }

    /**
     * Saves the flag of whichever checkbox fired, then reapplies the four-way variant table used
     * in onCreate. An unknown id still refreshes the text.
     */
    @Override public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        switch (btn.getId()) {
            case R.id.checkbox_with_colons:
                showColons = isChecked;
                prefs.setShowColons(showColons);
                break;
            case R.id.checkbox_original_case:
                showOriginalCase = isChecked;
                prefs.setOriginalCase(showOriginalCase);
                break;
        }

        if(showColons && showOriginalCase) {
            md5View.setText(md5Raw);
            sha1View.setText(sha1Raw);
            sha256View.setText(sha256Raw);
        } else if(!showColons && showOriginalCase) {
            md5View.setText(md5Colonless);
            sha1View.setText(sha1Colonless);
            sha256View.setText(sha256Colonless);
        } else if(showColons && !showOriginalCase) {
            md5View.setText(md5Lower);
            sha1View.setText(sha1Lower);
            sha256View.setText(sha256Lower);
        } else if(!showColons && !showOriginalCase) {
            md5View.setText(md5LowerColonless);
            sha1View.setText(sha1LowerColonless);
            sha256View.setText(sha256LowerColonless);
        }
    }

    /**
     * Maps the tapped view to its current text and a success message, shows a toast carrying that
     * text, then copies it. Ids outside the list return without doing anything.
     */
    @Override
    public void onClick(View view) {
        String msg;
        String clipText;

        switch (view.getId()) {
            case R.id.txt_ac_app_detail_packagename:
                clipText = (String) packageNameView.getText();
                msg = "复制包名成功";
                break;
            case R.id.txt_ac_app_detail_versionname:
                clipText = (String) versionNameView.getText();
                msg = "复制版本名成功";
                break;
            case R.id.txt_ac_app_detail_versioncode:
                clipText = (String) versionCodeView.getText();
                msg = "复制版本号成功";
                break;
            case R.id.txt_ac_app_detail_first_install_time:
                clipText = (String) firstInstalledView.getText();
                msg = "复制首次安装时间成功";
                break;
            case R.id.txt_ac_app_detail_last_update_time:
                clipText = (String) lastUpdateView.getText();
                msg = "复制最近更新时间成功";
                break;
            case R.id.txt_ac_app_detail_apksize:
                clipText = (String) apkSizeView.getText();
                msg = "复制应用APK大小成功";
                break;
            case R.id.txt_ac_app_detail_apkpath:
                clipText = (String) apkPathView.getText();
                msg = "复制应用APK位置成功";
                break;
            case R.id.txt_ac_app_detail_appname:
                clipText = (String) appNameView.getText();
                msg = "复制名称成功";
                break;
            case R.id.txt_ac_app_detail_md5:
                clipText = (String) md5View.getText();
                msg = "复制MD5成功";
                break;
            case R.id.txt_ac_app_detail_sha1:
                clipText = (String) sha1View.getText();
                msg = "复制SHA1成功";
                break;
            case R.id.txt_ac_app_detail_sha256:
                clipText = (String) sha256View.getText();
                msg = "复制SHA256成功";
                break;
            default:
                return;
        }

        ToastUtil.show(this, msg, clipText, 0, Toast.LENGTH_LONG, Gravity.CENTER, Color.WHITE);
        ClipboardHelper.copyToClipboard(context, clipText);
    }

    /**
     * Destroys the held express ad and removes any pending 30 000 ms refresh, so refreshRunnable
     * does not run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != expressAd) {
            expressAd.destroy();
        }

        if(refreshHandler != null) {
            refreshHandler.removeCallbacks(refreshRunnable);
            refreshHandler = null;
        }

    }
}
