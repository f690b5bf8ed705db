/*
 * Each test makes a navigation view through NaviViewHarness with default options (the Tencent
 * provider) and closes it afterwards, so no guidance or destination carries over between tests.
 * Calls go through navi.dart on the view's channel. Outcomes are read from the Answer, from the
 * calls the view sent back to Dart, and from fields read by reflection out of the Tencent engine.
 * The route() and startGuidance helpers are static so other test classes can reuse the same route.
 * The answered codes the tests expect are 0 for an accepted change, 2 for a route change without
 * guidance and -1 for a backup route change that is refused.
 */
package com.meituan.qcsflutternavi;

import static com.meituan.qcsflutternavi.NaviViewHarness.map;
import static com.meituan.qcsflutternavi.NaviViewHarness.point;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.qcsflutternavi.NaviViewHarness.Answer;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RouteData;

import io.flutter.plugin.common.MethodCall;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The navigation view's route methods as Dart calls them: route search, start and stop of
 * guidance, and the changes of destination, waypoints and route while guiding.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviViewRouteChannelTest {
    /**
     * A new harness, and so a new engine and view, is made for every test.
     */
    private NaviViewHarness navi;

    @Before
    public void createNaviView() {
        // The map must be mutable, because the harness adds the provider and agreePrivacy entries
        // to it.
        navi = new NaviViewHarness(new HashMap<String, Object>());
    }

    @After
    public void close() {
        // Stops any guidance that was started and resets the Tencent provider, so the next test's
        // engine starts with no destination.
        navi.close();
    }

    static Map<String, Object> route() {
        // Returns a new mutable map on every call, so a test can change an entry without affecting
        // other tests. The route runs from (39.90, 116.30) to (39.95, 116.40).
        return map("startPoint", point(39.90, 116.30), "endPoint", point(39.95, 116.40), "isUseExtraLocationData", false);
    }

    static Answer startGuidance(NaviViewHarness navi) {
        // The options go under "navigatorOptions", together with the current time in milliseconds.
        return navi.dart("navi#startNavigation", map("navigatorOptions", route(), "time", System.currentTimeMillis()));
    }

    private Answer startGuidance() {
        return startGuidance(navi);
    }

    @Test
    public void aSearchAnswersDartWithTheRoutesFoundAndStartsNoGuidance() throws Exception {
        // A search sends the same route under "searchRouteOptions" instead of "navigatorOptions".
        Answer search = navi.dart("navi#searchRoute", map("searchRouteOptions", route(), "time", System.currentTimeMillis()));

        assertEquals("success", search.kind);
        // The routes found do not come in the search's answer; they arrive as a separate call back
        // to Dart, which sentToDart picks out by method name.
        List<MethodCall> found = navi.sentToDart("searchCallBack#onSearchRouteSuccess");
        assertEquals(1, found.size());
        Map<String, Object> args = found.get(0).arguments();
        // The searchRouteSuccess argument is JSON array text, so it is converted to a string and
        // parsed before its first route is read.
        JSONObject first = new JSONArray(args.get("searchRouteSuccess").toString()).getJSONObject(0);
        List<RouteData> routes = navi.engineField("routes");
        assertEquals(routes.get(0).getRouteId(), first.getString("routeId"));
        assertEquals(routes.get(0).getDistance(), first.getInt("totalLength"));
        // totalTime must be the engine's route time multiplied by 60; for example, an engine time
        // of 12 gives 720.
        assertEquals(routes.get(0).getTime() * 60, first.getInt("totalTime"));
        assertFalse(navi.engineStandIn().isNavigating());
    }

    @Test
    public void aSearchWithoutAnEndPointIsAnErrorToDart() {
        // This request has no endPoint and no time.
        Answer search = navi.dart("navi#searchRoute", map("searchRouteOptions", map("startPoint", point(39.90, 116.30))));

        assertEquals("error 400", search.kind);
        // A refused search must not also report routes to Dart.
        assertTrue(navi.sentToDart("searchCallBack#onSearchRouteSuccess").isEmpty());
    }

    /** Start guides the first route found; the current route is the one guided; stop ends guidance. */
    @Test
    public void startGuidesTheRouteFoundAndStopEndsIt() throws Exception {
        assertEquals("success", startGuidance().kind);

        assertTrue(navi.engineStandIn().isNavigating());
        // The view's own answer must agree with the engine's state.
        assertEquals(true, navi.dart("navi#isNavigating", null).value);
        // The current route comes back as JSON text whose routeId matches the route the engine is
        // following.
        JSONObject current = new JSONObject((String) navi.dart("navi#getCurrentNaviRoute", null).value);
        assertEquals(navi.engineStandIn().getCurrentRoute().getRouteId(), current.getString("routeId"));

        assertEquals("success", navi.dart("navi#stopNavigation", null).kind);

        assertFalse(navi.engineStandIn().isNavigating());
        assertEquals(false, navi.dart("navi#isNavigating", null).value);
        // After stop there is no current route, so the answer's value is null.
        assertNull(navi.dart("navi#getCurrentNaviRoute", null).value);
    }

    @Test
    public void whileGuidingTheDestinationAndWaypointsChangeInTheEngine() {
        startGuidance();

        // The answer is 0, and the new latitude is read straight from the engine's destination
        // field, with a tolerance of 1e-9.
        assertEquals(0, navi.dart("navi#changeDestination", map("endPoi", point(39.97, 116.42))).value);
        assertEquals(39.97, ((NaviPoi) navi.engineField("destination")).getLatitude(), 1e-9);

        assertEquals(0, navi.dart("navi#changeWayPoints", map("wayPoints", Arrays.asList(point(39.92, 116.35)))).value);
        List<NaviPoi> ways = navi.engineField("wayPoints");
        assertEquals(1, ways.size());
        assertEquals(116.35, ways.get(0).getLongitude(), 1e-9);

        // After this combined change the engine holds 2 waypoints, not 3, so the waypoint list is
        // replaced rather than appended to.
        assertEquals(0, navi.dart("navi#changeDestinationAndWayPoints", map("endPoi", point(39.98, 116.43),
                "wayPoints", Arrays.asList(point(39.93, 116.36), point(39.94, 116.37)))).value);
        assertEquals(39.98, ((NaviPoi) navi.engineField("destination")).getLatitude(), 1e-9);
        assertEquals(2, ((List<?>) navi.engineField("wayPoints")).size());

        String followed = navi.engineStandIn().getCurrentRoute().getRouteId();
        // Switching to the route that is already being followed is also answered with 0.
        assertEquals(0, navi.dart("navi#changeRouteByRouteID", map("routeId", followed)).value);
    }

    /** Without guidance the route changes are refused with code 2 and the engine keeps its destination. */
    @Test
    public void withoutGuidanceRouteChangesAreRefused() {
        // These calls come before any start, so each one finds no guidance.
        assertEquals(2, navi.dart("navi#changeDestination", map("endPoi", point(39.97, 116.42))).value);
        assertEquals(2, navi.dart("navi#changeWayPoints", map("wayPoints", Arrays.asList(point(39.92, 116.35)))).value);
        assertEquals(2, navi.dart("navi#changeRouteByRouteID", map("routeId", "1")).value);
        // The destination field is still null, because this test's engine never received a
        // destination.
        assertNull(navi.engineField("destination"));
    }

    /** Backup routes: an unknown one cannot be followed, and the route being followed cannot be deleted. */
    @Test
    public void backupRouteChangesAnswerTheEnginesCode() {
        startGuidance();
        String followed = navi.engineStandIn().getCurrentRoute().getRouteId();

        // Both changes are answered with -1, and the route being followed stays the same
        // afterwards.
        assertEquals(-1, navi.dart("navi#changeToBackupRoute", map("routeId", "no-such-route")).value);
        assertEquals(-1, navi.dart("navi#deleteBackupRoute", map("routeId", followed)).value);
        assertEquals(followed, navi.engineStandIn().getCurrentRoute().getRouteId());
    }

    /** Dart hides a backup route on the view and shows it again; a call without a route id changes nothing. */
    @Test
    public void backupRoutesAreHiddenAndShownOnTheView() {
        // The set is fetched once, before the calls, from the view's first child; the assertions
        // below read this same Set object.
        Set<String> hidden = ReflectionHelpers.getField(navi.naviView().getChildAt(0), "hiddenBackupRouteIds");

        navi.dart("navi#hideBackupRoute", map("routeId", "7"));
        // Without a routeId the set stays {"7"}.
        navi.dart("navi#hideBackupRoute", map());
        assertEquals(Collections.singleton("7"), hidden);

        navi.dart("navi#showBackupRoute", map("routeId", "7"));
        assertTrue(hidden.isEmpty());
    }

    /** With the host's own locations (isUseExtraLocationData) Dart's fixes reach the engine while guiding. */
    @Test
    public void whileGuidingDartsLocationReachesTheEngine() {
        Map<String, Object> options = route();
        // Only this start uses the host's locations, because route() returned a new map for this
        // test.
        options.put("isUseExtraLocationData", true);
        navi.dart("navi#startNavigation", map("navigatorOptions", options, "time", System.currentTimeMillis()));

        // The fix is nested under "location", with accuracy, provider and time alongside the
        // coordinates.
        Answer update = navi.dart("location#update", map("location", map("latitude", 39.91, "longitude", 116.31,
                "accuracy", 5.0, "provider", "gps", "time", 1000L)));

        assertEquals("success", update.kind);
        // The engine's lastLocation field must hold the coordinates that Dart sent.
        GpsLocation last = navi.engineField("lastLocation");
        assertEquals(39.91, last.getLatitude(), 1e-9);
        assertEquals(116.31, last.getLongitude(), 1e-9);
    }
}
