/*
 * Drives the ModeManager singleton through Robolectric's shadow application. After enable the mode
 * is AUTO and a TimeChangeReceiver is registered for time and time-zone changes. Setting a fixed
 * mode unregisters it, writes the mode's name to PreferenceStore under day_night_mode and calls
 * listeners with the night flag. The manager is shared by the whole process, so each test restores
 * AUTO in a finally block.
 */
package com.meituan.module_day_night;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;

import com.meituan.qcs.r.module.dn.api.DayNightManager;
import com.meituan.qcs.r.module.dn.api.DayNightMode;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The day/night mode that the app's full start enables (MApplication.initDetection, run once the
 * splash has passed): in AUTO it follows clock and time-zone changes through its receiver; a fixed
 * mode stops that, is stored, and tells listeners of each flip.
 */
@RunWith(RobolectricTestRunner.class)
public class ModeManagerTest {

    @Test
    public void startFollowsClockChangesUntilAFixedModeIsPicked() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        ModeManager manager = ModeManager.getInstance();
        manager.enable();
        assertEquals(DayNightMode.AUTO, manager.getMode());
        assertTrue(listensForClockChanges(app, Intent.ACTION_TIME_CHANGED));
        assertTrue(listensForClockChanges(app, Intent.ACTION_TIMEZONE_CHANGED));

        List<Boolean> told = new ArrayList<>();
        // ModeListener takes the night flag, so each flip appends true or false to told.
        DayNightManager.ModeListener listener = told::add;
        manager.addListener(listener);
        try {
            manager.setMode(DayNightMode.NIGHT);
            assertTrue(manager.isNightMode());
            // Once a fixed mode is set, no TimeChangeReceiver is registered for time changes.
            assertFalse(listensForClockChanges(app, Intent.ACTION_TIME_CHANGED));
            assertEquals("NIGHT", stored("NIGHT"));
            manager.setMode(DayNightMode.DAY);

            assertFalse(manager.isNightMode());
            // The last call tells listeners that the mode is no longer night.
            assertEquals(Boolean.FALSE, told.get(told.size() - 1));
            assertEquals("DAY", stored("DAY"));
        } finally {
            manager.removeListener(listener);
            // Restoring AUTO means the next test's enable starts from the same mode.
            manager.setMode(DayNightMode.AUTO);
        }
    }

    @Test
    public void aFixedModePickedAfterTheLastListenerLeftStopsClockChanges() {
        Application app = RuntimeEnvironment.getApplication();
        ModeManager manager = ModeManager.getInstance();
        manager.enable();
        DayNightManager.ModeListener listener = night -> { };
        manager.addListener(listener);
        // With its only listener added and removed again, the manager must still drop the clock
        // receiver when a fixed mode is set.
        manager.removeListener(listener);
        try {
            manager.setMode(DayNightMode.DAY);
            assertFalse(listensForClockChanges(app, Intent.ACTION_TIME_CHANGED));
        } finally {
            manager.setMode(DayNightMode.AUTO);
        }
    }

    /** PreferenceStore writes on a pool thread: the stored mode lands a moment later. */
    private static String stored(String expected) throws InterruptedException {
        String stored = null;
        // Up to 100 reads 20 ms apart, about two seconds, stopping as soon as the expected value
        // is read; the last value read is returned even if it never matched.
        for (int i = 0; i < 100 && !expected.equals(stored); i++) {
            Thread.sleep(20);
            stored = PreferenceStore.getDefault().getString("day_night_mode", null);
        }
        return stored;
    }

    private static boolean listensForClockChanges(Application app, String action) {
        // Every receiver the shadow application would deliver this action to is checked, and only
        // a TimeChangeReceiver counts.
        for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(new Intent(action))) {
            if (receiver instanceof ModeManager.TimeChangeReceiver) {
                return true;
            }
        }
        return false;
    }
}
