// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /** Posts a network answer to the main looper, as the service would send it later. */
    public static void answerLater(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }

    /**
     * noAd and answerLater exist only in this stub; the SDK's AdError has neither.
     */
    public static AdError noAd() {
        return new AdError(5004, "no ad");
    }
}
