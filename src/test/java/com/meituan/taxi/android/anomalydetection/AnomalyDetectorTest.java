/*
 * Checks the AnomalyDetector singleton's location, listen and network checks against states set
 * through Robolectric shadows, GNSS callbacks and push-token subscribers. setUp switches on its
 * flags and calls hasAnomaly once before each test. The same detector instance is shared by every
 * test.
 */
package com.meituan.taxi.android.anomalydetection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import com.meituan.taxi.android.location.GnssStatusMonitor;
import com.meituan.taxi.android.location.GnssStatusMonitor.GnssCallback;
import com.meituan.taxi.android.model.push.PushTokenStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnomalyDetectorTest {
    private Application app;
    private AnomalyDetector detector;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        detector = AnomalyDetector.getInstance();
        detector.gnssAvailable = true;
        detector.type1Enabled = true;
        detector.type2Enabled = true;
        detector.hasAnomaly(app);
    }

    @Test
    public void locationIsAbnormalWithoutPermissionGpsOrSatelliteEngine() {
        // With no location permission granted yet, location counts as abnormal.
        assertTrue(detector.hasLocationAbnormal(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Granting fine location and turning on GPS clears the abnormal state.
        assertFalse(detector.hasLocationAbnormal(app));

        GnssCallback callback = new GnssCallback(new GnssStatusMonitor(app));
        callback.onStopped();
        // A stopped GNSS report makes location abnormal again, even with permission and GPS;
        // onStarted clears it.
        assertTrue(detector.hasLocationAbnormal(app));
        callback.onStarted();
        assertFalse(detector.hasLocationAbnormal(app));
    }

    @Test
    public void listenIsAbnormalOnlyWhenBothPushTokensFail() {
        PushTokenStatus invalid = new PushTokenStatus();
        new PushTokenType1Subscriber(detector).onNext(invalid);
        // A bare PushTokenStatus given to the first subscriber does not, alone, make listen
        // abnormal.
        assertFalse(detector.hasListenAbnormal(app));
        new PushTokenType2Subscriber(detector).onError(new RuntimeException("offline"));
        // An error on the second subscriber as well turns listen abnormal.
        assertTrue(detector.hasListenAbnormal(app));
    }

    @Test
    public void networkIsAbnormalWithoutAnActiveConnection() {
        // The default shadow reports an active network.
        assertFalse(detector.hasNetworkAbnormal());
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network info stands for no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertTrue(detector.hasNetworkAbnormal());
        // hasAnomaly reports the network failure too.
        assertTrue(detector.hasAnomaly(app));
    }
}
