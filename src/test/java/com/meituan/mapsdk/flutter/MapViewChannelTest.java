/*
 * Each test creates a map platform view from the factory registered in a route-managed Flutter
 * engine, then acts as Dart would by dispatching method calls through the engine's messenger. It
 * checks both the Answer each call gets and the native map the view shows. Calls the plugin sends
 * back to Dart are found in the messenger's record of sent calls, filtered by channel and method.
 * Most tests idle the main looper first, because the loaded callback and the markers given at
 * creation only arrive after that idle. The after-step closes the session and destroys the engine,
 * and the before-step builds a new engine for the next test.
 */
package com.meituan.mapsdk.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.ViewConfiguration;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import com.sankuai.meituan.mapsdk.maps.AbstractMapView;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.interfaces.aa;
import com.sankuai.meituan.mapsdk.maps.model.Marker;
import com.sankuai.meituan.mapsdk.maps.model.HeatOverlay;
import com.sankuai.meituan.mapsdk.maps.model.Polygon;
import com.sankuai.meituan.mapsdk.maps.model.Polyline;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportDispatcher;
import com.sankuai.mtflutter.mt_flutter_route.config.AbstractRouteConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import org.json.JSONObject;
import com.sankuai.mtflutter.FlutterMonitorPluginsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter map plugin as the app's Flutter engine registers it: Dart creates a map view
 * ("mapsdk.meituan.com/map_view") and drives it over "mt_map_method_channel_<id>".
 */
@RunWith(RobolectricTestRunner.class)
public class MapViewChannelTest {
    /**
     * The view id is also part of every per-view channel name; the second-view test uses VIEW_ID +
     * 1, so its channels end in 8.
     */
    private static final int VIEW_ID = 7;
    /**
     * With VIEW_ID 7 this is mt_map_method_channel_7. Both dart() and sentToDart() use only this
     * name, so neither sees a second view's traffic.
     */
    private static final String CHANNEL = "mt_map_method_channel_" + VIEW_ID;
    /**
     * The session id goes into the creation arguments and is also the name of the channel that
     * takes session calls such as session#dispose.
     */
    private static final String SESSION = "order-1";

    private final Context context = RuntimeEnvironment.getApplication();
    private FlutterEngine engine;
    private BinaryMessenger messenger;
    /**
     * Set by createMapView. shownMap() casts its Android view to AbstractMapView to reach the map.
     */
    private PlatformView view;

    /**
     * Keeps the last outcome of one dispatched call. kind is "success", "error <code>" or
     * "notImplemented", and value is set only on success; an Answer no handler touched keeps kind
     * null.
     */
    static class Answer implements MethodChannel.Result {
        String kind;
        Object value;

