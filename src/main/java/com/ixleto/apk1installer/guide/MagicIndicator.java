/*
 * Hosts one circle navigator centred inside this frame and passes the three pager callbacks on to
 * it unchanged.
 */
package com.ixleto.apk1installer.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import navigator.CircleIndicatorNavigator;

/**
 * Holds a navigator and hands it the pager's scroll events.
 */
public class MagicIndicator extends FrameLayout {
    private CircleIndicatorNavigator navigator;

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CircleIndicatorNavigator navigator) {
        this.navigator = navigator;
        // Clearing first keeps a single navigator when this is called again.
        removeAllViews();
        addView(navigator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // setNavigator must run first; until then the field is null and these calls throw.
        navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        navigator.onPageSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
        navigator.onPageScrollStateChanged(state);
    }
}
