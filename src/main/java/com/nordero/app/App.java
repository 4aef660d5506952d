/*
 * Sets up the analytics tracker through UtilsTracking each time the application process starts.
 */
package com.nordero.app;

import android.app.Application;

import com.nordero.app.Utils.UtilsTracking;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsTracking.initGoogleAnalyticsTracker(this);
    }
}