        @Override
        public void success(Object result) {
            kind = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Only the error code goes into kind, and the message and details are dropped, so a
            // test can compare kind alone.
            kind = "error " + errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    /**
     * Builds a map from alternating keys and values, e.g. map("x", 1, "y", 2) gives {x=1, y=2}.
     * Keys must be Strings, a repeated key keeps its later value, and an odd count runs past the
     * array when it reads the last key's value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** A call as the Dart map sends it: its arguments with the plugin's call count and time. */
    private Answer dart(String method, Map<String, Object> args) {
        // A null argument map becomes an empty one so the two stamps can still be added; a map
        // passed by the caller gets them added in place.
        Map<String, Object> sent = args == null ? new HashMap<String, Object>() : args;
        sent.put("totalInvokeCount", 1);
        sent.put("invokeTime", System.currentTimeMillis());
        Answer answer = new Answer();
        // A true result only means some handler on CHANNEL took the call. Which of the three
        // outcomes happened is read from the returned Answer.
        assertTrue(messenger.dispatch(CHANNEL, new MethodCall(method, sent), answer));
        return answer;
    }

    /**
     * Counts calls the plugin sent to Dart on CHANNEL under this method name, out of every call
     * the messenger recorded since this engine was made.
     */
    private int sentToDart(String method) {
        int count = 0;
        for (BinaryMessenger.Sent sent : messenger.sentCalls()) {
            if (sent.channel.equals(CHANNEL) && sent.call.method.equals(method)) {
                count++;
            }
        }
        return count;
    }

    @Before
    public void createMapView() {
        // The engine is built from the test route config, and the map factory is looked up in that
        // engine's platform view registry.
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        engine = RouteEngineManager.getInstance().getFlutterEngine();
        messenger = engine.getDartExecutor();
        PlatformViewFactory factory = engine.getPlatformViewsController().getRegistry().getFactory("mapsdk.meituan.com/map_view");
        // One marker with Dart id "pickup" goes in under markersToAdd. The tests expect it on the
        // map only after the main looper has idled.
        Map<String, Object> marker = map("id", "pickup", "position", map("latitude", 39.98, "longitude", 116.31));
        // The session id in these params ties the view to SESSION, whose channel the after-step
        // and the session test dispatch on.
        view = factory.create(context, VIEW_ID, map("sessionId", SESSION, "options", map("provider", 1),
                "markersToAdd", Collections.singletonList(marker)));
    }

    /** Dart ends the map's session on the session's own channel (named by the session id), if a test left it open. */
    @After
    public void endSession() {
        // The answer is ignored: once a test has disposed the view or the session, no handler is
        // left and dispatch returns false.
        messenger.dispatch(SESSION, new MethodCall("session#dispose", null), new Answer());
        // Destroying the engine after the session is closed lets the next createMapView initialize
        // a new one.
        RouteEngineManager.getInstance().destroyEngine();
    }

    private MTMap shownMap() {
        return ((AbstractMapView) view.getView()).getMap();
    }

    @Test
    public void dartMovesTheCameraAndReadsTheCentreOnceTheMapHasLoaded() throws Exception {
        // Before the main looper runs, the plugin has not yet told Dart that the map loaded.
        assertEquals(0, sentToDart("map#onMapLoaded"));

        // Idling runs the work posted during creation, and after it exactly one map#onMapLoaded
        // has gone to Dart.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, sentToDart("map#onMapLoaded"));
        Map<String, Object> target = map("latitude", 31.23, "longitude", 121.47);
        // Camera update type 8 carries a target and a zoom. The test then expects the centre at
        // 31.23, 121.47 and the zoom at 15.
        Answer move = dart("camera#move", map("cameraUpdate", map("type", 8, "target", target, "zoom", 15)));
        Answer centre = dart("map#getMapCenter", null);

        assertEquals("success", move.kind);
        assertEquals("success", centre.kind);
        // getMapCenter answers with a JSON string rather than a map, so the value is parsed before
        // latitude and longitude are read.
        JSONObject json = new JSONObject((String) centre.value);
        assertEquals(31.23, json.getDouble("latitude"), 1e-9);
        assertEquals(121.47, json.getDouble("longitude"), 1e-9);
        assertEquals(15f, shownMap().getCameraPosition().zoom, 0f);
    }

    @Test
    public void markersGivenAtCreationAreAddedOnLoadAndTheirClicksReachDartUnderTheirOwnIds() {
        // Markers from the creation arguments are not on the map until the loaded callback has
        // run.
        assertTrue(shownMap().getMarkers().isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, shownMap().getMarkers().size());
        Marker marker = shownMap().getMarkers().get(0);
        assertEquals(39.98, marker.getPosition().latitude, 1e-9);
        // The click must be consumed, and the last call sent to Dart must be map#onMarkerClicked
        // carrying the id Dart gave, "pickup".
        assertTrue(shownMap().clickMarker(marker));
        BinaryMessenger.Sent clicked = messenger.sentCalls().get(messenger.sentCalls().size() - 1);
        assertEquals("map#onMarkerClicked", clicked.call.method);
        assertEquals("pickup", clicked.call.<String>argument("id"));
    }

    @Test
    public void linesThatDartAddsAreDrawnAndThoseItRemovesAreTakenOffTheMap() {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> a = map("latitude", 39.90, "longitude", 116.30);
        Map<String, Object> b = map("latitude", 39.91, "longitude", 116.31);
        List<Object> lines = Arrays.<Object>asList(map("id", "route", "points", Arrays.asList(a, b)),
                map("id", "backup", "points", Arrays.asList(b, a)));

        Answer added = dart("polylines#update", map("options", map("polylinesToAdd", lines)));
        // A second update removes only "backup" by its id, so "route" from the first update stays.
        Answer removed = dart("polylines#update", map("options", map("polylineIdsToRemove", Collections.singletonList("backup"))));

        assertEquals("success", added.kind);
        assertEquals("success", removed.kind);
        List<Polyline> drawn = new ArrayList<>();
        // Every overlay is cast to Polyline, because after only these calls the overlays are the
        // two lines, listed in the order they were added.
        for (Object overlay : shownMap().getOverlays()) {
            drawn.add((Polyline) overlay);
        }
        // A removed line stays in the overlay list with isRemoved true, so the count is still 2.
        // "route" is live with b as its second point, and "backup" is removed.
        assertEquals(2, drawn.size());
        assertFalse(drawn.get(0).isRemoved());
        assertEquals(b.get("latitude"), drawn.get(0).getPoints().get(1).latitude);
        assertTrue(drawn.get(1).isRemoved());
    }

    @Test
    public void unknownMethodsAreNotImplementedAndDisposingTheViewReleasesTheMap() {
        // A method the plugin has no case for answers notImplemented, not an error.
        assertEquals("notImplemented", dart("map#noSuchThing", null).kind);
        MTMap map = shownMap();

        // Disposing the platform view destroys its map and drops the handlers on both the view's
        // method channel and the session channel. Later dispatches on either then return false.
        view.dispose();

        assertTrue(map.isMapDestroyed());
        assertFalse(messenger.dispatch(CHANNEL, new MethodCall("map#getMapCenter", null), new Answer()));
        assertFalse(messenger.dispatch(SESSION, new MethodCall("session#dispose", null), new Answer()));
    }

    @Test
    public void screenPointsScaleAndVisibleRegionFollowTheAnimatedCamera() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> target = map("latitude", 31.23, "longitude", 121.47);
        // camera#animate must answer success. The reads that follow are made right away and expect
        // the target and zoom 14 to be in effect.
        assertEquals("success", dart("camera#animate", map("cameraUpdate", map("type", 8, "target", target, "zoom", 14))).kind);

        // This is a round trip: the target's screen point, taken as integers, must convert back to
        // within 1e-3 degrees of the target, which leaves room for pixel rounding.
        JSONObject point = new JSONObject((String) dart("map#toScreenLocation", map("latLng", target)).value);
        JSONObject back = new JSONObject((String) dart("map#fromScreenLocation",
                map("point", map("x", point.getInt("x"), "y", point.getInt("y")))).value);
        // The meter field of this JSON must equal the map's own scale per pixel.
        JSONObject scale = new JSONObject((String) dart("map#getScalePerPixel", null).value);
        JSONObject region = new JSONObject((String) dart("map#getVisibleRegion", null).value);

        assertEquals(31.23, back.getDouble("latitude"), 1e-3);
        assertEquals(121.47, back.getDouble("longitude"), 1e-3);
        assertEquals(shownMap().getScalePerPixel(), scale.getDouble("meter"), 1e-9);
        // The visible region must contain the target's latitude, with 1e-6 of slack on each bound.
        assertTrue(region.getJSONObject("southwest").getDouble("latitude") <= 31.23 + 1e-6);
        assertTrue(region.getJSONObject("northeast").getDouble("latitude") >= 31.23 - 1e-6);
    }

