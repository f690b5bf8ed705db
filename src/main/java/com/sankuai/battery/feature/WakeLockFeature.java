/*
 * Tracks wake lock use through a hook listener. Each acquire formats the calling thread's stack
 * into a static queue and updates the counters, and each release lowers the active count. start
 * must register the listener before any events are seen. report writes the number of queued stacks
 * into extraInfo, hands the queue to the reporter once that number exceeds the threshold, then
 * clears records and resets the counters. stop detaches the listener, resets the same state and
 * also empties the queue. The nested entry and record types describe one wake lock held by a
 * binder, with its start and end times.
 */
package com.sankuai.battery.feature;

import android.os.IBinder;
import android.os.SystemClock;
import android.os.WorkSource;
import android.text.TextUtils;

import com.sankuai.battery.hook.WakeLockHook;
import com.sankuai.battery.report.BatteryReporter;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class WakeLockFeature implements BatteryFeature {
    /**
     * Set by start so stop can remove the same listener instance; it stays null until start runs.
     */
    public WakeLockHook.WakeLockHookListener listener;

    /**
     * Defaults to 0, so without a setThreshold call a single queued stack is enough to trigger a
     * report.
     */
    private int threshold;

    /**
     * Static, so every instance of this feature shares one queue; the concurrent queue lets hook
     * callbacks add from any thread while report reads its size.
     */
    private static Queue<String> stackTraces = new ConcurrentLinkedQueue<>();


    public WakeLockFeature() {
        records = new ConcurrentHashMap<>(2);
        stats = new WakeLockCounter();
    }

    public static Queue getStackTraces() {
        return stackTraces;
    }

    public final static class WakeLockCounter {
        /**
         * Zero-length array used only as the monitor for the acquire and release counters.
         */
        private byte[] lock = new byte[0];
        private int count;
        private long time;
        private int acquireCount;
        private int activeCount;

       /**
        * TextUtils.isEmpty covers both null and "", so such stacks are dropped and never count
        * toward the threshold.
        */
       public void addStack(final String stack) {
            if (!TextUtils.isEmpty(stack)) {
                WakeLockFeature.getStackTraces().add(stack);
            }
        }

        /**
         * acquireCount only grows, while activeCount rises here and falls in onRelease, so it
         * tracks locks acquired but not yet released.
         */
        public void onAcquire() {
            synchronized (lock) {
                ++acquireCount;
                ++activeCount;
            }
        }

        public void onRelease() {
            synchronized (lock) {
                --activeCount;
            }
        }

        public int getCount() {
            return count;
        }

        public long getTime() {
            return time;
        }

        /**
         * Called from both report and stop; it zeroes the counters but leaves the shared stack
         * queue alone.
         */
        public void reset() {
            count = 0;
            time = 0;
            acquireCount = 0;
            activeCount = 0;
        }
    }

    @Override
    public void start() {
        listener = new WakeLockHook.WakeLockHookListener() {
            @Override
            public void onAcquireWakeLock(IBinder binder, int flags, String tag, String packageName, WorkSource workSource, String historyTag) {

                // A new Throwable captures the current thread's stack at the hook point, which is
                // the code path that acquired the wake lock.
                String stack = BatteryUtils.formatStackTrace(new Throwable().getStackTrace());
                stats.addStack(stack);
                stats.onAcquire();
            }

            @Override
            public void onReleaseWakeLock(IBinder binder, int flags) {
                // Releases record no stack, so only acquires feed the reported queue.
                stats.onRelease();
            }
        };

        WakeLockHook.addListener(listener);

    }

    @Override
    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void report(HashMap<String, String> extraInfo) {
        // With threshold 5 and six queued stacks, totalCount becomes "6" and the queue is
        // reported; with five stacks, only totalCount is written.
        extraInfo.put("totalCount", stackTraces.size() + "");
        // collected stacks are only reported once their number exceeds the threshold
        if (stackTraces.size() > threshold) {
            BatteryReporter.reportTraceCounts(getStackTraces(), extraInfo, "mobile.battery.wakelock.exception");
        }
        // stackTraces is not cleared here, so stacks keep accumulating across report calls until
        // stop.
        records.clear();
        stats.reset();

    }

    @Override
    public boolean isSupported() {
        return WakeLockHook.isSupported();
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public void stop() {
        WakeLockHook.removeListener(listener);
        records.clear();
        stats.reset();
        // Unlike report, this also empties the static queue, which every instance shares.
        stackTraces.clear();
    }

    public interface WakeLockCallback {

        @Deprecated
        void onRecordEvent(int event, WakeLockEntry.WakeLockRecord record);

        void onRecordDuration(WakeLockEntry.WakeLockRecord record, long duration);
    }

    public static class WakeLockEntry {
        public interface WakeLockRecordListener {
            void onRecordEvent(int event, WakeLockRecord record);
        }

        public static class WakeLockRecord {

            public int flags;
            public String tag;
            public String packageName;
            public String stack;
            public long startTime;
            public long endTime;

            public WakeLockRecord(String tag, int flags, String packageName, String stack) {
                this.endTime = 0;
                this.flags = flags;
                this.tag = tag;
                this.packageName = packageName;
                this.stack = stack;
                this.startTime = SystemClock.uptimeMillis();
            }

            public void updateEndTime() {
                this.endTime = SystemClock.uptimeMillis();
            }

            public boolean isEnded() {
                // endTime starts at 0 while startTime holds uptime since boot, so the record reads
                // as open until updateEndTime stamps it.
                return this.endTime >= this.startTime;
            }

            public long getDuration() {
                // An open record is measured up to now; for example, start 1000 and now 1500 gives
                // 500. A zero or negative difference is clamped to 0.
                long duration = (isEnded() ? this.endTime : SystemClock.uptimeMillis()) - this.startTime;
                if (duration <= 0) {
                    return 0;
                }
                return duration;
            }

            @Override
            public String toString() {
                return "WakeLockRecord{" +
                        "flags=" + flags +
                        ", tag='" + tag + '\'' +
                        ", packageName='" + packageName + '\'' +
                        ", stack='" + stack + '\'' +
                        ", timeBgn=" + startTime +
                        ", timeEnd=" + endTime +
                        '}';
            }
        }

        public IBinder binder;
        public WakeLockRecord record;
        private WakeLockRecordListener listener;
        private Runnable timeoutTask;
        public int timeoutSeconds = 30;
        public int retries;

        public WakeLockEntry(IBinder binder, String tag, int flags, String packageName, String stack) {
            this.binder = binder;
            this.record = new WakeLockRecord(tag, flags, packageName, stack);
        }

        /**
         * Both hashCode and equals use only the binder, so two entries for the same binder match
         * whatever their tag; a null binder throws here.
         */
        @Override
        public int hashCode() {
            return this.binder.hashCode();
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof WakeLockEntry)) {
                return false;
            }
            return this.binder.equals(((WakeLockEntry) o).binder);
        }

    }

    /**
     * Keyed by binder and cleared in report and stop.
     */
    public Map<IBinder, WakeLockEntry> records;

    public WakeLockCounter stats;
}
