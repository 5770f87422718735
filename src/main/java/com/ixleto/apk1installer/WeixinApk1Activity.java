/*
 * Guide screen that pages through four step images, with a matching circle indicator and step
 * caption, and shows a banner ad below them. onCreate builds the pages, wires the pager, counts
 * launches in AppPrefs to set adLimitReached, and then calls showAds unless the date branch
 * returns early. showAds uses FeatureFlags.resolveAdFlag to choose between the TTAdNative banner
 * (initAdSdk, then loadBannerAd) and the GDTAdSdk banner (initGdtBanner). A failed TTAdNative load
 * retries and then falls back to the GDTAdSdk banner. The current express ad, the retry handler
 * and adContainer are shared by the callbacks and released in onDestroy.
 */
package com.ixleto.apk1installer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.installer.UserClauseDialog;
import app.installer.FeatureFlags;
import app.installer.BannerAdLoader;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixleto.apk1installer.guide.GuidePagerAdapter;
import com.ixleto.apk1installer.guide.TitlePagerAdapter;
import com.ixleto.apk1installer.guide.MagicIndicator;
import com.qq.e.comm.managers.GDTAdSdk;

import ad.DislikeDialog;
import ad.AdManagerHolder;

import navigator.CircleIndicatorNavigator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import util.AppPrefs;
import util.ExpiryChecker;

@SuppressLint("NewApi")
public class WeixinApk1Activity extends Activity
{

	/**
	 * These four names are handed to TitlePagerAdapter.
	 */
	private static final String[] VERSION_NAMES = {"CUPCAKE", "DONUT", "ECLAIR", "GINGERBREAD"};

	private List<View> pageViews;
	private TitlePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private ImageView aboutButton;
	private List<String> versionNames = Arrays.asList(VERSION_NAMES);
	private GuidePagerAdapter guideAdapter;

	private AppPrefs settings;

	/**
	 * Set in onCreate from the stored launch count and passed to FeatureFlags.resolveAdFlag, both
	 * when choosing the first ad path and when choosing the fallback after repeated errors.
	 */
	private boolean adLimitReached = false;

	private BannerAdLoader bannerAd;

	/**
	 * Counts consecutive failed TTAdNative loads; it is reset to 0 only when a load returns at
	 * least one ad.
	 */
	private int adRetryCount = 0;

	private long lastAdTime = 0;

	/**
	 * Becomes true on the first onDownloadActive callback of a download-type ad and is never set
	 * back in this class.
	 */
	private boolean downloadStarted = false;

	/**
	 * Guards initAdSdk so screen metrics and adNative are computed only once per instance.
	 */
	private boolean adInitialized = false;

	TTAdNative adNative;

	float density;

	int screenWidth;

	int adWidth;

	private TextView stepText;


	/*处理自动刷新*/

	Handler retryHandler = null;

	/**
	 * Posted 30 seconds after the user dislikes an ad, to load a fresh banner at the same size.
	 */
	Runnable refreshAdTask = new Runnable() {
		@Override
		public void run() {
			loadBannerAd(getBannerCodeId(), adWidth, 60);
		}
	};


