/*
 * Counts Wi-Fi enable and disable events reported by a hook and queues the caller's stack for each
 * one. start registers a listener that formats the current stack, queues it if it is non-empty,
 * and bumps the matching counter. report writes the queue size into extraInfo, passes the queue to
 * the reporter when that size exceeds the threshold, and resets the counters. stop unregisters the
 * listener, resets the counters and empties the queue.
 */
package com.sankuai.battery.feature;

import android.text.TextUtils;

import com.sankuai.battery.hook.WifiHook;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.HashMap;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WifiMonitorFeature implements BatteryFeature {
    private static final String TAG = "Matrix.battery.WifiMonitorFeature";
    /**
     * Kept so stop can unregister the exact instance that start added.
     */
    private WifiHook.WifiHookListener listener;
    public WifiCounter counter;

    private int threshold;

    /**
     * Static and concurrent, so all instances share it and hook callbacks can fill it from any
     * thread; only stop empties it.
     */
    private static Queue<String> stackTraces = new ConcurrentLinkedQueue<>();


    public WifiMonitorFeature() {
        counter = new WifiCounter();
    }

    public static Queue getStackTraces() {
        return stackTraces;
    }

    public final static class WifiCounter {
        public void addStack(final String stack) {
            // Null or empty stacks are skipped, so they never raise the reported total.
            if (!TextUtils.isEmpty(stack)) {
                WifiMonitorFeature.getStackTraces().add(stack);
            }
        }

        private int wifiOnCount;

        public void onEnable() {
            ++wifiOnCount;
        }

        private int scanCount;

        public void onDisable() {
            ++scanCount;
        }

        public void reset() {
            wifiOnCount = 0;
            scanCount = 0;
        }
    }

    @Override
    public void start() {
        listener = new WifiHook.WifiHookListener() {
            @Override
            public void onWifiEnable() {
                String stack = BatteryUtils.formatStackTrace(new Throwable().getStackTrace());
                counter.addStack(stack);
                counter.onEnable();
            }

            @Override
            public void onWifiDisable() {
                // Enable and disable stacks go into the same queue, so the threshold is compared
                // against their combined number.
                String stack = BatteryUtils.formatStackTrace(new Throwable().getStackTrace());
                counter.addStack(stack);
                counter.onDisable();
            }
        };
        WifiHook.addListener(listener);
    }

    @Override
    public void report(HashMap<String, String> extraInfo) {
        // With the default threshold of 0, a single queued stack yields totalCount "1" and a
        // report.
        extraInfo.put("totalCount", stackTraces.size() + "");
        // collected stacks are only reported once their number exceeds the threshold
        if (stackTraces.size() > threshold) {
            BatteryReporter.reportTraceCounts(getStackTraces(), extraInfo, "mobile.battery.wifi.exception");
        }
        // Only the counters are reset here; queued stacks remain and count toward the next report.
        counter.reset();
    }

    @Override
    public boolean isSupported() {
        return WifiHook.isSupported();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void stop() {
        WifiHook.removeListener(listener);
        counter.reset();
        stackTraces.clear();
    }
}
