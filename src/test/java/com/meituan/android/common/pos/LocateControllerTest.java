/*
 * Exercises LocateController under Robolectric. A Horn "navilocate" config feeds log caps into
 * UploadFileControl and PosEnvironment, and dispatched engine fixes are routed to observers by
 * sensor type and thinned by interval. Observers are refused without location permission, and
 * engine log lines bump the UninstallMonitor counters. Each test builds its controller through
 * attached, and the @After step puts the shared singletons back.
 */
package com.meituan.android.common.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.content.Loader;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.pos.utils.PosEnvironment;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.uploadfile.UninstallMonitor;
import com.meituan.uploadfile.UploadFileControl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocateControllerTest {

    /**
     * Collects every result it is given, so tests can count them and read their coordinates.
     */
    static class Listener implements LocationListener {
        final List<LocationResult> got = new ArrayList<>();

        @Override
        public void onLocation(LocationResult result) {
            got.add(result);
        }
    }

    /**
     * Grants fine and coarse location only when asked to, then calls initContext before
     * attachLoader.
     */
    private static LocateController attached(boolean permitted) {
        Application app = RuntimeEnvironment.getApplication();
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        LocateController controller = new LocateController();
        controller.initContext(app);
        controller.attachLoader(new Loader<MtLocation>(app));
        return controller;
    }

    private static LocationInfo fix(double lat, double lng) {
        LocationInfo info = new LocationInfo();
        info.naviLatLng = new NaviLatLng(lat, lng);
        return info;
    }

    /**
     * The Horn config, the stored log_switch pref, the upload caps and the storage cap are all
     * shared, so each is reset to keep one test's values out of the next.
     */
    @After
    public void dropTheLocateConfig() {
        Horn.update("navilocate", null);
        if (ConfigCenter.getSharedPrefs() != null) {
            ConfigCenter.getSharedPrefs().edit().remove("log_switch").commit();
        }
        UploadFileControl.getInstance().setTotalSize("1024");
        UploadFileControl.getInstance().setBabelOpen(true);
        UploadFileControl.getInstance().setUploadFile("true");
        PosEnvironment.setMaxSizeMb("1024");
    }

    @Test
    public void theLocateConfigFromHornSetsTheLogCapsAndALaterConfigWithoutItKeepsTheStoredOne() {
        attached(true);
        UploadFileControl upload = UploadFileControl.getInstance();

        // log_switch holds a second JSON document as a string, and its logger sets totalSize to
        // 200 and turns isbabelopen off.
        Horn.update("navilocate", "{\"log_switch\":\"{\\\"logger\\\":{\\\"totalSize\\\":\\\"200\\\","
                + "\\\"isbabelopen\\\":false}}\"}");
        // The size is given in megabytes, so 200 reads back as 200 * 1024 * 1024 = 209715200
        // bytes.
        assertEquals(200L * 1024 * 1024, upload.getTotalSizeBytes());
        assertEquals(200L * 1024 * 1024, PosEnvironment.getMaxSizeBytes());
        assertFalse(upload.isBabelOpen());

        // The cap is set back to 1024 by hand, and then a config with no log_switch brings back
        // the stored 200.
        upload.setTotalSize("1024");
        Horn.update("navilocate", "{}");
        assertEquals(200L * 1024 * 1024, upload.getTotalSizeBytes());
    }

    @Test
    public void engineFixesReachTheObserversOfTheirSensorTypeThinnedToEachInterval() {
        LocateController controller = attached(true);
        Listener everyOther = new Listener();
        Listener pva = new Listener();
        // The arguments after the listener are the sensor type and the interval: everyOther takes
        // type 1 at 5, and pva takes type 2 at 1.
        controller.addObserver(everyOther, 1, 5);
        controller.addObserver(pva, 2, 1);
        assertTrue(controller.hasObserver(everyOther));

        // The engine's fixes come every 10 units; an observer of 5 gets every second one.
        for (int i = 0; i < 4; i++) {
            controller.dispatchLocation(fix(30 + i, 116.4), 1, 10);
        }
        // Of latitudes 30, 31, 32 and 33, only 30 and 32 are delivered.
        assertEquals(2, everyOther.got.size());
        assertEquals(30, everyOther.got.get(0).mtLocation.getLatitude(), 1e-9);
        assertEquals(32, everyOther.got.get(1).mtLocation.getLatitude(), 1e-9);
        assertEquals(116.4, everyOther.got.get(1).mtLocation.getLongitude(), 1e-9);
        assertEquals(0, pva.got.size());

        controller.dispatchLocation(fix(31, 121), 2, 1);
        assertEquals(1, pva.got.size());

        controller.removeObserver(everyOther);
        controller.removeObserver(pva);
        assertFalse(controller.hasObserver(everyOther));
        controller.dispatchLocation(fix(33, 116.4), 1, 10);
        // After removal, the fix at latitude 33 reaches no one, so the count stays at 2.
        assertEquals(2, everyOther.got.size());
    }

    @Test
    public void withoutLocationPermissionNoObserverIsTakenOn() {
        LocateController controller = attached(false);
        Listener listener = new Listener();
        controller.addObserver(listener, 1, 1);
        // Without permission, addObserver takes nothing on, so later fixes are not delivered
        // either.
        assertFalse(controller.hasObserver(listener));
        controller.dispatchLocation(fix(30, 116.4), 1, 1);
        assertEquals(0, listener.got.size());
    }

    @Test
    public void engineLogLinesOfNewLogsCountWifiBeforeCellularAndNotInSingleMode() {
        LocateController controller = attached(true);
        UninstallMonitor monitor = UninstallMonitor.getInstance();
        // The monitor counters are shared, so the test compares against their values at the start.
        int wifi = monitor.getWifiCount();
        int cellular = monitor.getCellularCount();

        // The first line names both networks, but only wifi is counted for it; the second line
        // counts cellular.
        controller.onNaviPosEngineLog("PE_NewLog wifi cellular");
        controller.onNaviPosEngineLog("PE_NewLog cellular");
        assertEquals(wifi + 1, monitor.getWifiCount());
        assertEquals(cellular + 1, monitor.getCellularCount());

        // Mode 1 stops the counting, so wifi stays at its earlier value.
        controller.setLocateMode(1);
        controller.onNaviPosEngineLog("PE_NewLog wifi");
        assertEquals(wifi + 1, monitor.getWifiCount());
    }
}