    @Test
    public void optionsFromDartTurnTrafficOnAndCapTheFrameRate() {
        shadowOf(Looper.getMainLooper()).idle();
        // Traffic starts off. getTrafficEnabled answers with a Boolean value rather than a JSON
        // string.
        assertEquals(false, dart("map#getTrafficEnabled", null).value);

        assertEquals("success", dart("map#updateOptions", map("options", map("isTrafficEnabled", true))).kind);
        // A maxFps of 30 must reach the map as its render frame rate.
        assertEquals("success", dart("map#setMaxFps", map("maxFps", 30)).kind);

        assertEquals(true, dart("map#getTrafficEnabled", null).value);
        assertEquals(30, shownMap().getRenderFps());
    }

    @Test
    public void aLocationFromDartBecomesTheMapsOwnLocation() {
        shadowOf(Looper.getMainLooper()).idle();

        // No answer is checked here. The effect is read from the map's own location, which must
        // report latitude 39.9.
        dart("location#update", map("location", map("latitude", 39.9, "longitude", 116.4)));

        assertEquals(39.9, shownMap().getMyLocation().getLatitude(), 1e-9);
    }

    @Test
    public void markersMoveAndGoAndPolygonsAndHeatMapsAreDrawn() throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Object> a = map("latitude", 39.90, "longitude", 116.30);
        Map<String, Object> b = map("latitude", 39.95, "longitude", 116.35);
        Map<String, Object> c = map("latitude", 39.99, "longitude", 116.39);

