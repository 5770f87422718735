// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.comm.managers;

import android.content.Context;

/**
 * Init and start succeed; start reports success on the main looper.
 */
public class GDTAdSdk {
    /**
     * Does nothing here, while the SDK records the app id for start to use.
     */
    public static void initWithoutStart(Context context, String appId) {
    }

    public static void start(final OnStartListener listener) {
        com.qq.e.comm.util.AdError.answerLater(new Runnable() {
            @Override
            public void run() {
                listener.onStartSuccess();
            }
        });
    }

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }
}
