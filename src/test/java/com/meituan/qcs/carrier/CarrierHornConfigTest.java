/*
 * Pushes config JSON through Horn.update and checks how the carrier logger's filter and monitor
 * react. The sample-rate test calls CarrierInitializer.init first and puts onStop in a finally
 * block so the filter is stopped even when an assertion fails. The monitor tests use the
 * MonitorController singleton and expect its blacklist and enabled state to follow the latest
 * update. The last test flips the switch three times, waiting after each flip for a metric's state
 * and for reporter threads to exit, which it counts by thread name.
 */
package com.meituan.qcs.carrier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.horn.Horn;
import com.meituan.qcs.carrier.monitor.CounterMetric;
import com.meituan.qcs.carrier.monitor.MonitorController;
import com.meituan.qcs.r.android.carrier.CarrierInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The carrier logger's two Horn configs: the sample rates that its log queue's filter applies, and
 * the switch of the traffic monitor.
 */
@RunWith(RobolectricTestRunner.class)
public class CarrierHornConfigTest {

    /**
     * Event with only type and subtype set; the rate keys join the two as type:subType, for
     * example order:drop.
     */
    private static CarrierEvent event(String type, String subType) {
        CarrierEvent event = new CarrierEvent();
        event.type = type;
        event.subType = subType;
        return event;
    }

    @Test
    public void aSampleRateOfZeroDropsItsEventsAndLeavesTheOthers() {
        // As the app's start does: the logger keeps its settings in the app's storage.
        CarrierInitializer.init(RuntimeEnvironment.getApplication());
        ThrottleFilter filter = new ThrottleFilter();
        filter.onStart();
        try {
            // A rate of 0 drops order:drop events and a rate of 1 keeps order:keep; order:other
            // has no rate and passes as well.
            Horn.update("carrier_config", "{\"sampleRates\":{\"order:drop\":0,\"order:keep\":1}}");
            assertNull(filter.transform(event("order", "drop")));
            assertNotNull(filter.transform(event("order", "keep")));
            assertNotNull(filter.transform(event("order", "other")));
        } finally {
            filter.onStop();
        }
    }

    @Test
    public void aMetricOnTheMonitorsHornBlacklistIsNotAllowed() {
        CarrierInitializer.init(RuntimeEnvironment.getApplication());
        MonitorController monitor = MonitorController.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        Horn.update("carrier_monitor_android", "{\"monitorConfig\":{\"blacklist\":[{\"type\":\"carrier_metric\","
                + "\"subtype\":\"counter\",\"metricKey\":\"carrierLostLogCount\"}]}}");
        assertFalse(monitor.isAllowed(new CounterMetric("carrierLostLogCount")));
        assertTrue(monitor.isAllowed(new CounterMetric("carrierUploadFlow")));
    }

    @Test
    public void theMonitorFollowsItsHornSwitch() {
        MonitorController monitor = MonitorController.getInstance();
        monitor.init(RuntimeEnvironment.getApplication());
        // An empty object still switches the monitor on, while a null config switches it off.
        Horn.update("carrier_monitor_android", "{}");
        assertTrue(monitor.isEnabled());
        Horn.update("carrier_monitor_android", null);
        assertFalse(monitor.isEnabled());
    }

    @Test
    public void switchingTheMonitorOffEndsItsReportThread() throws Exception {
        // As the app's start does: the logger subscribes its daily reporter to the monitor.
        CarrierInitializer.init(RuntimeEnvironment.getApplication());
        final CounterMetric metric = new CounterMetric("monitor_switch");
        // Three on-off rounds check that no reporter thread stays alive after any switch-off, not
        // only after the first.
        for (int i = 0; i < 3; i++) {
            Horn.update("carrier_monitor_android", "{}");
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return metric.isEnabled();
                }
            });
            Horn.update("carrier_monitor_android", null);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return !metric.isEnabled() && reportThreads() == 0;
                }
            });
        }
        assertEquals(0, reportThreads());
    }

    /**
     * Counts the live threads, across every thread in the JVM, whose names start with the reporter
     * prefix.
     */
    private static int reportThreads() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.isAlive() && thread.getName().startsWith("QCS-CarrierDailyReporter")) {
                count++;
            }
        }
        return count;
    }

    /**
     * Tries up to 100 times at 20 ms intervals, about two seconds, and returns without failing on
     * timeout, so only the final thread-count assertion can fail the test.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(20);
        }
    }
}
