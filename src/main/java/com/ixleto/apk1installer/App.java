/*
 * Application subclass that adds no behaviour beyond the platform's default startup.
 */
package com.ixleto.apk1installer;

import android.app.Application;

public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
