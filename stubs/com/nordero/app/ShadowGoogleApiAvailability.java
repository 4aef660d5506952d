// Stand-in for the device's part of Google Play services: Robolectric installs no Play services
// app, so this shadow answers the availability check that UtilsTracking makes before it builds
// its tracker. The device has Play services (SUCCESS) unless a test sets another result.
package com.nordero.app;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleApiAvailability.class)
public class ShadowGoogleApiAvailability {

    public static int result = ConnectionResult.SUCCESS;

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        // Ignores the context; the real method checks the installed Play services package.
        return result;
    }
}
