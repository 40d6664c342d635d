/*
 * Checks the LocationUtils singleton against a shadowed location manager with fine location
 * granted and both GPS and network providers enabled. Each test reads the registered requests per
 * provider and feeds fixes through simulateLocation. It idles the main looper so queued listener
 * calls run before the fixes are counted. The second test checks that a caller registering after a
 * last known fix, behind an earlier caller, still gets a later fix.
 */
package com.fenravo.labour.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilsTest {

    private AppCompatActivity activity;
    private ShadowLocationManager shadow;

    @Before
    public void enableProviders() {
        // Granted first, since location requests need this permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        shadow = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        // Both providers are enabled, so choosing network over GPS reflects a preference rather
        // than GPS being unavailable.
        shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadow.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
    }

    @Test
    public void getLocationsPrefersNetworkProviderAndRemoveStopsUpdates() {
        List<Location> fixes = new ArrayList<>();
        LocationListener listener = fixes::add;

        LocationUtils.getInstance().getLocations(activity, listener);
        // One network request and no GPS request: with both providers on, network is chosen.
        assertEquals(1, shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
        assertTrue(shadow.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        shadow.simulateLocation(fix);
        // The fix reaches the listener through the main looper, so the looper is idled before
        // counting.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());

        LocationUtils.getInstance().removeLocationManager();
        // removeLocationManager unregisters the listener, leaving no network request behind.
        assertTrue(shadow.getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }

    @Test
    public void callerAfterALastKnownLocationStillGetsUpdates() {
        // This fix becomes the last known location before any listener registers.
        shadow.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        // A first caller with an empty listener registers while the last known fix exists.
        LocationUtils.getInstance().getLocations(activity, location -> {
        });
        List<Location> fixes = new ArrayList<>();
        LocationUtils.getInstance().getLocations(activity, fixes::add);
        shadow.simulateLocation(new Location(LocationManager.NETWORK_PROVIDER));
        shadowOf(Looper.getMainLooper()).idle();
        LocationUtils.getInstance().removeLocationManager();
        // Exactly one fix reaches the second caller's listener before updates are removed.
        assertEquals(1, fixes.size());
    }
}
