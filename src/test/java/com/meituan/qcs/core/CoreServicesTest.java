/*
 * Runs under Robolectric with a plain Application to check three shared services. A recording
 * LoggerAdapter captures each entry as "LEVEL module message", so the level filter can be asserted
 * by plain string equality. tearDown resets the Logger singleton, since its adapters and level
 * would otherwise carry into later tests. A private ForegroundTracker is driven by real activity
 * lifecycle callbacks. The permission test grants a permission on the shadow application before
 * asking.
 */
package com.meituan.qcs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.meituan.qcs.logger.Level;
import com.meituan.qcs.logger.LogFormatter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.logger.LoggerAdapter;
import com.meituan.qcs.logger.c_2;
import com.meituan.qcs.r.module.permissions.PermissionChecker;
import com.meituan.qcs.rider.module.toolkit.app.AppLifecycleListener;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared services as the app uses them: the logger under its several names, the app's
 * foreground state, and the permission checker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServicesTest {

    /**
     * Filled by the adapter's log method; the tests read it back in arrival order.
     */
    private final List<String> lines = new ArrayList<>();
    private final LoggerAdapter adapter = new LoggerAdapter() {
        @Override
        public void open() {
        }

        @Override
        public boolean isOpen() {
            // Always reports open, and the other lifecycle methods do nothing, so only log affects
            // the tests.
            return true;
        }

        @Override
        public void setFormatter(LogFormatter formatter) {
        }

        @Override
        public LogFormatter getFormatter() {
            return null;
        }

        @Override
        public void log(String module, long date, Level level, String message, Throwable throwable) {
            // Joins level, module and message with spaces and drops the timestamp and throwable;
            // the assertions compare exactly this form.
            lines.add(level + " " + module + " " + message);
        }

        @Override
        public void flush2() {
        }

        @Override
        public void rotate() {
        }

        @Override
        public void close() {
        }
    };

    @After
    public void tearDown() {
        // Logger is a process-wide singleton. Clearing it and resetting the level to DEBUG keeps
        // this test's adapter and threshold out of other tests.
        Logger.getInstance().clear();
        Logger.getInstance().setLevel(Level.DEBUG);
    }

    @Test
    public void everyLoggerNameReachesTheSharedAdaptersAboveTheLevel() {
        Logger.getInstance().addAdapter(adapter);
        // With the threshold at INFO, two of the four calls below are expected to be filtered out,
        // leaving one INFO line and one ERROR line in call order.
        Logger.getInstance().setLevel(Level.INFO);

        Logger.log("home", "shown");
        Logger.trace("home", "dropped");
        c_2.e("safety", "failed");
        c_2.b("safety", "dropped too");

        assertEquals(2, lines.size());
        assertEquals("INFO home shown", lines.get(0));
        assertEquals("ERROR safety failed", lines.get(1));
    }

    @Test
    public void foregroundFollowsStartedActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // Registering it on the application lets Robolectric's activity controller drive its
        // callbacks.
        ForegroundTracker tracker = new ForegroundTracker(); // the singleton keeps other tests' activities
        app.registerActivityLifecycleCallbacks(tracker);
        final List<String> events = new ArrayList<>();
        AppLifecycleListener listener = new AppLifecycleListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }
        };
        // The listener records transitions in order, so the string check below also proves that
        // each transition fired exactly once.
        tracker.addForegroundListener(listener);
        try {
            // setup() moves the activity through create, start and resume, after which the tracker
            // must report foreground.
            ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
            assertTrue(tracker.isForeground());
            // pause() then stop() follows the real lifecycle order; the background check comes
            // only after stop.
            controller.pause().stop();
            assertFalse(tracker.isForeground());
            assertEquals("[foreground, background]", events.toString());
        } finally {
            tracker.removeForegroundListener(listener);
            app.unregisterActivityLifecycleCallbacks(tracker);
        }
    }

    @Test
    public void grantedPermissionIsAnsweredWithoutAsking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted on the shadow application; RECORD_AUDIO stays denied.
        org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        assertTrue(PermissionChecker.hasPermission(activity, Manifest.permission.CAMERA));
        assertFalse(PermissionChecker.isGranted(activity, Manifest.permission.RECORD_AUDIO));
        // Because CAMERA is already granted, the request is expected to emit TRUE without a
        // prompt; toBlocking().single() waits for that one value.
        assertEquals(Boolean.TRUE, new PermissionChecker(activity).request(Manifest.permission.CAMERA)
                .toBlocking().single());
    }
}
