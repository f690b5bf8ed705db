package com.meituan.qcs.r.taxi.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.pos.NaviEngineManager;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.callback.RouteCalcCallbackV2;
import com.meituan.qcs.android.navi.base.entry.GuideState;
import com.meituan.qcs.android.navi.base.entry.NaviError;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.meituan.MtNavigator;
import com.meituan.qcs.android.navi.playback.replay.MTReplayManager;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.standin.StandInServer;
import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.ShadowNativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk_playback.NaviPlaybackActivity;
import com.meituan.sankuai.navisdk_playback.RecordedTasks;
import com.meituan.sankuai.navisdk_playback.ReplayPlayback;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The Meituan navigation on the engine's stand-in, from the agreed start: the playback screen that
 * MTReplayManager opens replays a recorded task into the engine, the engine's fused fixes reach
 * the positioning observers, and a route asked of a map type 4 view comes from its two ends, its
 * time from its length.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class NaviEngineStartTest {

    private StandInServer standIn;
    private final String webHost = AppConstants.H5Urls.getBaseUrl();

    @After
    public void tearDown() {
        ReplayPlayback.getUniqueInstance().stop();
        FloatingWindowController.getIns().destroy();
        // The playback screen switched the SDK to the replayed fixes: back to the device's own.
        Navigator.getInstance().getLocationManager().switchLocationProvider(ILocationManager.LocationProviderType.MT);
        // The Meituan navigator's teardown drops the navigation SDK with it.
        MtNavigator.getInstance(RuntimeEnvironment.getApplication()).startNavigation();
        standIn.stop();
        AppConstants.H5Urls.setBaseUrl(webHost);
        PreferenceStore.getDefault().commitBoolean("qcs_pre_agreement_mock_legal", false);
    }

    @Test
    public void thePlaybackScreenReplaysATaskIntoTheEngineWhoseFixesAndRoutesReachTheApp() throws Exception {
        standIn = StartLauncher.startStandIn();
        Activity splash = StartLauncher.agreedStart();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowSettings.setCanDrawOverlays(true);

        shadowOf(app).clearNextStartedActivities();
        MTReplayManager.start(splash);
        Intent open = shadowOf(app).getNextStartedActivity();
        String screen = app.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        assertEquals(NaviPlaybackActivity.class.getName(), screen);
        Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), open).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(FloatingWindowController.getIns().isShowing());

        // The engine is one for the process: it may hold an earlier replay's fixes.
        List<LocationInfo> fed = ((ShadowNativeNaviEngine) Shadow.extract(NativeNaviEngine.getInstance())).fedLocations;
        int before = fed.size();
        assertTrue(ReplayPlayback.getUniqueInstance().load(RecordedTasks.twoFixes()));
        ReplayPlayback.getUniqueInstance().play();
        // The replay paces its fixes by the wall clock as well as by its ticks.
        for (int i = 0; i < 40 && fed.size() < before + 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertEquals(before + 2, fed.size());
        assertEquals(116.4002, fed.get(before + 1).getNaviLatLng().getLongitude(), 1e-9);

        // A satellite fix as the GPS collector hands it on: the engine's fused fix reaches the SDK's observer.
        NaviEngineManager.getInstance().updateLocation(1, true, 39.91, 116.41, 30f, 90f, 50.0, 9, 4f,
                1_700_000_003_000L, -1f, -1f, -1f, 1, System.currentTimeMillis(), 0L, 0, false);
        assertEquals(39.91, Navigator.getInstance().getCommonData().getLastFusedLocation().mtLocation.getLatitude(), 1e-9);

        NaviView view = new NaviView(app, 4, NaviView.Platform.FLUTTER, new GuideState());
        view.onCreate(null);
        final List<NaviRouteInfo> routes = new ArrayList<>();
        view.getNavigator().calculateRoute(new PoiLatLng(39.90, 116.40), new PoiLatLng(39.92, 116.40), new RouteCalcCallbackV2() {
            public void onBeginToSearchRoute() { }
            public void onSearchRouteSuccess(List<NaviRouteInfo> found) { routes.addAll(found); }
            public void onSearchRouteComplete() { }
            public void onSearchRouteError(NaviError error) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, routes.size());
        assertEquals(2, routes.get(0).getAltPathPoints().size());
        assertEquals(39.92, routes.get(0).getEndPoint().latitude, 1e-9);
        // The converters keep the length (m) as the route's toll cost and the time (s) as its
        // distance: about 2.2 km, driven at the engine's 10 m/s.
        assertEquals(2224, routes.get(0).getTollCost(), 1);
        assertEquals(routes.get(0).getTollCost() / 10, routes.get(0).getDistance());
    }
}
