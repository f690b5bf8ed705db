/*
 * Starts OnRoadService with work status on, in an environment where both location permissions are
 * granted and GPS is enabled. It simulates one GPS location and checks that the service posts it
 * to AppEventBus as a LocationInfo with the same coordinates. A UserChangedEvent(false) posted
 * afterwards must make the service stop itself. The subscriber is registered before the service
 * starts and unregistered in tearDown, so the shared bus keeps no listener from this test.
 */
package com.meituan.taxi.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.qcs.android.location.base.provider.LocationInfo;
import com.meituan.taxi.android.model.busevent.UserChangedEvent;
import com.meituan.taxi.android.util.AppEventBus;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OnRoadServiceTest {
    /**
     * Every LocationInfo the bus delivers while the subscriber is registered, in arrival order.
     */
    private final List<LocationInfo> posted = new ArrayList<>();
    private final Object subscriber = new Object() {
        @Subscribe
        public void onLocation(LocationInfo location) {
            posted.add(location);
        }
    };

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the shared bus never keeps this test's subscriber.
        AppEventBus.getInstance().unregister(subscriber);
    }

    @Test
    public void onRoadTheServiceTracksGpsFixesUntilTheUserChanges() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before the service starts, so its location request
        // is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        AppEventBus.getInstance().register(subscriber);

        Intent start = new Intent(app, OnRoadService.class).putExtra("extra_work_status", true);
        // create then startCommand(0, 1) runs onCreate and onStartCommand with flags 0 and start
        // id 1, so the service is listening before a location is simulated.
        OnRoadService service = Robolectric.buildService(OnRoadService.class, start).create().startCommand(0, 1).get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
        // Idling the main looper delivers the simulated location, and any post that follows it,
        // before the assertions run.
        shadowOf(Looper.getMainLooper()).idle();

        // One post for the single simulated location, with latitude and longitude matched to
        // within 1e-9.
        assertEquals(1, posted.size());
        assertEquals(39.9, posted.get(0).latitude, 1e-9);
        assertEquals(116.4, posted.get(0).longitude, 1e-9);

        AppEventBus.getInstance().post(new UserChangedEvent(false));
        // An Otto post runs its handlers on the calling thread, so the self-stop can be checked at
        // once without idling.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
