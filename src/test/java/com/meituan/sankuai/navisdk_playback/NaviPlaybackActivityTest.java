/*
 * Opens NaviPlaybackActivity under Robolectric on an initialised navigator and checks what it
 * shows and how it closes. It covers the floating playback controls, the navigation view and its
 * map, the settings panel, the keep-screen-on flag and the exit after two back presses. A second
 * test checks that closing the screen before its auto start fires leaves no floating controls when
 * the delay runs out on another screen. Both tests allow overlay drawing before opening the
 * screen, and tearDown switches the location provider back to MT before destroying the navigator.
 */
package com.meituan.sankuai.navisdk_playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.init.InitManager;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk_ui.guide.setting.MTNaviSettingView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NaviPlaybackActivityTest {

    /** The navigator is one for the program: the next test starts on a fresh one. */
    @After
    public void tearDown() {
        // The playback screen switched the SDK to the replayed fixes: back to the device's own.
        Navigator.getInstance().getLocationManager().switchLocationProvider(ILocationManager.LocationProviderType.MT);
        Navigator.instanceDestroy();
    }

    @Test
    public void thePlaybackScreenShowsTheNavigationViewOverItsMapWithItsFloatingControlsAndExitsOnTheSecondBack() {
        Navigator.getInstance().init(RuntimeEnvironment.getApplication(), new InitManager.InfoProvider("test-uuid"));

        // Granted before setup; the floating controls checked below are shown after the screen
        // opens.
        ShadowSettings.setCanDrawOverlays(true);

        ActivityController<NaviPlaybackActivity> controller = Robolectric.buildActivity(NaviPlaybackActivity.class).setup();
        NaviPlaybackActivity screen = controller.get();
        // The floating playback controls are bound 300 ms after the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(FloatingWindowController.getIns().isShowing());

        View naviView = screen.findViewById(R.id.mtnv_rl_navigation_map);
        // The view found by id is the same object the screen exposes, and the map view sits
        // directly inside it.
        assertSame(screen.getNavigationView(), naviView);
        assertNotNull(screen.getNavigationView().getMapView());
        assertSame(naviView, screen.getNavigationView().getMapView().getParent());
        assertTrue(screen.findViewById(R.id.mtnv_rl_panel_setting_controller) instanceof MTNaviSettingView);
        // FLAG_KEEP_SCREEN_ON is one bit among the window flags, so it is tested by masking.
        assertTrue((screen.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The first back press only shows a toast and keeps the screen open; the second finishes
        // it.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // Only after pause, stop and destroy are the floating controls expected to be hidden.
        controller.pause().stop().destroy();
        assertFalse(FloatingWindowController.getIns().isShowing());
    }

    @Test
    public void aPlaybackScreenClosedBeforeItsAutoStartStartsNothingOnTheNextScreen() {
        Navigator.getInstance().init(RuntimeEnvironment.getApplication(), new InitManager.InfoProvider("test-uuid"));
        ShadowSettings.setCanDrawOverlays(true);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NaviPlaybackActivity.class)
                .putExtra(NaviPlaybackActivity.AUTO_START, true);
        ActivityController<NaviPlaybackActivity> controller = Robolectric.buildActivity(NaviPlaybackActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        controller.pause().stop().destroy();
        // The driver is on another screen when the auto start's three seconds are over.
        Robolectric.buildActivity(Activity.class).setup();
        // Runs the main looper past the delay. Any start still queued from the destroyed screen
        // would show the controls here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertFalse(FloatingWindowController.getIns().isShowing());
    }
}
