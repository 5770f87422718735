/*
 * Opens the guide screen before each test. The tests check that moving through the pager's four
 * pages sets the step text, that tapping an indicator circle moves the pager, that the about
 * button opens its dialog, and that an image button shows its pressed drawable while touched and
 * returns to the normal one on release.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleto.apk1installer.guide.MagicIndicator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import navigator.CircleIndicatorNavigator;
import support.Screens;

/** Jobs 16 and 20: the WeChat guide and the pressed-image buttons. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {
    private WeixinApk1Activity guide;
    private ViewPager pager;
    private CircleIndicatorNavigator circles;

    @Before
    public void open() {
        guide = Robolectric.buildActivity(WeixinApk1Activity.class).setup().get();
        Screens.idle();
        pager = guide.findViewById(R.id.pager);
        // The navigator that draws the circles is the indicator's first child.
        circles = (CircleIndicatorNavigator) ((MagicIndicator) guide.findViewById(R.id.magic_indicator)).getChildAt(0);
    }

    private String step() {
        return ((TextView) guide.findViewById(R.id.textview_stepText)).getText().toString();
    }

    private static MotionEvent touch(int action, float x) {
        // A single-pointer event at (x, 5) with no meta state, with both the down time and the
        // event time set to now.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 5, 0);
    }

    @Test
    public void pagingSetsTheStepText() {
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("Step1:在微信中点击接收到的apk.1文件", step());
        // The step text follows setCurrentItem directly, without a swipe.
        pager.setCurrentItem(2);
        assertEquals("Step3:选择本软件apk.1安装器，然后点击按钮", step());
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        assertEquals("Step4:查看apk文件的基本信息，点击安装按钮即可", step());
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void tappingACircleOpensThatPage() {
        // 0 is UNSPECIFIED for both sides, so the measured width is the width the navigator asks
        // for.
        circles.measure(0, 0);
        // Two pixels inside the right edge falls on the last circle, so the tap should select page
        // index 3.
        float last = circles.getMeasuredWidth() - 2;
        circles.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, last));
        circles.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, last));
        assertEquals(3, pager.getCurrentItem());
        assertEquals("Step4:查看apk文件的基本信息，点击安装按钮即可", step());
    }

    @Test
    public void theAboutButtonExplainsTheApp() {
        guide.findViewById(R.id.layoutImageView_about).performClick();
        TextView title = Screens.latestDialog().findViewById(R.id.txt_title);
        assertEquals("关于", title.getText().toString());
    }

    @Test
    public void anImageButtonShowsItsPressImageWhilePressed() {
        ImageView about = guide.findViewById(R.id.layoutImageView_about);
        about.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 1));
        // getCreatedFromResId tells which drawable resource the view shows at this moment.
        assertEquals(R.drawable.ic_about_press, shadowOf(about.getDrawable()).getCreatedFromResId());
        about.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 1));
        // Releasing the touch restores the normal image.
        assertEquals(R.drawable.ic_about, shadowOf(about.getDrawable()).getCreatedFromResId());
    }
}
