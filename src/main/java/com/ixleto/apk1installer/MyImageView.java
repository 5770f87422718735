/*
 * An image view that swaps to a pressed image while it is touched and back to its normal image
 * when the touch ends, but only while it is clickable. The constructor reads the two resource ids
 * from layout attributes named src and press.
 */
package com.ixleto.apk1installer;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * description：按下状态的ImageView
 */
public class MyImageView extends AppCompatImageView {
    private int srcResId;
    private int pressResId;

    public MyImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取自定义属性中定义的src，press资源
        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            switch (attrs.getAttributeName(i)) {
                case "src":
                    srcResId = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "press":
                    pressResId = attrs.getAttributeResourceValue(i, 0);
                    break;
            }
        }
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isClickable()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (pressResId != 0) {
                        setImageResource(pressResId);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_UP:
                    if (srcResId != 0) {
                        setImageResource(srcResId);
                    }
                    break;
                // Any other action, such as ACTION_CANCEL, restores the normal image so the view
                // does not stay pressed.
                default:
                    if (srcResId != 0) {
                        setImageResource(srcResId);
                    }
                    break;
            }
        }
        // The superclass still handles every event, so click handling keeps working.
        return super.onTouchEvent(event);
    }
}
