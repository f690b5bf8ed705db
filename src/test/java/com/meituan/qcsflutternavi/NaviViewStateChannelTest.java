package com.meituan.qcsflutternavi;

import static com.meituan.qcsflutternavi.NaviViewHarness.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.tencent.map.navi.car.CarNaviView;
import com.tencent.map.navi.car.NaviMode;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.flutter.plugin.common.MethodCall;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** What Dart reads from the navigation view, the view options it sets and the view's overview. */
@RunWith(RobolectricTestRunner.class)
public class NaviViewStateChannelTest {
    private NaviViewHarness navi;

    @After
    public void close() {
        navi.close();
    }

    private int naviMode() throws Exception {
        return new JSONObject((String) navi.dart("naviView#naviMode", null).value).getInt("naviMode");
    }

    /**
     * While guiding, Dart's navigation mode and night style apply (Dart hears of the night); the
     * overview shows the remaining route (the view then resets to 3D by itself).
     */
    @Test
    public void updatedOptionsSetTheModeAndTheOverviewLeaves3d() throws Exception {
        navi = new NaviViewHarness(new HashMap<String, Object>());
        NaviViewRouteChannelTest.startGuidance(navi);

        assertEquals("success", navi.dart("map#updateOptions", map("options", map("naviMode", 1))).kind);
        assertEquals(NaviConstants.NaviMode.MODE_3D.ordinal(), naviMode());
        navi.dart("map#updateOptions", map("options", map("dayNightMode", 1)));
        assertEquals(true, navi.dart("naviView#isNight", null).value);
        assertEquals(1, navi.sentToDart("naviCallBack#onDayNightChanged").size());

        navi.dart("navi#overview", null);

        CarNaviView carView = (CarNaviView) navi.naviView().getChildAt(0);
        assertEquals(NaviMode.MODE_REMAINING_OVERVIEW, carView.getNaviMode());
    }

    /** The navigation view's own map (the Tencent map as the Meituan map) loads, and Dart moves its camera. */
    @Test
    public void theViewsMapLoadsAndDartMovesItsCamera() throws Exception {
        navi = new NaviViewHarness(new HashMap<String, Object>());

        assertEquals(1, navi.sentToDart("map#onMapLoaded").size());
        Map<String, Object> target = map("latitude", 31.23, "longitude", 121.47);
        assertEquals("success", navi.dart("camera#move", map("cameraUpdate", map("type", 8, "target", target, "zoom", 15))).kind);
        JSONObject centre = new JSONObject((String) navi.dart("map#getMapCenter", null).value);
        assertEquals(31.23, centre.getDouble("latitude"), 1e-9);
        assertEquals(121.47, centre.getDouble("longitude"), 1e-9);
    }

    /** While guiding, Dart's lockCar locks the car anew at once, and Dart hears the lock. */
    @Test
    public void lockCarLocksTheCarWhileGuiding() {
        navi = new NaviViewHarness(new HashMap<String, Object>());
        NaviViewRouteChannelTest.startGuidance(navi);
        int heard = navi.sentToDart("naviCallBack#onLockCarChanged").size();

        assertEquals("success", navi.dart("navi#lockCar", null).kind);

        assertEquals(true, navi.dart("naviView#isCarLocked", null).value);
        List<MethodCall> changes = navi.sentToDart("naviCallBack#onLockCarChanged");
        assertEquals(heard + 1, changes.size());
        assertEquals(true, ((Map<?, ?>) changes.get(heard).arguments).get("isCarLocked"));
    }

    /** The view's creation options ("options") are applied as the view is made. */
    @Test
    public void theCreationOptionsApplyToTheView() {
        Map<String, Object> options = new HashMap<>();
        options.put("enlargedIntersectionAspect", 1.25);
        navi = new NaviViewHarness(options);

        assertEquals(1.25f, navi.dart("naviView#crossImageViewRatio", null).value);
    }

    @Test
    public void theViewAnswersItsStateAndTheNavigatorsAbilities() throws Exception {
        navi = new NaviViewHarness(new HashMap<String, Object>());

        assertEquals(true, navi.dart("naviView#isCarLocked", null).value);
        assertEquals(1.5f, navi.dart("naviView#crossImageViewRatio", null).value);
        assertEquals("success", navi.dart("naviView#closeOnceCrossImageView", null).kind);
        // The Tencent navigator: several views and pick-up/drop-off, no online-hailing or retained-route callbacks.
        assertEquals(true, navi.dart("navi#isSupportMultiNaviView", null).value);
        assertEquals(true, navi.dart("navi#isSupportPickAndSend", null).value);
        assertEquals(false, navi.dart("navi#isSupportOnlineCarHailing", null).value);
        assertEquals(false, navi.dart("navi#isSupportUpdateRetainRouteCallback", null).value);
        JSONObject range = new JSONObject((String) navi.dart("navi#getMakerIndexRange", null).value);
        assertTrue(range.getInt("maxIndexRange") >= range.getInt("minIndexRange"));
        // The track id is the navigation SDK's device id (the device's Android id).
        Settings.Secure.putString(navi.context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        assertEquals("device-7", navi.dart("map#getTrackId", null).value);
    }
}
