/*
 * Launch screen that shows a terms dialog, then either goes straight to
 * SelectFileByBrowserActivity or shows one splash ad before going there. The ad comes from CSJ
 * (TTAdNative) or GDT (SplashAD). Control runs showPrivacyDialog, runLaunchFlow,
 * checkPermissionsThenStart, then startAdFlow, which picks the SDK from
 * FeatureFlags.resolvePolicyFlag; a failed load can fall back to the other SDK. A 5-second timer
 * and the SDK close callbacks all end in the same jump. They share flags: adShown and a nulled
 * timeoutHandler stop the timer, timedOut silences a late GDT dismiss, and pendingJump with
 * inBackground holds the jump until the activity is in the foreground.
 */
package com.ixleto.apk1installer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.installer.UserClauseDialog;
import app.installer.FeatureFlags;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.ixleto.apk1installer.activity.SelectFileByBrowserActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import ad.AdManagerHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import util.AppPrefs;
import util.ExpiryChecker;
import util.AppUtils;

public class MySplashTTActivity extends Activity implements SplashADListener {
/**
 * The current GDT request, replaced on every fetch including each retry from onNoAD; onADLoaded
 * reads it to show the loaded ad.
 */
private SplashAD splashAD;
   
   /**
    * Static, so its value is shared beyond this instance; it is set once runLaunchFlow runs, which
    * is after the terms are agreed now or were agreed earlier.
    */
   public static boolean sStarted = false;
   private AppPrefs prefs;
   private ViewGroup splashContainer;
   private ImageView logoImage;
   private TextView adHintView;
   TTAdNative ttAdNative ;
    private FrameLayout splashFrame;
    // 开始请求广点通开屏广告的时刻
    private long fetchStartTime = 0;
   /**
    * Cleared on every pause and set on every resume. A dismiss that arrives in the foreground
    * therefore jumps at once, while one that arrives after a pause only re-arms it and the jump
    * waits for the next onResume.
    */
   public boolean pendingJump = false;
   public boolean resumed = false;
   public boolean paused = false;
   
   /**
    * Created in onCreate and set to null once the timeout is cancelled or has fired; every cancel
    * path checks for null for that reason.
    */
   Handler timeoutHandler = null;
   /**
    * Set by either SDK's show callback; the timeout then does nothing even if it still runs.
    */
   private boolean adShown = false;
   /**
    * Set when the timeout moves on; onADDismissed then ignores a later GDT dismiss.
    */
   private boolean timedOut = false;
   /**
    * True between onPause and onResume; a jump asked for in that span is deferred.
    */
   private boolean inBackground = false;
   private boolean resumeCheck = false;
    public boolean resumeGuard = false;
   /**
    * Posted when the ad flow starts. Acts only if no ad has been shown yet and the splash has not
    * already moved on. It removes itself and nulls the handler so later ad callbacks skip
    * cancelling. In the background, or before the first resume, it only sets pendingJump and
    * leaves the jump to onResume or a later dismiss.
    */
   Runnable timeoutRunnable = new Runnable() {
	   @Override
	   public void run() {

	       if (!adShown && !isFinishing()) {
	           if (timeoutHandler != null) {
	               timeoutHandler.removeCallbacks(timeoutRunnable);
	               timeoutHandler = null;
	           }     
	           timedOut = true;
	           if (inBackground || !resumed) {
	               pendingJump = true;
	           } else {
	               startActivity(new Intent(MySplashTTActivity.this, SelectFileByBrowserActivity.class));
	               finish();
	           }
	       }
	   }
   };
   
   @Override
 public void onADClicked() {

     AppUtils.log("onADClicked");

 }


 @Override

 public void onADDismissed() {
	 AppUtils.log("onADDismissed");
	 // Skipped after a timeout, which has already jumped or set pendingJump itself.
	 if (!timedOut) {
		 dismissed = true;
		 handleTimeoutJump();
	 }
 }

 @Override

 public void onADExposure() {

     AppUtils.log("onADExposure");

 }


 @Override

