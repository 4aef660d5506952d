/*
 * Checks UtilsTracking under Robolectric against the real Analytics library in dry-run mode. Hits
 * are never sent; they are read back from the shadow log. The tracker is cached in a private
 * static field, which tearDown clears by reflection. A shadow of the Play services availability
 * check lets one test simulate a device without Play services.
 */
package com.nordero.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.Application;
import android.util.Log;

import com.google.android.gms.analytics.ExceptionReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.nordero.app.Utils.UtilsTracking;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTrackingTest {

    private Application app;

    @Before
    public void setUp() {
        // Verbose logging is needed because the "Would have sent hit" lines are only recorded at
        // that level.
        ShadowLog.setLoggable("GAv4", Log.VERBOSE);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permission.INTERNET, permission.ACCESS_NETWORK_STATE);
        GoogleAnalytics.getInstance(app).setDryRun(true);
    }

    /** Forgets the cached tracker, so that each test sees only what its own start made. */
    @After
    public void tearDown() throws Exception {
        // The field is static, so set takes a null receiver, and the next call has to build a new
        // tracker.
        cachedTracker().set(null, null);
    }

    private static Field cachedTracker() throws Exception {
        Field field = UtilsTracking.class.getDeclaredField("tracker");
        field.setAccessible(true);
        return field;
    }

    /** Waits, with a bound, for Analytics' worker thread to log the dry-run hits. */
    private static List<String> hits(int expected) throws InterruptedException {
        List<String> hits = List.of();
        // Gives up after 50 × 100 ms = 5 s and then returns fewer hits than expected. An
        // empty-check test therefore always waits the full 5 s.
        for (int i = 0; i < 50 && hits.size() < expected; i++) {
            Thread.sleep(100);
            hits = ShadowLog.getLogsForTag("GAv4").stream().map(l -> l.msg)
                    .filter(m -> m.contains("Would have sent hit") && m.contains("t=event"))
                    .collect(Collectors.toList());
        }
        return hits;
    }

    @Test
    public void startSetsUpTheTracker() throws Exception {
        // Robolectric creates the manifest's App and runs onCreate before each test, so the cache
        // is already filled.
        assertTrue(app instanceof App);
        assertNotNull(cachedTracker().get(null));
    }

    @Test
    public void getTrackerGivesTheConfiguredTrackerOnce() {
        Tracker tracker = UtilsTracking.getTracker(app);
        assertEquals("UA-00000000-1", tracker.get("&tid"));
        // The second call must return the cached instance rather than build another.
        assertSame(tracker, UtilsTracking.getTracker(app));
    }

    @Test
    public void initTurnsExceptionReportingOff() {
        // Enabling exception reporting installs an ExceptionReporter as the default
        // uncaught-exception handler, which init is expected to remove.
        UtilsTracking.getTracker(app).enableExceptionReporting(true);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
        UtilsTracking.initGoogleAnalyticsTracker(app);
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionReporter);
    }

    @Test
    public void sendGAEventSendsEachEventWithItsValues() throws Exception {
        UtilsTracking.sendGAEvent(app, "Shop", "Buy", "Boots", 42);
        UtilsTracking.sendGAEvent(app, "Menu", "Open", "Help", 7);
        List<String> hits = hits(2);
        assertEquals(2, hits.size());
        // The dry-run log lists hit parameters in key order (ea, ec, el, ev), not in argument
        // order.
        assertTrue(hits.get(0).contains("ea=Buy, ec=Shop, el=Boots, ev=42,"));
        assertTrue(hits.get(1).contains("ea=Open, ec=Menu, el=Help, ev=7,"));
        // Besides the hit, sendGAEvent logs "Category : Action : Label : Value" under its own tag,
        // once per event and in call order.
        assertEquals(List.of("Shop : Buy : Boots : 42", "Menu : Open : Help : 7"),
                ShadowLog.getLogsForTag("googleAnalytics").stream().map(l -> l.msg)
                        .collect(Collectors.toList()));
    }

    @Test
    public void withoutPlayServicesNothingIsSent() throws Exception {
        // The shadow's result is static and shared by all tests, so the finally block restores
        // SUCCESS even if an assertion fails.
        ShadowGoogleApiAvailability.result = ConnectionResult.SERVICE_MISSING;
        try {
            assertNull(UtilsTracking.getTracker(app));
            UtilsTracking.initGoogleAnalyticsTracker(app);
            UtilsTracking.sendGAEvent(app, "Shop", "Buy", "Boots", 42);
        } finally {
            ShadowGoogleApiAvailability.result = ConnectionResult.SUCCESS;
        }
        assertTrue(ShadowLog.getLogsForTag("googleAnalytics").isEmpty());
        assertTrue(hits(1).isEmpty());
    }
}