        // markersToChange finds the creation marker by its Dart id "pickup" and moves it to b, at
        // latitude 39.95.
        dart("markers#update", map("options", map("markersToChange", Collections.singletonList(map("id", "pickup", "position", b)))));
        assertEquals(39.95, shownMap().getMarkers().get(0).getPosition().latitude, 1e-9);
        // Removing by the same id leaves the map with no markers.
        dart("markers#update", map("options", map("markerIdsToRemove", Collections.singletonList("pickup"))));
        assertTrue(shownMap().getMarkers().isEmpty());

        dart("polygons#update", map("options", map("polygonsToAdd", Collections.singletonList(map("id", "zone", "points", Arrays.asList(a, b, c))))));
        // Two weighted points, 3.0 at a and 5.0 at c, feed both a heat map and a vector heat map.
        // Each kind goes through its own method and option key.
        List<Object> datas = Arrays.<Object>asList(map("target", a, "value", 3.0), map("target", c, "value", 5.0));
        dart("heatmap#updates", map("options", map("heatMapAdd", Collections.singletonList(map("id", "heat", "datas", datas)))));
        dart("heatMapVector#updates", map("options", map("heatMapVectorAdd", Collections.singletonList(map("id", "comb", "datas", datas)))));
        // Asks for the unit of vector heat map "comb" at point b. The expected intensity is 5.0,
        // the weight given at c.
        Answer unit = dart("heatMapVector#getHeatMapVectorUnit", map("heat_id", "comb", "location", b));

        int polygons = 0;
        int heatMaps = 0;
        // Overlays are counted by type. One polygon and exactly one HeatOverlay are expected, even
        // though two heat map calls were made.
        for (Object overlay : shownMap().getOverlays()) {
            polygons += overlay instanceof Polygon ? 1 : 0;
            heatMaps += overlay instanceof HeatOverlay ? 1 : 0;
        }
        assertEquals(1, polygons);
        assertEquals(1, heatMaps);
        assertEquals(5.0, new JSONObject((String) unit.value).getDouble("intensity"), 0);
    }

    /** Hiding pauses the view (the show event reports the hidden state); Dart's destroy releases the map. */
    @Test
    public void dartHidesShowsAndDestroysTheView() {
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the reports made while loading, so the hide report is the first one read.
        ReportDispatcher.getInstance().clear();

        // The events run in order: onHide reports mMapViewState 1, then onShow reports 2.
        dart("map#onHide", null);
        dart("map#onShow", null);
        // The map is taken before onDestroy so it can still be checked once the view has released
        // it.
        MTMap map = shownMap();
        dart("map#onDestroy", null);

        List<ReportDispatcher.Sent> sent = ReportDispatcher.getInstance().getSent();
        assertEquals("native-onHide", sent.get(0).report.ocean.bid);
        assertEquals(1, sent.get(0).report.ocean.params.get("mMapViewState"));
        assertEquals("native-onShow", sent.get(1).report.ocean.bid);
        assertEquals(2, sent.get(1).report.ocean.params.get("mMapViewState"));
        assertTrue(map.isMapDestroyed());
    }