 public void onADLoaded(long l) {

     AppUtils.log("onADLoaded, l is " + l);
     // fetchAdOnly only loads, so the ad is shown here once it is ready.
     splashAD.showAd(splashContainer);

 }


 @Override

 public void onADPresent() {

     AppUtils.log("onADPresent");
     // Once the ad is up the timer is cancelled, so it cannot cut the ad short; leaving then
     // depends on onADDismissed.
     adShown = true;
     if (timeoutHandler != null) {
         timeoutHandler.removeCallbacks(timeoutRunnable);
         timeoutHandler = null;
     }  
     logoImage.setVisibility(View.INVISIBLE);

 }


 @Override

 public void onADTick(long l) {
  
     AppUtils.log("onADTick, l is " + l);
  
 }


 @Override

 public void onNoAD(AdError adError) {

     AppUtils.log("onNoAD adError.getErrorCode() is " + adError.getErrorCode());
     AppUtils.log("onNoAD adError.getErrorMsg() is " + adError.getErrorMsg());
     // Retries while retryCount is 0 to 3: after the first failure up to four more fetches run,
     // and the failure of the fifth fetch reaches the fallback below. retryCount is never reset
     // here, so the budget covers the whole activity.
     if (retryCount <= 3) {
         retryCount++;
         fetchGdtSplash(this, splashContainer, getGdtPosId(), this, 0);
         return;
     }
     
     // After the GDT retries, either leave for the browser or fall back to the TT splash. The TT
     // SDK is initialised only once, guarded by the CSJ-initialised flag.
     if (FeatureFlags.resolvePolicyFlag(limitReached)) {
         openBrowserAndFinishOnFail();
         return;
     }
     if (!FeatureFlags.isCsjInitialized()) {
     AdManagerHolder.init(this);
     FeatureFlags.setCsjInitialized(true);
     }
     // loadTtSplashAd uses ttAdNative, so it must be created first.
     createTtAdNative();
     loadTtSplashAd();
 }
 
 
   
