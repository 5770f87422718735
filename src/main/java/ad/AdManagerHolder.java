/*
 * Runs the ad SDK's init at most once, guarded by a static flag, and returns the SDK's ad manager
 * on request.
 */
package ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the CSJ ad SDK once per process and hands out its manager.
 */
public class AdManagerHolder {
    private static boolean started;

    public static void init(Context context) {
        if (!started) {
            // The application context is passed so the SDK keeps no reference to a short-lived
            // Activity.
            TTAdSdk.init(context.getApplicationContext(), new TTAdConfig.Builder().appId("YOUR_CSJ_APP_ID").build());
            started = true;
        }
    }

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
