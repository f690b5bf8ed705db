/*
 * Exercises how the navigator reacts to the engine's callbacks. Where a test needs it, it first
 * drives Navigator through its public API. It then calls NativeNaviEngine's callback methods
 * reflectively through engine() and checks the listener calls and the state held in CommonData.
 * setUp initialises the navigator and registers a route listener that records start, success and
 * error events as strings. The tests report routes, locations, way-point arrivals and guidance,
 * and tearDown destroys the single navigator. engine() is public static and is also used by
 * RouteDataServiceTest.
 */
package com.meituan.sankuai.navisdk.tbt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocTypeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.NaviWayPoint;
import com.meituan.sankuai.map.navi.naviengine.model.PathMatchInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.adapter.CommonData;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultCalculateRouteListener;
import com.meituan.sankuai.navisdk.api.inside.interfaces.DefaultNavigationListener;
import com.meituan.sankuai.navisdk.api.inside.model.CalcRouteOptions;
import com.meituan.sankuai.navisdk.api.inside.model.NaviError;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;

import android.content.Context;
import android.media.AudioManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The engine's native library is not here: its stand-in (stubs/robolectric) serves every run, so each
 * native call of NativeNaviEngine does nothing and returns its default; the engine's reports are
 * then made as the native side makes them, through NativeNaviEngine's own callback methods.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviTbtEngineCallbackTest {

    /** The navigator is one for the program: each test starts on a fresh one. */
    @After
    public void tearDown() {
        Navigator.instanceDestroy();
    }

    /**
     * Route events as text, such as start 0 or success 2, compared as a whole through
     * List.toString.
     */
    private final List<String> routeEvents = new ArrayList<>();

    @Before
    public void setUp() {
        // Initialised before the listener is added, so the listener is attached to the navigator
        // that this call sets up and that tearDown destroys.
        Navigator.getInstance().init(RuntimeEnvironment.getApplication(), new InitManager.InfoProvider("test-uuid"));
        Navigator.getInstance().addCalculateRouteListener(new DefaultCalculateRouteListener() {
            @Override
            public void onCalculateRouteStart(int naviType, int planId) {
                routeEvents.add("start " + naviType);
            }

            @Override
            public void onCalculateRouteSuccess(List<com.meituan.sankuai.navisdk.tbt.model.NaviPath> paths, int naviType, int planId) {
                routeEvents.add("success " + paths.size());
            }

            @Override
            public void onCalculateRouteError(NaviError error, int naviType, int planId) {
                routeEvents.add("error " + error.errorCode);
            }
        });
    }

    @Test
    public void aRouteTheEngineReportsBecomesTheCurrentRouteWithItsEnds() throws Exception {
        // calculateRoute returns the request id that later engine reports must carry to be
        // accepted. Until one of them ends the calculation, CommonData reports it as in progress.
        int reqId = Navigator.getInstance().calculateRoute(new NaviRouteNode(39.90, 116.40, "A"),
                new NaviRouteNode(39.92, 116.42, "B"), null, new CalcRouteOptions(NaviRouteMode.Driving));
        assertTrue(((CommonData) Navigator.getInstance().getCommonData()).isRouteCalculating());

        // The start 0 event comes from this report, not from calculateRoute itself.
        engine("onCalculateRoute", 1, 0, reqId);
        // Two paths come back, with priority 2 listed first. r-main, with priority 1, becomes the
        // current route, so the lower value wins, not the list order.
        engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-alt", 2), path("r-main", 1)}, 0, reqId);

        assertEquals("[start 0, success 2]", routeEvents.toString());
        assertEquals("r-main", Navigator.getInstance().getCurrentRoute().routeId);
        assertEquals(3, Navigator.getInstance().getCurrentRoute().points.length);
        assertEquals("B", Navigator.getInstance().getCommonData().getEndNode().getPointName());
        assertFalse(((CommonData) Navigator.getInstance().getCommonData()).isRouteCalculating());
    }

    @Test
    public void aStaleResultOfAnEarlierRequestIsDroppedAndAFailureEndsTheCalculationWithItsError() throws Exception {
        int reqId = Navigator.getInstance().calculateRoute(new NaviRouteNode(39.90, 116.40, "A"),
                new NaviRouteNode(39.92, 116.42, "B"), null, new CalcRouteOptions(NaviRouteMode.Driving));

        // A report carrying reqId + 1 does not match the pending request. It is dropped, no route
        // is set, and the calculation stays open.
        engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-old", 1)}, 0, reqId + 1);
        assertNull(Navigator.getInstance().getCurrentRoute());
        assertTrue(((CommonData) Navigator.getInstance().getCommonData()).isRouteCalculating());

        // A failure with the right id ends the calculation, and the listener gets
        // ERROR_ROUTE_NETWORK. The events hold only the error, because no onCalculateRoute start
        // was reported in this test.
        engine("onCalculateRouteFailure", 1, 100, 0, 0, reqId);
        assertEquals("[error " + NaviError.ERROR_ROUTE_NETWORK + "]", routeEvents.toString());
        assertNull(Navigator.getInstance().getCurrentRoute());
        assertFalse(((CommonData) Navigator.getInstance().getCommonData()).isRouteCalculating());
    }

    @Test
    public void afterTheNavigatorIsDestroyedTheEnginesReportsReachNoOne() throws Exception {
        // Destroying drops the listener registered in setUp. The later getInstance gives a
        // navigator that holds no route.
        Navigator.instanceDestroy();

        engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-main", 1)}, 1, 0);

        assertTrue(routeEvents.isEmpty());
        assertNull(Navigator.getInstance().getCurrentRoute());
    }

    @Test
    public void aWayPointTheEngineReportsReachedIsToldToListenersAndLeavesTheRoutesWayNodes() throws Exception {
        final List<Integer> arrived = new ArrayList<>();
        Navigator.getInstance().addNavigationListener(new DefaultNavigationListener() {
            @Override
            public void onArrivedWayPoint(int index) {
                arrived.add(index);
            }
        });
        NaviPath route = path("r-main", 1);
        // The way point is placed on the route's middle point. The arrival below reports 7, the
        // same value given to its constructor, and listeners receive 7 as the index.
        route.wayPoint = new NaviWayPoint[]{
                new NaviWayPoint(1, 0, 7, new NaviPoint(route.points[1], "W", null, "", 0, 0, 0, 0, 0), 60, 1400)};
        // Reported without a calculateRoute call, the route is still taken in: its one way point
        // becomes one way node.
        engine("onCalculateRouteSuccess", 1, new NaviPath[]{route}, 1, 0);
        assertEquals(1, Navigator.getInstance().getCommonData().getWayNodes().size());

        // The arrival reaches listeners unchanged, and the reached node is removed, leaving none.
        engine("onArriveWayPoint", 7);

        assertEquals("[7]", arrived.toString());
        assertTrue(Navigator.getInstance().getCommonData().getWayNodes().isEmpty());
    }

    @Test
    public void aLocationTheEngineMatchesIsKeptWithItsPlaceOnEachRoute() throws Exception {
        // Makes r-main current, with r-alt as the second route, so the match below has a route to
        // attach to.
        reportRoute();

        LocationInfo fix = new LocationInfo(new NaviLatLng(39.9101, 116.4101), 8f, 5f, 45f, 45f, 50, 1700000000000L,
                new LocTypeInfo(1, false, false, 0), 3, true, true, 0);
        // The match list names r-main only, at coordinate index 1 with bearing 45.
        engine("onLocation", fix, new PathMatchInfo[]{new PathMatchInfo("r-main", 1, 0, 45f, 1)});

        NaviLocation last = Navigator.getInstance().getLocation();
        assertEquals(39.9101, last.latitude, 1e-9);
        assertEquals(116.4101, last.longitude, 1e-9);
        assertEquals(1, last.matchInfo.coordIndex);
        CommonData commonData = (CommonData) Navigator.getInstance().getCommonData();
        // The per-route map is keyed by route id. r-alt got no match, so it has no entry at all.
        assertEquals(45f, commonData.getLastLocPathMathInfoMap().get("r-main").routeBearing, 0f);
        assertNull(commonData.getLastLocPathMathInfoMap().get("r-alt"));
    }

    @Test
    public void guidanceTheEngineSpeaksTakesTheAudioFocusAndReachesTheListenersText() throws Exception {
        final List<String> spoken = new ArrayList<>();
        Navigator.getInstance().addNavigationListener(new DefaultNavigationListener() {
            @Override
            public void onTts(NaviTts naviTts) {
                spoken.add(naviTts.text);
            }
        });

        // The guidance text goes to onTts. With the inner voice on, the navigator also requests
        // transient audio focus that lets other audio duck.
        engine("onGuidance", new GuidanceInfo("前方300米右转", 1, 1, 0, false, "g-1"));

        assertEquals("[前方300米右转]", spoken.toString());
        AudioManager audio = (AudioManager) NaviInit.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK,
                shadowOf(audio).getLastAudioFocusRequest().durationHint);
    }

    @Test
    public void aLocationOffEveryRouteIsKeptWithoutAMatchAndGuidanceWithTheInnerVoiceOffIsOnlyHandedOn() throws Exception {
        reportRoute();
        // With an empty match array the fix is still kept as the location, but matchInfo is null.
        engine("onLocation", new LocationInfo(new NaviLatLng(39.95, 116.45), 8f, 5f, 0f, 0f, 50, 1700000000000L,
                new LocTypeInfo(1, false, false, 0), 3, false, false, 0), new PathMatchInfo[0]);
        assertEquals(39.95, Navigator.getInstance().getLocation().latitude, 1e-9);
        assertNull(Navigator.getInstance().getLocation().matchInfo);

        final List<String> spoken = new ArrayList<>();
        Navigator.getInstance().addNavigationListener(new DefaultNavigationListener() {
            @Override
            public void onTts(NaviTts naviTts) {
                spoken.add(naviTts.text);
            }
        });
        // With the inner voice turned off, the text still reaches onTts, but no audio focus is
        // requested at all.
        Navigator.getInstance().getNaviGlobalSettings().setUseInnerVoice(false, true);
        engine("onGuidance", new GuidanceInfo("前方路口左转", 1, 1, 0, false, "g-2"));

        assertEquals("[前方路口左转]", spoken.toString());
        AudioManager audio = (AudioManager) NaviInit.getContext().getSystemService(Context.AUDIO_SERVICE);
        assertNull(shadowOf(audio).getLastAudioFocusRequest());
    }

    /**
     * The same calculate-then-report sequence as the first test, leaving r-main current and r-alt
     * second.
     */
    private void reportRoute() throws Exception {
        int reqId = Navigator.getInstance().calculateRoute(new NaviRouteNode(39.90, 116.40, "A"),
                new NaviRouteNode(39.92, 116.42, "B"), null, new CalcRouteOptions(NaviRouteMode.Driving));
        engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-alt", 2), path("r-main", 1)}, 0, reqId);
    }

    /**
     * Builds an engine path from A to B over three fixed points with the given route id. priority
     * fills the first two constructor arguments, and the rest are empty arrays, zeros or null.
     */
    public static NaviPath path(String routeId, int priority) {
        NaviLatLng[] points = {new NaviLatLng(39.90, 116.40), new NaviLatLng(39.91, 116.41), new NaviLatLng(39.92, 116.42)};
        NaviPoint start = new NaviPoint(points[0], "A", null, "", 0, 0, 0, 0, 0);
        NaviPoint end = new NaviPoint(points[2], "B", null, "", 0, 0, 0, 0, 0);
        return new NaviPath(priority, priority, 0, "", null, null, null, 0, 0, null, null, start, end,
                120, 2800, 2800, 0, new NaviWayPoint[0], new String[]{"Main Rd"}, points,
                new com.meituan.sankuai.map.navi.naviengine.model.NaviStep[0],
                new com.meituan.sankuai.map.navi.naviengine.model.NaviLink[0],
                new com.meituan.sankuai.map.navi.naviengine.model.ServiceAreaInfo[0], null,
                new com.meituan.sankuai.map.navi.naviengine.model.CameraInfo[0], routeId, "req", 0, null, null, null);
    }

    /** Calls the engine's callback as its native side does. */
    public static void engine(String callback, Object... args) throws Exception {
        // Matches a declared method by name and argument count only, and invokes the first match
        // on the engine singleton; among overloads with equal counts the choice follows
        // getDeclaredMethods, whose order is unspecified. setAccessible lets non-public callbacks
        // be called. invoke unboxes boxed arguments, and an exception thrown inside the callback
        // arrives wrapped in InvocationTargetException.
        for (Method method : NativeNaviEngine.class.getDeclaredMethods()) {
            if (method.getName().equals(callback) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                method.invoke(NativeNaviEngine.getInstance(), args);
                return;
            }
        }
        // No callback with that name and argument count exists on NativeNaviEngine.
        throw new NoSuchMethodException(callback);
    }
}