	private void setupExpressAd(TTNativeExpressAd expressAd) {
		expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
				@Override
				public void onAdClicked(View view, int type) {}
				@Override
				public void onAdShow(View view, int type) {}
				@Override
				public void onRenderFail(View view, String msg, int code) {}
				@Override
				public void onRenderSuccess(View view, float width, float height) {
					// Only a successfully rendered view replaces the container contents, so a
					// failed render leaves the container as it was.
					adContainer.removeAllViews();
					adContainer.addView(view);
				}
		});

		// Always uses the SDK's own dislike dialog here, because isCustom is false.
		setupDislike(expressAd, false);

		// 4: 下载类广告
		if (expressAd.getInteractionType() != 4) {
			return;
		}

		// 设置下载功能
		expressAd.setDownloadListener(new TTAppDownloadListener() {
				@Override
				public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
					// Only the first active callback changes the flag; later progress callbacks
					// leave it true.
					if (!downloadStarted) {
						downloadStarted = true;
					}
				}
				@Override
				public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {}
				@Override
				public void onDownloadFinished(long totalBytes, String fileName, String appName) {}
				@Override
				public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {}
				@Override
				public void onIdle() {}
				@Override
				public void onInstalled(String fileName, String appName) {}
		});
	}

	private void setupDislike(final TTNativeExpressAd ad, boolean isCustom) {
		if (isCustom) {

			DislikeInfo info = ad.getDislikeInfo();
			// Without filter words there is nothing to offer in the custom dialog, so none is
			// attached.
			if (info == null || info.getFilterWords() == null || info.getFilterWords().isEmpty()) {
				return;
			}

			DislikeDialog dialog = new DislikeDialog(this, info);
			dialog.setFilterWordListener(new DislikeDialog.FilterWordListener(){
					@Override
					public void onFilterWordSelected(FilterWord word) {
						adContainer.removeAllViews();
					}
				});
			dialog.setPersonalizationListener(new DislikeDialog.PersonalizationListener(){
					@Override
					public void onPersonalizationSelected(PersonalizationPrompt prompt) {}
				});
			ad.setDislikeDialog(dialog);

		}
		else {

			ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
					@Override
					public void onCancel() {
					}
					@Override
					public void onSelected(int position, String value, boolean enforce) {
						adContainer.removeAllViews();

						// Clears the dislike-removed ad, then schedules refreshAdTask; onDestroy
						// removes the pending task from the last handler stored in retryHandler.
						retryHandler = new Handler();
						retryHandler.postDelayed(refreshAdTask, 30000);
					}
					@Override
					public void onShow() {
					}
			});
		}
	}

	private TTNativeExpressAd expressAd;

	private void initGdtBanner() {

		if (!FeatureFlags.isGdtInitialized()) {
			// On the first call, the banner is created only in onStartSuccess, after the SDK has
			// started. The shared flag is set right after start is requested, so later calls skip
			// initialisation and load the banner straight away.
			GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
			GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
					@Override
					public void onStartSuccess() {
						bannerAd = new BannerAdLoader(WeixinApk1Activity.this, "YOUR_GDT_BANNER_POS_ID", adContainer);
						bannerAd.loadBanner();
					}
					@Override
					public void onStartFailed(Exception e) {
						Log.e("gdt onStartFailed:", e.toString());
					}
				});

			FeatureFlags.setGdtInitialized(true);
		}
		else {
			bannerAd = new BannerAdLoader(this, "YOUR_GDT_BANNER_POS_ID", adContainer);
			bannerAd.loadBanner();
		}
	}

	private RelativeLayout adContainer;

	private String getBannerCodeId() {
		return "YOUR_PANGLE_BANNER_CODE_ID";
	}

	/**
	 * The circle count of 4 matches the four pages built in onCreate; tapping a circle moves the
	 * pager to that page.
	 */
	private void setupGuideIndicator() {
		final MagicIndicator indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
		CircleIndicatorNavigator navigator = new CircleIndicatorNavigator(this);
		navigator.setCircleCount(4);
		navigator.setCircleColor(Color.RED);
		navigator.setCircleClickListener(new CircleIndicatorNavigator.CircleClickListener(){
				@Override
				public void onClick(int index) {
					viewPager.setCurrentItem(index);
				}
			});
		indicator.setNavigator(navigator);

		// Forwards every scroll event to the indicator so the circles follow the pager, and
		// updates the caption for pages 0 to 3.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
				@Override
				public void onPageScrollStateChanged(int state) {
					indicator.onPageScrollStateChanged(state);
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
				@Override
				public void onPageSelected(int position) {
					indicator.onPageSelected(position);

					if (position == 0) {
						stepText.setText("Step1:在微信中点击接收到的apk.1文件");
					}
					else if (position == 1) {
						stepText.setText("Step2:点击方形按钮");
					}
					else if (position == 2) {
						stepText.setText("Step3:选择本软件" + getResources().getString(R.string.app_name) + "，然后点击按钮");
					}
					else if (position == 3) {
						stepText.setText("Step4:查看apk文件的基本信息，点击安装按钮即可");
					}
				}
			});
	}


	/**
	 * Runs once per activity instance. It must precede loadBannerAd, which uses adNative and
	 * adWidth. AdManagerHolder.init runs only while the FeatureFlags CSJ-initialised flag is false.
	 */
	private void initAdSdk() {

		if (!adInitialized) {

			if (!FeatureFlags.isCsjInitialized()) {
				AdManagerHolder.init(this);
				FeatureFlags.setCsjInitialized(true);
			}

			DisplayMetrics metrics = getResources().getDisplayMetrics();
			screenWidth = metrics.widthPixels;
			density = metrics.density;
			// Converts pixels to density-independent units. Example: 1080 px wide at density 3.0
			// gives an adWidth of 360, which is then passed with a height of 60.
			adWidth = (int)(screenWidth / density);
			adNative = AdManagerHolder.get().createAdNative(this);
			adInitialized = true;
		}

	}

	/**
	 * 加载横幅广告
	 * @param adCodeId 广告代码ID
	 * @param width 广告宽度
	 * @param height 广告高度
	 */
	private void loadBannerAd(String adCodeId, int width, int height) {
		// Clears any earlier banner before the request, so only one ad view is shown at a time.
		adContainer.removeAllViews();

		// 构建广告请求参数
		AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(adCodeId)
			.setAdCount(1)
			.setExpressViewAcceptedSize(width, height)
			.build();

		// 加载广告
		adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
				@Override
				public void onError(final int errorCode, final String message) {
					adContainer.removeAllViews();
					// Retries while the count is 0 or 1. Example: the first error takes the count
					// to 1, the second to 2, and the third goes to the fallback, so there are
					// three attempts in all.
					if (adRetryCount <= 1) {
						adRetryCount++;
						loadBannerAd(getBannerCodeId(), adWidth, 60);
					}
					else {
						if (FeatureFlags.resolveAdFlag(adLimitReached)) {
							initGdtBanner();
						}
						else {
							adContainer.removeAllViews();
						}
					}
				}
				// adList 广告view集合
				@Override
				public void onNativeExpressAdLoad(List<TTNativeExpressAd> adList) {
					// An empty result is ignored without resetting adRetryCount or scheduling
					// another load.
					if (adList == null || adList.size() == 0) {
						return;
					}

					// 重置重试计数
					adRetryCount = 0;

					// The previous ad is destroyed before it is replaced, so only one express ad
					// is held and onDestroy can release it.
					if (expressAd != null) {
						expressAd.destroy();
					}
					expressAd = adList.get(0);
					// Sets a 30-second (30 * 1000 ms) carousel interval for the banner.
					expressAd.setSlideIntervalTime(30 * 1000);

					setupExpressAd(expressAd);

					// 更新最后广告时间
					lastAdTime = System.currentTimeMillis();

					if (expressAd != null) {
						expressAd.render();
					}

				}
			});

	}

	private void showAds() {
		//展示广告
		if (FeatureFlags.resolveAdFlag(adLimitReached)) {
			initAdSdk();
			loadBannerAd(getBannerCodeId(), adWidth, 60);
		}
		else {
			initGdtBanner();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_example1);



		// 创建ViewPager的页面列表
		pageViews = new ArrayList<View>();
		// Builds four pages in the same order as the step captions, each from the mymsg layout
		// with one step image.
		for (int i = 0; i < 4; ++i) {
			// 加载页面布局
			View view = LayoutInflater.from(this).inflate(R.layout.mymsg, null);
			ImageView img = view.findViewById(R.id.mymsg_img1);
			if (i == 0) {
				img.setImageResource(R.drawable.mymsg_apk_step1);
			}
			else if (i == 1) {
				img.setImageResource(R.drawable.mymsg_apk_step2);
			}
			else if (i == 2) {
				img.setImageResource(R.drawable.mymsg_apk_step3);
			}
			else if (i == 3) {
				img.setImageResource(R.drawable.mymsg_apk_step4);
			}
			// 添加到列表
			pageViews.add(view);
		}



		viewPager = (ViewPager) findViewById(R.id.pager);

		// 创建ViewPager的apdater
		pagerAdapter = new TitlePagerAdapter(versionNames);
		guideAdapter = new GuidePagerAdapter(pageViews);
		// 为ViewPager设置apdater
		viewPager.setAdapter(guideAdapter);


		// about button

		aboutButton = (ImageView)findViewById(R.id.layoutImageView_about);
		aboutButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					new UserClauseDialog(WeixinApk1Activity.this)
						.builder()
						.setCancelable(false)
						.expandScroll()
						.setTitle("关于")
						.setMessage("问题描述：\n微信接收apk文件之后，在文件名末尾会自动添加.1，导致系统无法识别出这是一个应用安装包，用户不得不使用另外的第三方软件找到该文件对其重命名，然后将末尾的.1删除才能进行安装。但有时候单单找apk.1文件都要半天，甚至找不到，费时费力，效率比较低下。\n\n本软件完美解决该问题：\n用户直接点击apk.1文件，即可打开进行安装，参见本页面列出的4个步骤。\n\n(安装之前，请自行确认收到的apk文件是可信任的，不要安装来源不明的apk文件)")
						.setPositiveButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								
							}
						})
						.show();
				}
			});

		//指导文本
		stepText = findViewById(R.id.textview_stepText);
		// Set here because onPageSelected is not called for the page shown first.
		stepText.setText("Step1:在微信中点击接收到的apk.1文件");

		setupGuideIndicator();



		// Must be created before the launch counting and date checks below, which read and write
		// it.
		settings = new AppPrefs(this, "apk1installer");

		adContainer = (RelativeLayout)findViewById(R.id.fragment_singleAdBanner);


		// While the launch count is <= adCountLimit, it is incremented. Once it is above that, it
		// stops growing and adLimitReached is true. Example: with adCountLimit 3, counts 0 to 3 are
		// bumped and a count of 4 reaches the limit.
		if (FeatureFlags.enabled) {

			final int persist = settings.getLaunchCount();
			int launches = persist;
			if (launches <= FeatureFlags.adCountLimit) {

				settings.setLaunchCount(launches + 1);
				adLimitReached = false;
			}
			else {
				// 达到上限
				adLimitReached = true;
			}
		}

		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The existing settings comment describes this single-day match. On that day, with
		// ExpiryChecker true, the first seven openings (guide count 0 to 6) only increment the
		// count and return before showAds. From the eighth opening on, ads are shown.
		if (2025 == year && 9 == month && day >= 15 && day <= 15 && ExpiryChecker.isExpired(settings, year, month, day)) {

			final int persist = settings.getGuideOpenCount();
			int launches = persist;
			if (launches <= 6) {
				settings.setGuideOpenCount(launches + 1);
				return;
			}
		}
		else {

			final int persist = settings.getGuideOpenCount();
			int launches = persist;
			// Outside that date the guide count only moves from 0 to 1 and then stays there, and
			// ads are shown every time.
			if (launches <= 0) {
				settings.setGuideOpenCount(launches + 1);
			}
		}

		showAds();


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases the held express ad and cancels any pending refresh, so no reload is posted
		// after the activity is gone.
		if (expressAd != null) {
			expressAd.destroy();
		}
		if (retryHandler != null) {
			retryHandler.removeCallbacks(refreshAdTask);
			retryHandler = null;
		}
	}

}
