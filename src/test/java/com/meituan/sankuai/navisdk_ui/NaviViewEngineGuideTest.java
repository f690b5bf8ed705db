/*
 * Checks that the playback screen's navigation view shows what the turn-by-turn engine reports.
 * The engine and path helpers come from NaviTbtEngineCallbackTest: engine takes a callback name
 * and its arguments. A one-path route is reported first, then guide info, GPS strength or a
 * location fix, and the view's text views are read back. One test checks that destroying an agent
 * on the view's whiteboard leaves the view's own data in place. Another checks distance text under
 * a comma-decimal default locale. The floating controls are destroyed after each screen test, and
 * tearDown resets the navigator.
 */
package com.meituan.sankuai.navisdk_ui;

import static com.meituan.sankuai.navisdk.tbt.NaviTbtEngineCallbackTest.engine;
import static com.meituan.sankuai.navisdk.tbt.NaviTbtEngineCallbackTest.path;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.navisdk_playback.NaviPlaybackActivity;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.shild.whiteboard.IWhiteboard;
import com.meituan.sankuai.navisdk.shild.whiteboard.Whiteboard;
import com.meituan.sankuai.navisdk.shild.whiteboard.WhiteboardAgent;
import com.meituan.sankuai.navisdk_ui.utils.UIConvertUtils;

import java.time.Duration;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class NaviViewEngineGuideTest {

    /** The navigator is one for the program: each test starts on a fresh one. */
    @After
    public void tearDown() {
        // The playback screen switched the SDK to the replayed fixes: back to the device's own.
        Navigator.getInstance().getLocationManager().switchLocationProvider(ILocationManager.LocationProviderType.MT);
        Navigator.instanceDestroy();
    }

    @Test
    public void theTopGuideShowsTheTurnDistanceNextRoadAndWeakSignalThatTheEngineReports() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        NaviPlaybackActivity screen = Robolectric.buildActivity(NaviPlaybackActivity.class).setup().get();
        try {
            // The playback controls bind the screen's navigation view to the navigator.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // Reports a successful one-path route before any guide info, as a navigation would.
            engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-main", 1)}, 1, 0);

            NaviInfo info = new NaviInfo();
            // 300 m to the turn is expected to read as the bare number "300" in the step distance
            // view.
            info.distance2Turn = 300;
            info.nextRoadName = "Main Rd";
            // Both fields come from this single onNaviInfo report.
            engine("onNaviInfo", info);

            assertEquals("300", ((TextView) screen.findViewById(R.id.mtnv_tv_step_distance)).getText().toString());
            assertEquals("Main Rd", ((TextView) screen.findViewById(R.id.mtnv_tv_next_route)).getText().toString());

            // Strength 1 is expected to show the weak-signal text, which is read from resources
            // rather than written here.
            engine("onUpdateGpsSignalStrength", 1);
            assertEquals(screen.getString(R.string.mtnv_loc_signal_weak),
                    ((TextView) screen.findViewById(R.id.mtnv_tv_signal_icon_text)).getText().toString());
        } finally {
            FloatingWindowController.getIns().destroy();
        }
    }

    @Test
    public void theSpeedViewShowsTheFixsMetresPerSecondAsKilometresPerHour() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        NaviPlaybackActivity screen = Robolectric.buildActivity(NaviPlaybackActivity.class).setup().get();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            engine("onCalculateRouteSuccess", 1, new NaviPath[]{path("r-main", 1)}, 1, 0);

            // The navigation view hands each fix on as Navigator reports it; 10 m/s is 36 km/h.
            NaviLocation fix = new NaviLocation(39.9101, 116.4101);
            fix.speed = 10f;
            // Querying navi_location_origin on the view's own whiteboard with the fix is how the
            // view receives it here.
            screen.getNavigationView().getWhiteboard().queryMessage("navi_location_origin", fix);

            // 10 m/s × 3.6 = 36 km/h, shown with no decimals.
            assertEquals("36", ((TextView) screen.findViewById(R.id.mtnv_tv_speed_value)).getText().toString());
        } finally {
            FloatingWindowController.getIns().destroy();
        }
    }

    /** An agent that shares the navigation view's whiteboard takes only its own handlers with it when destroyed. */
    @Test
    public void anAgentDestroyedOnTheViewsWhiteboardLeavesTheViewsData() {
        ShadowSettings.setCanDrawOverlays(true);
        NaviPlaybackActivity screen = Robolectric.buildActivity(NaviPlaybackActivity.class).setup().get();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            IWhiteboard board = screen.getNavigationView().getWhiteboard();
            NaviLocation fix = new NaviLocation(39.9101, 116.4101);
            // Stores the fix as the view's data under navi_location_origin; getData below must
            // return this same object.
            board.queryMessage("navi_location_origin", fix);
            // The agent is built on the view's whiteboard, so its handlers live alongside the
            // view's data.
            WhiteboardAgent panel = new WhiteboardAgent(null, null, board);
            Whiteboard.MessageHandler handler = value -> "seen";
            panel.registerMessageHandler("panel_key", handler);

            // onDestroy must take away only what this agent registered.
            panel.onDestroy();

            // assertSame checks that the view's stored fix survives as the very same instance.
            assertSame(fix, board.getData("navi_location_origin"));
            // An empty result from querying panel_key means no handler is left to answer it.
            assertTrue(board.queryMessage("panel_key", null).isEmpty());
        } finally {
            FloatingWindowController.getIns().destroy();
        }
    }

    @Test
    public void aPartKilometreReadsWithAPointOnAPhoneSetToACommaLocale() {
        Locale saved = Locale.getDefault();
        // The German locale writes 1.5 as "1,5", so this catches formatting that follows the
        // default locale.
        Locale.setDefault(Locale.GERMANY);
        try {
            // 1500 m is expected to read as "1.5", with a point.
            assertEquals("1.5", UIConvertUtils.convertFromTBTStepGuideInfoDistance(1, 1500, null));
        } finally {
            // The default locale is JVM-wide, so it is restored in finally to keep it from leaking
            // into later tests.
            Locale.setDefault(saved);
        }
    }
}
