/*
 * Draws circleCount circles in a row, filling the one at currentIndex and outlining the rest;
 * onPageSelected moves that index and redraws. onMeasure sizes the view, centerX places the
 * circles and onTouchEvent maps taps. All three share the same density-scaled radius and spacing.
 */
package navigator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of circles, one for each page, the current page's filled. A tap on a circle reports its
 * index.
 */
public class CircleIndicatorNavigator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int circleCount;
    private int currentIndex;
    private CircleClickListener circleClickListener;

    public interface CircleClickListener {
        void onClick(int index);
    }

    public CircleIndicatorNavigator(Context context) {
        super(context);
        // At density 2 the radius is 8 px, the gap 20 px and the stroke 2 px.
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 10 * density;
        paint.setStrokeWidth(density);
    }

    public void setCircleCount(int count) {
        this.circleCount = count;
        requestLayout();
    }

    public void setCircleColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setCircleClickListener(CircleClickListener listener) {
        this.circleClickListener = listener;
    }

    private float centerX(int index) {
        // The stroke offset keeps an outlined circle's edge inside the view. At density 2 with no
        // padding, circle 1 is centred at 8 + 2 + 28 = 38 px.
        return getPaddingLeft() + radius + paint.getStrokeWidth() + index * (2 * radius + spacing);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float stroke = 2 * paint.getStrokeWidth();
        // For 3 circles at density 2 this gives 48 + 40 + 4 = 92 px plus padding; with zero
        // circles only the stroke remains.
        int width = (int) (circleCount * 2 * radius + Math.max(0, circleCount - 1) * spacing + stroke) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius + stroke) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setStyle(i == currentIndex ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(centerX(i), cy, radius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only when the finger lifts, and only with a listener set and at least one circle.
        if (event.getAction() == MotionEvent.ACTION_UP && circleClickListener != null && circleCount > 0) {
            // Each slot is 2*radius + spacing wide. At density 2, a tap 50 px past the padding
            // gives 50 / 36, which is index 1, and the result is then clamped into range.
            int index = (int) ((event.getX() - getPaddingLeft()) / (2 * radius + spacing));
            circleClickListener.onClick(Math.max(0, Math.min(circleCount - 1, index)));
        }
        // Returning true keeps the rest of the gesture coming, so that ACTION_UP arrives.
        return true;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageSelected(int position) {
        // An index outside 0..circleCount-1 leaves every circle outlined.
        currentIndex = position;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
    }
}
