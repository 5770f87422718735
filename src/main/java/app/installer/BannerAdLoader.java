/*
 * Loads one banner ad into a layout passed in by the caller, and requests again after failed
 * loads. The constructor only stores the activity, placement id and container. loadBanner builds
 * the banner view with a listener, starts the request, and adds the view sized to the screen
 * width. The listener shares retryCount with loadBanner: a received ad resets it, and each no-ad
 * result raises it and then either requests again or, once the budget is spent, empties the
 * container.
 */
package app.installer;

import android.app.Activity;
import android.graphics.Point;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

import util.AppUtils;

public class BannerAdLoader {
    Activity activity;
    UnifiedBannerView bannerView;
    RelativeLayout container;
    /**
     * Counts failed loads since the last reset; loadBanner and each received ad set it back to
     * zero.
     */
    int retryCount;
    String posId;

    public BannerAdLoader(Activity activity, String posId, RelativeLayout container) {
        this.activity = activity;
        this.posId = posId;
        this.container = container;
    }

    public void loadBanner() {
        this.retryCount = 0;
        AppUtils.log("posId is " + this.posId);
        this.bannerView = new UnifiedBannerView(this.activity, this.posId, new UnifiedBannerADListener() {
            @Override
            public void onADClicked() {
            }
            
            @Override
            public void onADClosed() {
            }
            
            @Override
            public void onADExposure() {
                AppUtils.log("onADExposure2");
            }
            
            @Override
            public void onADLeftApplication() {
            }
            
            @Override
            public void onADReceive() {
                AppUtils.log("onADReceive2");
                // Resetting here gives any later run of failures a fresh set of retries.
                BannerAdLoader.this.retryCount = 0;
            }
            
            @Override
            public void onNoAD(AdError adError) {
                AppUtils.log("onNoAD2, arg0.getErrorCode() is " + adError.getErrorCode());
                AppUtils.log("onNoAD2, arg0.getErrorMsg() is " + adError.getErrorMsg());
                // The count is checked after the increment, so the first three failures each
                // request again and the fourth clears the container. At most four requests in a
                // row fail before the banner goes away.
                BannerAdLoader.this.retryCount++;
                // Retry up to three times, then remove the banner
                if (BannerAdLoader.this.retryCount <= 3) {
                    BannerAdLoader.this.bannerView.loadAD();
                    return;
                }
                // Removes every child of the container, not only this banner view.
                BannerAdLoader.this.container.removeAllViews();
            }
        });
        // The request is started before the view is added to the container.
        this.bannerView.loadAD();
        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(point);
        // The height is the width divided by 6.4 and rounded. A 1080 px wide screen gives a 1080 x
        // 169 px banner, since 168.75 rounds to 169.
        this.container.addView(this.bannerView, new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f)));
    }
}
