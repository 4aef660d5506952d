/*
 * Shares one Google Analytics tracker, built lazily from the app_tracker XML configuration and
 * handed out only while Google Play services report success. Both initGoogleAnalyticsTracker and
 * sendGAEvent go through getTracker, so either one may create the tracker. When services are
 * unavailable they silently do nothing.
 */
package com.nordero.app.Utils;

import android.content.Context;
import android.util.Log;

import com.nordero.app.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class UtilsTracking {

    /**
     * Cached across calls; stays null until the first successful getTracker and is never reset.
     */
    private static Tracker tracker;
    static String TAG = "UtilsTracking";

    public static Tracker getTracker(Context context) {

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS returns null, even when a tracker is already cached.
        if (resultCode != ConnectionResult.SUCCESS) {
            return null;
        } else {
            if (tracker == null) {
                tracker = GoogleAnalytics.getInstance(context).newTracker(R.xml.app_tracker);
            }
            return tracker;
        }
    }

    public static void initGoogleAnalyticsTracker(Context context) {

         Tracker tracker = getTracker(context);
        if (tracker != null) {
            tracker.enableAdvertisingIdCollection(false);
            tracker.enableExceptionReporting(false);
        }

    }

    public static void sendGAEvent(Context context, String eventCategory, String eventAction, String eventLabel, long eventValue) {

        Tracker tracker = getTracker(context);
        if (tracker != null) {
            tracker.send(new HitBuilders.EventBuilder().setCategory(eventCategory)
                    .setAction(eventAction).setLabel(eventLabel).setValue(eventValue).build());
            // The log line follows the send, so nothing is logged when services are unavailable.
            Log.d("googleAnalytics", eventCategory+" : " + eventAction + " : " + eventLabel +" : " + eventValue);
        }

    }
}
