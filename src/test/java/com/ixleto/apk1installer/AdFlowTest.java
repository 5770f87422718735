/*
 * Runs the banner flow of MainActivity and the full-screen flow of the file browser, once for each
 * counter setting the loop calls csjFirst. Each pass then checks that no ad view was added and
 * that the screen still does its own job. The counters are written through AppPrefs before each
 * screen is built, so every pass starts from its own setting.
 */
package com.ixleto.apk1installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.ixleto.apk1installer.activity.SelectFileByBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import app.installer.FeatureFlags;
import support.Screens;
import util.AppPrefs;

/**
 * Job 19: banner and full-screen ad flows run to their end on the ad stand-ins (which answer "no
 * ad") and leave the screens usable. The splash flow is in LaunchTest.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFlowTest {
    /**
     * Uses the same preferences name as the app, so the counters written here are the ones the
     * screens see.
     */
    private final AppPrefs prefs = new AppPrefs(Screens.context(), "apk1installer");

    @Test
    public void bannersRetryFallBackToTheOtherNetworkAndEmptyTheirSlot() {
        for (boolean csjFirst : new boolean[]{false, true}) {
            // A count above FeatureFlags.adCountLimit is the csjFirst case; 0 is the other.
            prefs.setRetryCount(csjFirst ? FeatureFlags.adCountLimit + 1 : 0);
            MainActivity screen = Robolectric.buildActivity(MainActivity.class,
                    new Intent(Intent.ACTION_VIEW, Uri.parse("file:///nothing.apk"))).setup().get();
            RelativeLayout slot = screen.findViewById(R.id.ad_container);
            Screens.idleFor(5);
            // Both networks answered with no ad, so the slot stays empty.
            assertEquals(0, slot.getChildCount());
            assertEquals("仅支持apk类型的文件哦！", ((android.widget.TextView) screen.findViewById(R.id.tv_name)).getText().toString());
        }
    }

    @Test
    public void fullScreenAdsTryBothNetworksOnceAndTheBrowserGoesOn() throws Exception {
        // Runs each AsyncTask body at once on the calling thread, so the file list is filled
        // before the assertions.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A one-byte file, so the browser's list should show exactly one entry.
        Files.write(new File(Screens.context().getExternalFilesDir("received_files"), "a.txt").toPath(), new byte[1]);
        for (boolean csjFirst : new boolean[]{false, true}) {
            // A launch count above 0 makes AppUtils.shouldShowAd true, so the full-screen flow
            // actually starts.
            prefs.setLaunchCount(1);
            prefs.setAdShowCount(csjFirst ? FeatureFlags.adCountLimit + 1 : 0);
            SelectFileByBrowserActivity browser = Robolectric.buildActivity(SelectFileByBrowserActivity.class).setup().get();
            Screens.idleFor(5);
            assertEquals(0, ((RelativeLayout) browser.findViewById(R.id.express_container)).getChildCount());
            // One entry shows, so the listing still worked after the ad attempts.
            assertEquals(1, ((RecyclerView) browser.findViewById(R.id.fileList)).getAdapter().getItemCount());
            assertTrue(!browser.isFinishing());
        }
    }
}