    /** Dart shows the session's map in a new view before listening to its events: the new view's stream gets them. */
    @Test
    public void aNewViewOfTheSessionStreamsTheMapsCameraEvents() {
        shadowOf(Looper.getMainLooper()).idle();
        // A second view, id 8, joins the same session and gets its own method and event channels
        // named with 8.
        int newId = VIEW_ID + 1;
        engine.getPlatformViewsController().getRegistry().getFactory("mapsdk.meituan.com/map_view")
                .create(context, newId, map("sessionId", SESSION, "options", map("provider", 1)));

        // The test listens on the new view's event channel before moving that view's camera, so
        // the finish event has a stream to reach.
        assertTrue(messenger.dispatch("mt_map_event_channel_" + newId, new MethodCall("listen", null), new Answer()));
        // The arguments are built by hand with the same two stamps dart() adds, because dart()
        // only sends on the first view's channel.
        Map<String, Object> move = map("cameraUpdate", map("type", 8, "target", map("latitude", 31.23, "longitude", 121.47), "zoom", 15),
                "totalInvokeCount", 1, "invokeTime", System.currentTimeMillis());
        assertTrue(messenger.dispatch("mt_map_method_channel_" + newId, new MethodCall("camera#move", move), new Answer()));

        // The last call the plugin sent must be on the new view's event channel, with string
        // arguments that name camera#onCameraChangeFinish.
        BinaryMessenger.Sent event = messenger.sentCalls().get(messenger.sentCalls().size() - 1);
        assertEquals("mt_map_event_channel_" + newId, event.channel);
        assertTrue(((String) event.call.arguments).contains("camera#onCameraChangeFinish"));
    }

    /** A tap on the shown map, as the map's engine hands it to the gesture listeners that the plugin registered. */
    @SuppressWarnings("unchecked")
    private void tap() throws Exception {
        // The listener list is read by reflection from the map's private field gestureListeners,
        // which holds the listeners the plugin added.
        Field field = MTMap.class.getDeclaredField("gestureListeners");
        field.setAccessible(true);
        for (aa listener : (List<aa>) field.get(shownMap())) {
            // Each listener gets a down and then a single tap at the same point, 10, 10.
            listener.onDown(10f, 10f);
            listener.onSingleTap(10f, 10f);
        }
    }

    /** Dart hears a gesture's start and end in pairs: a second tap soon after the first starts none, so it ends none. */
    @Test
    public void aQuickSecondTapSendsDartNoMoveEndWithoutAStart() throws Exception {
        // A full second of idling lets loading finish and any pending gesture timers run before
        // the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap();
        // Only half the long-press timeout passes between the two taps, so the second tap comes
        // soon after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() / 2));
        tap();

        List<Object> moved = new ArrayList<>();
        for (BinaryMessenger.Sent sent : messenger.sentCalls()) {
            if (sent.channel.equals(CHANNEL) && sent.call.method.equals("map#onMapMovedByUser")) {
                moved.add(sent.call.argument("isMovedEnd"));
            }
        }
        // Exactly one start (isMovedEnd false) and then one end (true) are expected. The second
        // tap sends neither.
        assertEquals(Arrays.<Object>asList(false, true), moved);
    }

    @Test
    public void dartDisposesTheSessionAndWithItTheMap() {
        Answer other = new Answer();
        Answer answer = new Answer();
        // An unknown session method answers notImplemented, while dispatch still reports that the
        // session channel is handled.
        assertTrue(messenger.dispatch(SESSION, new MethodCall("session#other", null), other));
        assertTrue(messenger.dispatch(SESSION, new MethodCall("session#dispose", null), answer));

        assertEquals("notImplemented", other.kind);
        assertEquals("success", answer.kind);
        // Disposing the session destroys the map even though the view itself was never disposed.
        assertTrue(shownMap().isMapDestroyed());
    }
}
