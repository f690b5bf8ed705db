/*
 * Exercises the screen monitor: MonitorRequestQueue checks the current page's bitmap after a delay
 * and reports a "screen_monitor" event through MetricsReporter, and MonitorRequestFilter lets one
 * page event through only a limited number of times. request builds a request for a 10 by 10 area
 * with a 200 ms delay and a 0.98 threshold. screenEvents keeps only the reported events whose
 * second element is "screen_monitor". The first test advances the main looper by hand with
 * idleFor, so each delayed check runs only when the test moves the clock.
 */
package com.meituan.qcs.r.module.flutter.screenmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.r.module.flutter.screenmonitor.api.IScreenMonitorRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorRequestQueueTest {

    private static IScreenMonitorRequest request(final String page) {
        return new IScreenMonitorRequest() {
            public String pageName() { return page; }
            public String eventName() { return "loaded"; }
            public int delayDetectInMillSeconds() { return 200; }
            public Rect monitorRect() { return new Rect(0, 0, 10, 10); }
            public float threshold() { return 0.98F; }
        };
    }

    private static List<List<Object>> screenEvents() {
        List<List<Object>> out = new ArrayList<>();
        for (List<Object> e : MetricsReporter.getInstance().events()) {
            if ("screen_monitor".equals(e.get(1))) {
                out.add(e);
            }
        }
        return out;
    }

    @Test
    public void blankPageIsReportedAfterTheDelayAndVariedPageCountsAsSuccess() {
        final Bitmap page = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        final String[] current = {"home"};
        // The environment reads current[0] on every call, so the test can change the page name
        // that the monitor sees; the one-element array lets the anonymous class read a value that
        // can still change.
        ScreenMonitorManager.getInstance().init(RuntimeEnvironment.getApplication(), new IMonitorPageEnv() {
            public Bitmap getMonitorPageBitmap() { return page; }
            public String getMonitorPageName() { return current[0]; }
        });
        // Events from earlier tests stay in the reporter, so every count below is taken relative
        // to before.
        int before = screenEvents().size();
        MonitorRequestQueue queue = new MonitorRequestQueue(new MonitorResultListener());

        queue.addMonitorRequest(request("home"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(before, screenEvents().size()); // the floor of 500 ms is not over yet
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // An all-white bitmap gives #FFFFFFFF a share of 1.0, above the 0.98 threshold, and that
        // check is reported as "exception".
        List<Object> blank = screenEvents().get(before);
        assertEquals("exception", blank.get(0));
        assertTrue(String.valueOf(blank.get(4)), String.valueOf(blank.get(4)).contains("maxKey:#FFFFFFFF,percent:1.0"));

        // Half the area black: no colour reaches the threshold.
        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 10; x++) {
                page.setPixel(x, y, Color.BLACK);
            }
        }
        queue.addMonitorRequest(request("home"));
        // A request for a page that has been left, and one cleared before its delay, report nothing.
        queue.addMonitorRequest(request("order"));
        // Only the first of these two requests names the page that current[0] still holds; 600 ms
        // is past the delay of both.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        queue.addMonitorRequest(request("home"));
        queue.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Two events in all: the blank report at index before and the half-black success at before
        // + 1.
        assertEquals(before + 2, screenEvents().size());
        assertEquals("success", screenEvents().get(before + 1).get(0));
    }

    @Test
    public void filterLeavesOutAPageEventPastMaxCount() {
        MonitorRequestFilter filter = new MonitorRequestFilter();
        IScreenMonitorRequest r = request("filter-page");
        for (int i = 0; i < 3; i++) {
            // The first three calls for the same page and event pass; the fourth, below, is
            // filtered.
            assertEquals(false, filter.isFiltered(r));
        }
        assertEquals(true, filter.isFiltered(r));
        // The count is kept under the page name and event name joined by "_", here
        // "filter-page_loaded"; clearing that key lets the next call pass again.
        OverDoChecker.getInstance().clearEvent("filter-page_loaded");
        assertEquals(false, filter.isFiltered(r));
    }
}
