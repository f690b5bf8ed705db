/*
 * Replays a recorded two-fix task on the playback screen under Robolectric and checks which fixes
 * reach the navigation engine, and in what order, through the shadowed engine's list of fed
 * locations. Each replay test builds the screen and lets the main looper run so its controls bind.
 * It then loads the task from RecordedTasks, plays it, and alternates real sleeps with looper
 * idling so that both the wall clock and posted work move forward. The replay and floating window
 * are reached through static accessors, so each replay test stops and destroys them in finally,
 * and tearDown resets the location provider and the navigator. A separate test checks that
 * clearing the playback cache leaves recorded task files in place.
 */
package com.meituan.sankuai.navisdk_playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.ShadowNativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.navisdk_playback.ui.FloatingWindowController;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.location.ILocationManager;
import com.meituan.sankuai.navisdk.record.BaseRecordManager;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class ReplayPlaybackTest {

    /** The navigator is one for the program: each test starts on a fresh one. */
    @After
    public void tearDown() {
        // The playback screen switched the SDK to the replayed fixes: back to the device's own.
        Navigator.getInstance().getLocationManager().switchLocationProvider(ILocationManager.LocationProviderType.MT);
        // Destroyed only after the provider switch, because that switch goes through this same
        // instance.
        Navigator.instanceDestroy();
    }

    @Test
    public void aRecordedTaskIsReplayedOnThePlaybackScreenFeedingItsFixesToTheEngineInOrder() throws Exception {
        // Reported as granted so the screen can show its floating controls, which are destroyed in
        // finally.
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(NaviPlaybackActivity.class).setup();
        try {
            // Runs 300 ms of posted main-looper work so the screen finishes setting up before a
            // task is loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            // load returns true when the task is accepted; its two fixes are one second apart by
            // their timestamps.
            assertTrue(ReplayPlayback.getUniqueInstance().load(RecordedTasks.twoFixes()));

            ReplayPlayback.getUniqueInstance().play();
            // The replay paces its intents by the wall clock as well as by its ticks.
            for (int i = 0; i < 40; i++) {
                // Forty rounds of 100 ms give about four seconds of both real time and looper
                // time, enough for two fixes one second apart.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            List<LocationInfo> fed = ((ShadowNativeNaviEngine) Shadow.extract(NativeNaviEngine.getInstance())).fedLocations;
            // Exactly two entries, one per recorded fix, so none was dropped or fed twice.
            assertEquals(2, fed.size());
            // The first fed fix carries the first recorded latitude, so order is kept; 1e-9 only
            // absorbs double rounding.
            assertEquals(39.9001, fed.get(0).getNaviLatLng().getLatitude(), 1e-9);
            // The second fed fix carries the second recorded longitude.
            assertEquals(116.4002, fed.get(1).getNaviLatLng().getLongitude(), 1e-9);
        } finally {
            // Stopped even when an assertion fails, so no replay keeps feeding the engine during
            // the next test.
            ReplayPlayback.getUniqueInstance().stop();
            FloatingWindowController.getIns().destroy();
        }
    }

    @Test
    public void clearingThePlaybackCacheKeepsTheRecordedTasks() throws Exception {
        // An anonymous manager that supplies only the package, info and record file names the base
        // class asks for.
        BaseRecordManager records = new BaseRecordManager() {
            @Override
            public String getPackageName() {
                return RuntimeEnvironment.getApplication().getPackageName();
            }

            @Override
            public String getInfoName() {
                return "MTNavi";
            }

            @Override
            public String getRecordFileName() {
                return "task.txt";
            }
        };
        // Initialised with the application before its recorded path is asked for on the next line.
        records.init(RuntimeEnvironment.getApplication());
        File recordedTask = new File(records.getRecordedPath(), "task.txt");
        // createNewFile returns true only when it made the file, so the test starts from a
        // recorded task it has just created.
        assertTrue(recordedTask.createNewFile());

        // Clears the playback cache; the recorded directory must come through unchanged.
        records.clearAllPlayBack();

        assertTrue(recordedTask.exists());
    }

    @Test
    public void aFastForwardPressedBeforeTheFirstFixLeavesTheReplayRunning() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        Robolectric.buildActivity(NaviPlaybackActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertTrue(ReplayPlayback.getUniqueInstance().load(RecordedTasks.twoFixes()));
            List<LocationInfo> fed = ((ShadowNativeNaviEngine) Shadow.extract(NativeNaviEngine.getInstance())).fedLocations;
            // Taken as a baseline so that only fixes fed after play are counted.
            int before = fed.size();

            ReplayPlayback.getUniqueInstance().play();
            // Pressed during the start delay, while there is nothing to seek from yet.
            ReplayPlayback.getUniqueInstance().getPlaybackIntentManager().fastForward(5000);
            for (int i = 0; i < 40; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }

            // Two more than the baseline means both fixes still arrived. A 5000 ms seek, which
            // would pass both one-second-apart fixes if applied, neither skipped them nor stopped
            // the replay.
            assertEquals(before + 2, fed.size());
        } finally {
            ReplayPlayback.getUniqueInstance().stop();
            FloatingWindowController.getIns().destroy();
        }
    }
}
