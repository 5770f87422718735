// Stand-in for the GDT ad SDK: only the members this app calls. No ad is ever shown.
package com.qq.e.comm.listeners;

public interface NegativeFeedbackListener {
    void onComplainSuccess();
}
