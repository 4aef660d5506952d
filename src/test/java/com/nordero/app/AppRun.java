/*
 * Runs the app under Robolectric and sends one analytics event taken from a system property.
 * Analytics is in dry-run mode, so the hit is only written to the log and echoed to the console.
 * The method then waits for that log line to appear.
 */
package com.nordero.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.nordero.app.Utils.UtilsTracking;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Starts the app in Robolectric and sends the event given as -Devent=Category,Action,Label,Value. */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    @Test
    public void run() throws Exception {
        // Sends shadowed log output to stdout so the logged hit shows in the console.
        ShadowLog.stream = System.out;
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
        // Dry run keeps the hit off the network; Analytics logs it instead.
        GoogleAnalytics.getInstance(app).setDryRun(true);
        // A limit of 4 gives at most four parts, and the trim lets "Shop,Buy,Boots, 42" parse to
        // value 42.
        String[] event = System.getProperty("event", "").split(",", 4);
        UtilsTracking.sendGAEvent(app, event[0], event[1], event[2], Long.parseLong(event[3].trim()));
        // Hits are dispatched on another thread, so this polls for up to 100 × 100 ms = 10 s
        // before the JVM exits.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("GAv4").stream()
                .noneMatch(l -> l.msg.contains("t=event")); i++) {
            Thread.sleep(100);
        }
    }
}
