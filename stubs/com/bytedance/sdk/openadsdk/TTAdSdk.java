// Stand-in for the CSJ/Pangle ad SDK: only the members this app calls. No ad is ever shown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Init succeeds at once; the manager it hands out answers every request with "no ad".
 */
public class TTAdSdk {
    private static TTAdManager manager;

    /**
     * Unlike the SDK, init here ignores the config's app id.
     */
    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
