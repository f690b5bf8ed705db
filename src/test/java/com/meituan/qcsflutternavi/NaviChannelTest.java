/*
 * Robolectric tests of the Flutter navigation plugin. The first test boots the app's engine
 * through RouteEngineManager and dispatches a call to the long channel on the engine's
 * DartExecutor. Three tests pass Dart-shaped maps built by map() to the NaviConvertUtils parsers
 * and read the resulting fields. The last test drives NaviRouteChooseImpl over a BinaryMessenger
 * that records outgoing calls and then answers one of them by hand. The @After step destroys the
 * engine after every test.
 */
package com.meituan.qcsflutternavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import com.meituan.mapsdk.flutter.MethodChannelProxy;
import com.meituan.qcs.android.navi.base.entry.ArrowMarkerStyle;
import com.meituan.qcs.android.navi.base.entry.LocationFix;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcsflutternavi.callback.NaviRouteChooseImpl;
import com.meituan.qcsflutternavi.info.NaviOptions;
import com.meituan.qcsflutternavi.info.RouteRequestParams;
import com.sankuai.mtflutter.mt_flutter_route.config.AbstractRouteConfig;
import com.sankuai.mtflutter.mt_flutter_route.container.RouteEngineManager;

import com.sankuai.mtflutter.FlutterMonitorPluginsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Flutter navigation plugin as the app's Flutter engine registers it, and the conversions of
 * what Dart sends into the navigation settings and route request.
 */
@RunWith(RobolectricTestRunner.class)
public class NaviChannelTest {

    /**
     * Records which of the three MethodChannel.Result callbacks ran as a string, so a test can
     * assert on it after dispatch returns. An error stores its code inside the string, for example
     * "error 400".
     */
    static class Answer implements MethodChannel.Result {
        String kind;

        @Override
        public void success(Object result) {
            kind = "success";
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            kind = "error " + errorCode;
        }

        @Override
        public void notImplemented() {
            kind = "notImplemented";
        }
    }

    /**
     * Pairs the arguments as key, value, key, value, so map("x", 0.5, "y", 0.75) gives {x=0.5,
     * y=0.75}. Keys must be Strings, or the cast fails. An odd count throws
     * ArrayIndexOutOfBoundsException on the last key, and a repeated key keeps its later value.
     */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @After
    public void destroyEngine() {
        // RouteEngineManager is reached through getInstance, so it outlives a single test;
        // destroying its engine here keeps one test's engine from being carried into the next.
        RouteEngineManager.getInstance().destroyEngine();
    }

    /**
     * The navigation methods are registered when the first navigation view binds; a view needs a
     * navigation SDK adapter, so before one is shown the channel answers that it has none.
     */
    @Test
    public void theEngineRegistersTheNavigationChannelAndTheNaviViewFactory() {
        // initialize must run before getFlutterEngine. The engine's DartExecutor is the messenger
        // that Dart's channel calls arrive on.
        RouteEngineManager.getInstance().initialize(new FlutterMonitorPluginsTest.RouteConfig());
        FlutterEngine engine = RouteEngineManager.getInstance().getFlutterEngine();
        BinaryMessenger messenger = engine.getDartExecutor();

        Answer answer = new Answer();
        // Asserting that dispatch returns true requires a handler to already be registered under
        // the long channel's name. The null arguments mean the call carries no map.
        assertTrue(messenger.dispatch("qcs_navi_long_channel", new MethodCall("navi#stopNavigation", null), answer));

        assertEquals("notImplemented", answer.kind);
        // A non-null factory under this view type id shows that the engine's plugin registration
        // also added the navigation view factory.
        assertNotNull(engine.getPlatformViewsController().getRegistry().getFactory("qcs.meituan.com/navi_view"));
    }

    @Test
    public void dartOptionsLandInTheFieldsThatTheSettingsAreAppliedFrom() {
        // 0xFFFF0000 has its top bit set, so as a Java int it is negative; the assertion below
        // compares against the same literal.
        Map<String, Object> jam = map("color", 0xFFFF0000, "borderColor", 0xFF800000, "isShowArrow", false);
        // The Dart keys differ from the fields they fill. For example, isAutoResetAfterOverview
        // becomes autoResetEnable, backupRouteColors becomes backupTrafficEarthwormLineOptions,
        // isShowArrow becomes showArrow and y becomes yCoord.
        NaviOptions options = NaviConvertUtils.parseNaviViewOptions(map(
                "autoReset3DModeAfterOverview", map("isAutoResetAfterOverview", true, "autoResetAfterOverviewDelayTime", 5000),
                "backupRouteColors", map("jamTraffic", jam),
                "carAnchorPoint", map("x", 0.5, "y", 0.75),
                "crossImageOptions", map("isShowCrossImageView", true, "isShowCrossImageBarView", false)));

        assertTrue(options.autoResetOptions.autoResetEnable);
        // Dart sends the delay as the Integer 5000, and the assertion expects the long 5000L on
        // the options.
        assertEquals(5000L, options.autoResetOptions.autoResetDelayTime);
        assertEquals(0xFFFF0000, options.backupTrafficEarthwormLineOptions.jamTrafficStyle.color);
        assertFalse(options.backupTrafficEarthwormLineOptions.jamTrafficStyle.showArrow);
        // Only y is checked: 0.75 differs from x's 0.5, so a swap of the two coordinates would
        // fail here.
        assertEquals(0.75, options.carAnchorPoint.yCoord, 0);
        assertTrue(options.crossImageOptions.showCrossImageView);
        assertFalse(options.crossImageOptions.showCrossImageBarView);
    }

