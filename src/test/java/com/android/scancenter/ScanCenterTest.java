/*
 * Drives BLE scans under Robolectric with the scan and fine location permissions granted, GPS
 * enabled and the adapter on, and records callbacks in a small listener. One test feeds a platform
 * scan result through the shadow LE scanner and checks that the device reaches the listener and
 * that stopping ends the scan. The others use their own controller to reach each refusal in turn:
 * a repeated tag, Bluetooth off, a missing location or scan permission, and a sixth start within
 * thirty seconds.
 */
package com.android.scancenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.location.LocationManager;
import android.support.annotation.NonNull;

import com.android.scancenter.scan.ScanController;
import com.android.scancenter.scan.api.AbstractScanApi;
import com.android.scancenter.scan.callback.ScanListener;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.exception.BleDisableScanError;
import com.android.scancenter.scan.exception.BleLocationPermissionError;
import com.android.scancenter.scan.exception.BlePermissionException;
import com.android.scancenter.scan.exception.BleRepetitionScanRequestError;
import com.android.scancenter.scan.exception.BleScanTooFrequentException;
import com.android.scancenter.scan.setting.ScanConfig;
import com.android.scancenter.scan.setting.ScanSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The BLE scan chain: a scan passes the permission, Bluetooth, location and frequency checks,
 * runs on the platform LE scanner, hands found devices to its listener and ends with all of them.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanCenterTest {

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setUp makes every check pass, so each test takes away only the condition whose refusal
        // it wants to see.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
    }

    @Test
    public void scanDeliversFoundDevicesAndFinishesOnStop() throws Exception {
        Listener listener = new Listener(1);
        // As the location provider does: the setting carries the caller's tag, the start a token.
        ScanSetting setting = new ScanSetting.Builder(new ScanConfig.Builder().build()).setTag("door").build();

        // The tag door is the key that isScanning and stopScan look the scan up by, and the last
        // argument is a separate token.
        ScanCenter.startScanTagged(app, setting, listener, "token");
        assertEquals(Boolean.TRUE, listener.started);
        assertTrue(ScanCenter.isScanning("door"));

        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        // The shadow scanner holds the callback the scan registered with the platform, and calling
        // it directly acts as a device being found.
        ScanCallback platform = scanner.getScanCallbacks().iterator().next();
        platform.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:11:22:33:AA:BB"), null, -60, 1L));
        // The latch counts one device and is awaited for up to 30 seconds, so the test does not
        // assume the result is delivered at once.
        assertTrue(listener.found.await(30, TimeUnit.SECONDS));
        assertEquals("00:11:22:33:AA:BB", listener.results.get(0).getAddress());

        ScanCenter.stopScan("door");
        assertFalse(ScanCenter.isScanning("door"));
        // Stopping must call onFinished once and remove the platform callback from the scanner.
        assertEquals(1, listener.finished.size());
        assertTrue(scanner.getScanCallbacks().isEmpty());
    }

    @Test
    public void checksStopTheChainWithTheirError() {
        // These refusal checks build a controller through createScanner and do not go through
        // ScanCenter.
        ScanController controller = AbstractScanApi.createScanner().createController();
        ScanSetting setting = new ScanSetting.Builder(new ScanConfig.Builder().build()).setTag("t").build();

        Listener first = new Listener(1);
        controller.startScanTagged(app, setting, first, "t");
        Listener again = new Listener(1);
        // Starting the same tag while the first scan is still running must be refused with a
        // repetition error, and the first scan is then stopped so the later steps begin without
        // it.
        controller.startScanTagged(app, setting, again, "t");
        assertEquals(Boolean.FALSE, again.started);
        assertTrue(again.error instanceof BleRepetitionScanRequestError);
        controller.stopScan("t");

        // Each following step changes one more condition and leaves the earlier ones as they are.
        shadowOf(adapter).setEnabled(false);
        Listener off = new Listener(1);
        controller.startScanTagged(app, setting, off, "t");
        assertTrue(off.error instanceof BleDisableScanError);

        // Bluetooth is turned back on so that only the denied location permission can fail this
        // start.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(adapter).setEnabled(true);
        Listener noLocation = new Listener(1);
        controller.startScanTagged(app, setting, noLocation, "t");
        assertTrue(noLocation.error instanceof BleLocationPermissionError);

        // Location is still denied here, so expecting the Bluetooth permission error means that
        // permission is checked before location in the chain.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        Listener noBluetooth = new Listener(1);
        controller.startScanTagged(app, setting, noBluetooth, "t");
        assertEquals(Boolean.FALSE, noBluetooth.started);
        assertTrue(noBluetooth.error instanceof BlePermissionException);
    }

    @Test
    public void sixthScanWithinThirtySecondsIsRefused() {
        ScanController controller = AbstractScanApi.createScanner().createController();
        // Five starts, each stopped at once, must all succeed, and the sixth on the same
        // controller is expected to be refused as too frequent.
        for (int i = 0; i < 5; i++) {
            Listener listener = new Listener(1);
            controller.startScanTagged(app, new ScanSetting.Builder(new ScanConfig.Builder().build()).setTag("f").build(), listener, "token");
            assertEquals(Boolean.TRUE, listener.started);
            controller.stopScan("f");
        }
        Listener sixth = new Listener(1);
        controller.startScanTagged(app, new ScanSetting.Builder(new ScanConfig.Builder().build()).setTag("f").build(), sixth, "token");
        assertEquals(Boolean.FALSE, sixth.started);
        assertTrue(sixth.error instanceof BleScanTooFrequentException);
    }

    /**
     * started keeps only the first onScanStarted value, and found counts down once for each device
     * delivered so a test can wait for the number it expects.
     */
    private static class Listener implements ScanListener {
        Boolean started;
        Exception error;
        final List<BleDevice> results = new ArrayList<>();
        List<BleDevice> finished;
        final CountDownLatch found;

        Listener(int expected) {
            found = new CountDownLatch(expected);
        }

        @Override
        public void onScanStarted(boolean started) {
            // Null means the callback has not come yet, so a later call cannot overwrite the first
            // answer.
            if (this.started == null) {
                this.started = started;
            }
        }

        @Override
        public void onScanFailed(Exception e) {
            error = e;
        }

        @Override
        public void onResult(@NonNull List<BleDevice> devices) {
            results.addAll(devices);
            for (int i = 0; i < devices.size(); i++) {
                found.countDown();
            }
        }

        @Override
        public void onFinished(List<BleDevice> devices) {
            finished = devices;
        }
    }
}
