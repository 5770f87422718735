/*
 * Launches MySplashTTActivity under Robolectric and follows it from the terms dialog, through the
 * splash ad flow, to SelectFileByBrowserActivity. It also opens the policy and terms pages from
 * the dialog's links. Agreement is stored through AppPrefs under the "apk1installer" name, so a
 * test that sets it first skips the dialog. assertEndsOnBrowser requires the splash to be
 * finishing and exactly one started activity, the browser. The timeout test edits the main
 * looper's message queue to drop messages that are already due, so only later work can end the
 * splash.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixleto.apk1installer.activity.SelectFileByBrowserActivity;
import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.installer.FeatureFlags;
import support.Screens;
import util.AppPrefs;

/** Jobs 1, 2, 17 and the splash ad flow: consent, splash to the browser, the two pages. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * setup() runs the whole start-up lifecycle, and idling lets the dialog or ad work posted
     * during it run.
     */
    private MySplashTTActivity launch() {
        MySplashTTActivity splash = Robolectric.buildActivity(MySplashTTActivity.class).setup().get();
        Screens.idle();
        return splash;
    }

    /** Runs the splash's ad flow (the stand-ins answer "no ad") to its end. */
    private void assertEndsOnBrowser(MySplashTTActivity splash) {
        // Idles through delayed work as well, so an ending reached by timeout counts just like one
        // reached by an early answer.
        Screens.idleFor(10);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectFileByBrowserActivity.class.getName(), next.getComponent().getClassName());
        // A second started activity would mean the flow ended twice.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aSilentAdNetworkEndsOnTheBrowserAtTheTimeout() {
        new AppPrefs(Screens.context(), "apk1installer").setPolicyAgreed(true);
        // Only create() has run, so the answers it posted are still queued and can be removed
        // before start().
        ActivityController<MySplashTTActivity> splash = Robolectric.buildActivity(MySplashTTActivity.class).create();
        // The networks' answers are due now: drop them, as if they never came.
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // mMessages is the head of the queue's private linked list, which is ordered by due time.
        // Following next while getWhen() is not later than now skips every message that is already
        // due.
        Message next = ReflectionHelpers.getField(queue, "mMessages");
        while (next != null && next.getWhen() <= SystemClock.uptimeMillis()) {
            next = ReflectionHelpers.getField(next, "next");
        }
        // Making the first not-yet-due message the head drops the skipped ones and keeps all later
        // messages.
        ReflectionHelpers.setField(queue, "mMessages", next);
        assertEndsOnBrowser(splash.start().resume().visible().get());

        // A network's answer that comes after the timeout opens no second browser.
        splash.get().onNoAD(AdError.noAd());
        // The failure callback was called by hand after the browser had already opened; idling
        // gives any launch it posted a chance to happen before the check.
        Screens.idleFor(10);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void firstLaunchAgreeingReachesTheBrowserAndIsRemembered() {
        MySplashTTActivity splash = launch();
        // With no stored agreement, launching shows the terms dialog first.
        Dialog dialog = Screens.latestDialog();
        assertEquals("服务条款和隐私政策提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        Screens.click(dialog, R.id.btn_pos);
        assertTrue(new AppPrefs(splash, "apk1installer").isPolicyAgreed());
        assertEndsOnBrowser(splash);

        MySplashTTActivity later = launch();
        // The agreement stored by the first launch means no dialog appears on the second.
        assertNull(Screens.latestDialog());
        assertEndsOnBrowser(later);
    }

    @Test
    public void decliningClosesTheApp() {
        MySplashTTActivity splash = launch();
        Screens.click(Screens.latestDialog(), R.id.btn_neg);
        assertTrue(splash.isFinishing());
        assertFalse(new AppPrefs(splash, "apk1installer").isPolicyAgreed());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void splashEndsOnTheBrowserWhenTheCountersPickTheOtherNetwork() {
        AppPrefs prefs = new AppPrefs(Screens.context(), "apk1installer");
        prefs.setPolicyAgreed(true);
        // A flow count above FeatureFlags.adCountLimit makes the counters choose the other ad
        // network; the test only requires the same end.
        prefs.setAdFlowCount(FeatureFlags.adCountLimit + 1);
        assertEndsOnBrowser(launch());
    }

    private String pageOf(Activity page) throws Exception {
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        try (InputStream in = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            return ((TextView) page.findViewById(R.id.title)).getText() + "|" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theDialogLinksOpenThePrivacyPolicyAndTheUserTerms() throws Exception {
        MySplashTTActivity splash = launch();
        Dialog dialog = Screens.latestDialog();
        Screens.click(dialog, R.id.clause_privacy);
        Activity policy = Screens.follow(splash);
        assertTrue(policy instanceof PolicyActivity);
        String privacy = pageOf(policy);
        assertTrue(privacy.startsWith("隐私政策|") && privacy.contains("存储"));
        WebView web = policy.findViewById(R.id.webview);
        // A true return means the client loads the link itself inside the same WebView, as the
        // next check confirms.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/yhxy.html"));
        assertEquals("file:///android_asset/yhxy.html", shadowOf(web).getLastLoadedUrl());
        policy.findViewById(R.id.back).performClick();
        assertTrue(policy.isFinishing());

        // Clears the fast-click guard so the second link is not swallowed as a repeat tap.
        Screens.resetFastClick();
        Screens.click(dialog, R.id.clause_user);
        Activity terms = Screens.follow(splash);
        assertTrue(terms instanceof UserClauseActivity);
        assertTrue(pageOf(terms).startsWith("用户协议|"));
    }

    @Test
    public void aSecondTapWithinTheFastClickIntervalIsIgnored() {
        MySplashTTActivity splash = launch();
        Dialog dialog = Screens.latestDialog();
        Screens.click(dialog, R.id.clause_privacy);
        // Tapped right after the first link with no reset, so it falls inside the fast-click
        // interval and starts nothing.
        dialog.findViewById(R.id.clause_user).performClick();
        assertTrue(Screens.follow(splash) instanceof PolicyActivity);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