    /** Each traffic level goes to the span that the navigation view reads for it. */
    @Test
    public void trafficLevelsGoToTheSpansOfTheRouteStyle() {
        Map<String, Object> levels = new HashMap<>();
        String[] names = {"unknownTraffic", "smoothTraffic", "slowTraffic", "jamTraffic", "veryJamTraffic", "passRoute"};
        for (int i = 0; i < names.length; i++) {
            // Level i gets color i + 1 and border color 10 + i + 1. For example, jamTraffic (i =
            // 3) gets color 4 and border 14.
            levels.put(names[i], map("color", i + 1, "borderColor", 10 + i + 1));
        }

        ArrowMarkerStyle style = NaviConvertUtils.parseTrafficLineOptions(map("trafficEarthwormLineOptions", levels));

        // This array lists the spans in the same order as names, which pairs unknownTraffic with
        // the outline span, smoothTraffic with inner, slowTraffic with border, jamTraffic with
        // shadow, veryJamTraffic with stroke and passRoute with fill.
        ArrowMarkerStyle.Span[] spans = {style.getOutlineSpan(), style.getInnerSpan(), style.getBorderSpan(),
                style.getShadowSpan(), style.getStrokeSpan(), style.getFillSpan()};
        for (int i = 0; i < spans.length; i++) {
            // Each level's color must land in its span's start and its border color in the span's
            // end. The level name is the assertion message, so a failure says which level went
            // wrong.
            assertEquals(names[i], i + 1, spans[i].start);
            assertEquals(names[i], 10 + i + 1, spans[i].end);
        }
    }

    /** The earlier fixes reach the route request in the fields that the navigator sends on. */
    @Test
    public void aRouteRequestCarriesTheSceneAndTheEarlierFixes() {
        Map<String, Object> fix = map("latitude", 39.9, "longitude", 116.3, "bearing", 90.0, "speed", 12.5,
                "phoneDirection", 45.0, "time", 1000L);

        // pickSendType 2 is expected to become NaviScene.SEND, isUseExtraLocationData false to
        // become isNaviEnabled false, and the preLocations list to fill routeOptions.
        RouteRequestParams params = NaviConvertUtils.parseRouteParams(map(
                "preLocations", Collections.singletonList(fix), "pickSendType", 2, "isUseExtraLocationData", false,
                "startPoint", map("latitude", 39.9, "longitude", 116.3),
                "endPoint", map("latitude", 40.0, "longitude", 116.4),
                "wayPoints", Arrays.asList(map("latitude", 39.95, "longitude", 116.35))));

        assertEquals(NaviScene.SEND, params.pickSendType);
        assertFalse(params.isNaviEnabled);
        LocationFix sent = params.routeOptions.get(0);
        // The fix's values are read back from other getters: 90 (Dart's bearing) from getSpeed,
        // 12.5 (Dart's speed) from getAltitude and 45 (phoneDirection) from getBearing.
        assertEquals(90f, sent.getSpeed(), 0);
        assertEquals(12.5f, sent.getAltitude(), 0);
        assertEquals(45f, sent.getBearing(), 0);
        assertEquals(1, params.wayPoints.size());
    }

    /** A route choice that Dart answers with no index still answers the navigator, with no route. */
    @Test
    public void aRouteChoiceAnsweredWithNothingGivesTheNavigatorNoRoute() {
        // This messenger keeps the calls sent through it in sentCalls(), so the test can answer
        // them itself.
        BinaryMessenger messenger = new BinaryMessenger();
        List<NaviRouteInfo> chosen = new ArrayList<>();
        // Offers one route, and chosen::add collects whatever NaviRouteChooseImpl hands back to
        // the navigator.
        new NaviRouteChooseImpl(new MethodChannelProxy(new MethodChannel(messenger, "navi")), true)
                .choose(Collections.singletonList(new NaviRouteInfo()), chosen::add);
        // Answers the first recorded call as Dart would with no index, by calling success(null).
        messenger.sentCalls().get(0).callback.success(null);
        // A one-element list holding null shows that the navigator was answered exactly once, with
        // no route. A list that stayed empty would mean no answer at all.
        assertEquals(Collections.singletonList(null), chosen);
    }
}