   private int retryCount = 0;
   @Override
   protected void onCreate(Bundle bundle) {
	super.onCreate(bundle);
	// Hides the status bar for the splash.
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_splashtt); 
    splashContainer = (ViewGroup) this.findViewById(R.id.splash_container);
    adHintView = (TextView) findViewById(R.id.tx_splash_ad_logo);
    adHintView.setVisibility(View.GONE);
    logoImage = (ImageView) findViewById(R.id.app_splash_logo);
    // Created in onCreate on the main thread, so timeoutRunnable runs on the UI thread.
    timeoutHandler = new Handler();
    // All later steps, the ad timer included, start from here, possibly only after the user
    // agrees.
    showPrivacyDialog();
	}
   
   private void showPrivacyDialog() {
       AppUtils.setLogEnabled(true);
       // GDT privacy settings are applied on every launch before any ad call: each listed device
       // identifier is marked as not allowed, and collection of installed-app status is turned
       // off.
       java.util.Map<String, Boolean> privacy = new HashMap<>();

       privacy.put("mac_address", false);
       privacy.put("android_id", false);
       privacy.put("device_id", false);
       privacy.put("ssid", false);
       privacy.put("bssid", false);
       GlobalSetting.setAgreeReadPrivacyInfo(privacy);
       GlobalSetting.setEnableCollectAppInstallStatus(false);
       final AppPrefs prefs = new AppPrefs(this, "apk1installer");
       // The dialog cannot be cancelled. Agreeing stores the flag and continues, and refusing
       // closes the splash before any ad starts.
       if (!prefs.isPolicyAgreed()) {
           final UserClauseDialog dialog = new UserClauseDialog(this);
           dialog.builder()
           .setCancelable(false).setTitle("服务条款和隐私政策提示")
           .setMessage("欢迎使用本软件！\n在您使用本软件前，请您认真阅读并了解相应的隐私政策和服务协议，以了解我们的服务内容和对您相关个人信息的处理规则。我们将严格的按照隐私政策和服务协议为您提供服务，保护您的个人信息。\n另外为了更好地使用产品功能，需征求您的允许，获得以下权限：\n设备信息。用户根据不同的设备及系统版本来提供不同的功能和体验，统计产品的使用情况及bug信息，帮助我们不断改进产品功能和体验。\n存储。访问存储于SD卡上面的微信文件。\n")
           .setPositiveButton("同意", new View.OnClickListener() {

               @Override
               public void onClick(View v) {
                   prefs.setPolicyAgreed(true);
                   runLaunchFlow();
               }
           })
           .setNegativeButton("不同意并退出>>", new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   finish();
               }
           }).show();
       } else {
           runLaunchFlow();
       }
   }
   
   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back and Home are consumed so these keys do not leave the splash.
       if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)
           return true;
       return super.onKeyDown(keyCode, event);
   }
   
   /**
    * 拉取开屏广告
    */
   private void fetchGdtSplash(Activity activity, ViewGroup adContainer,String posId, SplashADListener adListener, int fetchDelay) {
       fetchStartTime = System.currentTimeMillis();
       // The listener passed by every caller here is this activity, so results return through
       // onADLoaded, onADPresent and onNoAD.
       splashAD = new SplashAD(activity, posId, adListener, fetchDelay);
       splashAD.fetchAdOnly();
   }

   private String getGdtPosId() {
       return "YOUR_GDT_POS_ID";
   }

   private boolean dismissed = false;
   private boolean limitReached = false;
   private void startAdFlow() {
       // The 5000 ms timer is posted once, before either SDK is asked, so it bounds the whole
       // attempt including GDT retries and fallbacks between SDKs.
       timeoutHandler.postDelayed(timeoutRunnable, 5000);
       boolean useTt = true;
       if (FeatureFlags.enabled) {
           AppPrefs prefs = new AppPrefs(this, "apk1installer");
           int n = prefs.getAdFlowCount();
           // Up to adCountLimit + 1 flows pass. With adCountLimit 2, counts 0, 1 and 2 pass and the
           // fourth flow sets limitReached. When the flags are disabled, limitReached stays false.
           if (n <= FeatureFlags.adCountLimit) {
               prefs.setAdFlowCount(n + 1);
               limitReached = false;
           } else {
               limitReached = true;
           }
       }
       useTt = FeatureFlags.resolvePolicyFlag(limitReached);
       if (useTt) {
       if (!FeatureFlags.isCsjInitialized()) {
           AdManagerHolder.init(this);
           FeatureFlags.setCsjInitialized(true);
           }
           createTtAdNative();
           loadTtSplashAd();
       } else {
           initGdtAndFetch();
       }
   }

   private void checkPermissionsThenStart() {
       // On API 23 and later the permission step runs first; older versions start the ads
       // directly.
       if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
           requestStoragePermissions();
       } else {
           startAdFlow();
       }
   }

   @SuppressLint("NewApi")
   private void requestStoragePermissions() {
       AppPrefs apf = new AppPrefs(this, "apk1installer");
       List<String> permissionList = new ArrayList<>();
       if (permissionList.size() == 0) {
           startAdFlow();
       } else {
           String[] permissionLists = new String[permissionList.size()];
           permissionList.toArray(permissionLists);
           requestPermissions(permissionLists, 1024);
       }
   }

   @SuppressLint("NewApi")
   private void openBrowserAndFinish() {
       startActivity(new Intent(this, SelectFileByBrowserActivity.class));
       finish();
   }

   private void openBrowserAndFinishOnFail() {
       // An ad answer that comes after the timeout has already moved on finds the splash leaving.
       if (isFinishing()) return;
       startActivity(new Intent(this, SelectFileByBrowserActivity.class));
       finish();
   }

   private void runLaunchFlow() {
       prefs = new AppPrefs(this, "apk1installer");
       sStarted = true;
       // Inside the date window a launch whose count is up to 5 bumps the count and skips the ad.
       // Counts 0 to 5 cover the first six launches, and from the seventh on the ad flow runs.
       // Outside the window the count only moves from 0 to 1.
       if (isWithinWindow(prefs)) {
           int n = prefs.getLaunchCount();
           if (n <= 5) {
               prefs.setLaunchCount(n + 1);
               openBrowserAndFinish();
               return;
           }
       } else {
           int n = prefs.getLaunchCount();
           if (n <= 0) {
               prefs.setLaunchCount(n + 1);
           }
       }
       checkPermissionsThenStart();
   }

  @SuppressLint("NewApi")
