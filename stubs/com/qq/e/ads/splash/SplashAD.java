// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private final SplashADListener listener;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.listener = listener;
    }

    public void fetchAdOnly() {
        AdError.answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(AdError.noAd());
            }
        });
    }

    /**
     * Draws nothing here, while the SDK puts the fetched ad into container.
     */
    public void showAd(ViewGroup container) {
    }
}
