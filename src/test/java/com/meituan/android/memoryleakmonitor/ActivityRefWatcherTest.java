package com.meituan.android.memoryleakmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The watcher of destroyed activities: one that a scan after a garbage collection still finds
 * alive is a leak.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ActivityRefWatcherTest {

    @After
    public void tearDown() {
        MemoryLeakMonitor.getInstance().setLeakListener(null);
    }

    @Test
    public void retainedActivityIsReportedWhenNoHeapImageIsTaken() {
        // The default config: no heap image, a leak counts from the first scan.
        List<LeakInfo> leaks = new ArrayList<>();
        MemoryLeakMonitor.getInstance().setLeakListener(leaks::add);
        Activity activity = new Activity();

        ActivityRefWatcher.getInstance().onActivityDestroyed(activity);
        // The watch starts a second after the destroy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ActivityRefWatcher.getInstance().scanForLeaks();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, leaks.size());
        assertEquals(activity.getClass().getName(), leaks.get(0).getLeakObj());
    }
}