private boolean allPermissionsGranted(int[] grantResults) {
      for (int result : grantResults) {
          // An empty results array counts as granted.
          if (result == PackageManager.PERMISSION_DENIED) {
              return false;
          }
      }
      return true;
  }      
  
  @SuppressLint("NewApi")
@Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
          int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
      // Records the outcome, plus the denial time when any permission was refused, and loads the
      // CSJ splash either way.
      if (requestCode == 1024) {
          AppPrefs apf = new AppPrefs(this, "apk1installer");
          if (!allPermissionsGranted(grantResults)) {
              apf.setPermissionGranted(false);
              apf.setPermissionDeniedTime(System.currentTimeMillis());
          } else {
              apf.setPermissionGranted(true);
          }
          loadTtSplashAd();
          return;
      } else if (requestCode == 1025) {
          Intent intent = new Intent(this, SelectFileByBrowserActivity.class);
          startActivity(intent);
          finish();
          return;
      }
      
      // For any other request code, the browser opens inside the date window; otherwise the CSJ
      // splash loads.
      if (isWithinWindow(prefs)) {
          Intent intent = new Intent(this, SelectFileByBrowserActivity.class);
          startActivity(intent);
          finish();
          return;
      }    
      
      loadTtSplashAd();
  }

private boolean isWithinWindow(AppPrefs prefs) {
	Calendar cal = Calendar.getInstance();
	int year = cal.get(Calendar.YEAR);
	int month = cal.get(Calendar.MONTH);
	int date = cal.get(Calendar.DATE);
	// Calendar.MONTH is zero-based. ExpiryChecker is consulted only when year, month and day all
	// match the fixed window; any other date returns false without reading prefs.
	if (2025 == year && 9 == month && date >= 15 && date <= 15)
	  return ExpiryChecker.isExpired(prefs, year, month, date);
	return false;
}

  /**
   * 暂停状态
   */
  @Override
  protected void onPause() {
      super.onPause();
      paused = true;
      inBackground = true;

      // A dismiss that arrives while paused then only re-arms pendingJump through
      // handleTimeoutJump, and the next onResume makes the jump.
      pendingJump = false;

      if (resumeCheck) {
          resumeGuard = false;
      }
  }
   
  /**
   * resume时
   */
  @Override
  protected void onResume() {
      super.onResume();
      resumed = true;

      inBackground = false;

      // Runs a jump that the timeout or a dismiss deferred while the activity was away. Setting
      // pendingJump afterwards makes the next foreground dismiss jump immediately.
      if (pendingJump) {
          handleTimeoutJump();
      }
      pendingJump = true;
      if (resumeGuard && resumeCheck) {
          handleResumeJump();
      }
      resumeGuard = true;
  }
  
  
  private void handleResumeJump() {
      if (resumeGuard) {
          if (!inBackground) {
              startActivity(new Intent(this, SelectFileByBrowserActivity.class));
              finish();
          }
      } else {
          resumeGuard = true;
      }
  }
  
  /**
   * Used by onResume and the GDT dismiss. When armed and in the foreground it jumps; when armed
   * but in the background it does nothing, leaving it to onResume. When not armed it arms itself,
   * so the following onResume finishes the job.
   */
  private void handleTimeoutJump() {
      if (pendingJump) {
          if (!inBackground) {
              startActivity(new Intent(this, SelectFileByBrowserActivity.class));
              finish();
          }
      } else {
          pendingJump = true;
      }
  }

   private void createTtAdNative()  {
	   ttAdNative = AdManagerHolder.get().createAdNative(this);
   }
   
   private void loadTtSplashAd() {
       //创建开屏广告请求参数AdSlot,具体参数含义参考文档
       AdSlot adSlot = null;
       // The accepted express size is the screen width by the screen height minus the status bar
       // height.
       int stW = AppUtils.getScreenWidth(this);
       int stH = AppUtils.getScreenHeight(this);
       stH -= AppUtils.getStatusBarHeight(this);
       adSlot = new AdSlot.Builder().setCodeId("YOUR_CSJ_CODE_ID")
    		    .setExpressViewAcceptedSize(stW,stH)
            .build();
        // The same view as splashContainer, looked up as a FrameLayout for the CSJ ad.
        splashFrame = (FrameLayout) findViewById(R.id.splash_container);
 
       // The trailing 3000 is the load timeout handed to the CSJ SDK.
       ttAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
           @Override
           public void onSplashLoadSuccess(CSJSplashAd ad) {
        	   AppUtils.log("11 onSplashLoadSuccess ad is " + ad);
           }

           @Override
           public void onSplashRenderSuccess(CSJSplashAd ad) {

        	   AppUtils.log("11 onSplashRenderSuccess ad is " + ad);
                adHintView.setVisibility(View.GONE);
                // With a null ad nothing is shown, and the pending timeout is what moves the
                // splash on.
                if (ad == null) {
                    return;
                }
                if (splashFrame != null && !isFinishing()) {
                    splashFrame.setVisibility(View.VISIBLE);
                    // Clears anything already in the container before the CSJ view is added.
                    splashFrame.removeAllViews();
                    ad.showSplashView(splashFrame);
                } else {
                    openBrowserAndFinishOnFail();
                }
                // Attached after showSplashView; onSplashAdShow does for CSJ what onADPresent does
                // for GDT.
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        adShown = true;
                        if (timeoutHandler != null) {
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            timeoutHandler = null;
                        }
                        logoImage.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int i) {
 
                        // Any close type leads to the browser unless the splash is already
                        // finishing.
                        openBrowserAndFinishOnFail();
                    }
                });
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
         	    	   AppUtils.log("11 onSplashLoadFail error.getCode() is " + error.getCode());
         	    	   AppUtils.log("11 onSplashLoadFail error.getMsg() is " + error.getMsg());
                    // When the flag made CSJ the first choice, its failure passes on to GDT. When
                    // GDT came first, CSJ was the last resort and the failure ends at the browser.
                    if (FeatureFlags.resolvePolicyFlag(limitReached)) {
                        initGdtAndFetch();
                    } else {
                        openBrowserAndFinishOnFail();                    
                    }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
         	    	   AppUtils.log("11 onSplashRenderSuccess csjAdError.getCode() is " + error.getCode());
         	    	   AppUtils.log("11 onSplashRenderSuccess csjAdError.getMsg() is " + error.getMsg());

         	   // A render failure goes straight to the browser without trying GDT.
         	   openBrowserAndFinishOnFail();
            }
        }, 3000);
   }
   
   /**
    * 获取广点通 SDK
    */
   private void initGdtAndFetch() {
       // The first call runs initWithoutStart and the asynchronous start, and fetches only on
       // onStartSuccess. The flag is set right after start is called, before success, so later
       // calls fetch straight away. A start failure is only logged, which leaves the exit to the
       // timeout.
       if (!FeatureFlags.isGdtInitialized()) {
           GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID");
           GDTAdSdk.start(new GDTAdSdk.OnStartListener() {
               @Override
               public void onStartFailed(Exception e) {
                   Log.e("gdt onStartFailed:", e.toString());
               }

               @Override
               public void onStartSuccess() {
                   fetchGdtSplash(MySplashTTActivity.this, splashContainer, getGdtPosId(), MySplashTTActivity.this, 0);
               }
           });
           FeatureFlags.setGdtInitialized(true);
       } else {
           fetchGdtSplash(MySplashTTActivity.this, splashContainer, getGdtPosId(), MySplashTTActivity.this, 0);
       }
   }
}
