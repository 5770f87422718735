/*
 * Launches the manifest's launcher activity under Robolectric and follows each screen that
 * finishes to the one it opened. It then prints the final screen, with the title of any dialog on
 * top, and renders the screen to a PNG. Native graphics mode is what lets the saved image contain
 * real drawing.
 */
package com.ixleto.apk1installer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import support.Screens;

/**
 * Starts the app as Android would (README): the manifest's launcher activity, run until it
 * settles, following the screens it opens; prints the screen that shows and saves it as a PNG.
 * Not part of the test suite; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The package manager resolves the launcher from the manifest, so the start matches a tap
        // on the launcher icon.
        Intent launch = Screens.context().getPackageManager().getLaunchIntentForPackage(Screens.context().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        Screens.idleFor(5);
        // Stops at the first screen that is not finishing, or when Screens.follow returns null.
        for (Activity next; screen.isFinishing() && (next = Screens.follow(screen)) != null; ) {
            screen = next;
            Screens.idleFor(5);
        }
        Dialog dialog = Screens.latestDialog();
        // The dialog's title is read by the id txt_title, so this expects a dialog whose layout
        // has that view.
        String over = dialog == null ? "" : " with the dialog \""
                + ((TextView) dialog.findViewById(R.id.txt_title)).getText() + "\" over it";
        // The path is relative to the working directory the test runs in.
        File png = new File("target/start-screen.png");
        Screens.savePng(screen, png);
        System.out.println("Showing: " + screen.getClass().getName() + over);
        System.out.println("Saved: " + png.getAbsolutePath());
    }
}
