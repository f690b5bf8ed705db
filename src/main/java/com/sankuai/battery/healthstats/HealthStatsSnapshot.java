/*
 * Copies an Android HealthStats object into plain collections and later turns that copy into a
 * BatteryRecord. The constructor calls loadStats, which fills the value, timer and keyed-map
 * arrays from the stats object, including nested stats. toBatteryRecord then feeds the stored
 * values to PowerCalculator and runs its power calculation. The Context is kept so that nested
 * snapshots and PowerCalculator.calculate can use it.
 */
package com.sankuai.battery.healthstats;

import android.content.Context;
import android.os.Build;
import android.os.health.HealthStats;
import android.os.health.TimerStat;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;
import android.util.SparseArray;

import com.sankuai.battery.bean.BatteryRecord;
import com.sankuai.battery.core.PowerCalculator;

import java.util.Map;

/**
 * HealthStats信息
 */

@RequiresApi(api = Build.VERSION_CODES.N)
public class HealthStatsSnapshot {

    public String dataType;
    public SparseArray<Long> measurementValues = new SparseArray<>();
    public SparseArray<TimerSnapshot> timers = new SparseArray<>();
    public SparseArray<ArrayMap<String, Long>> measurementsMaps = new SparseArray<>();
    public SparseArray<ArrayMap<String, TimerSnapshot>> timersMaps = new SparseArray<>();
    public SparseArray<ArrayMap<String, HealthStatsSnapshot>> statsMaps = new SparseArray<>();
    /**
     * Handed to every nested snapshot and to PowerCalculator.calculate.
     */
    private Context context;

    public HealthStatsSnapshot(Context context, HealthStats stats) {
        this.context = context;
        loadStats(stats);
    }

    /**
     * Each collection is cleared before it is refilled, so calling this again on the same instance
     * replaces the earlier contents instead of merging with them. Returns this so the call can be
     * chained.
     */
    public HealthStatsSnapshot loadStats(HealthStats stats) {
        dataType = stats.getDataType();

        measurementValues.clear();
        for (int i = 0; i < stats.getMeasurementKeyCount(); ++i) {
            int key = stats.getMeasurementKeyAt(i);
            measurementValues.put(key, stats.getMeasurement(key));
        }

        measurementsMaps.clear();
        for (int i = 0; i < stats.getMeasurementsKeyCount(); ++i) {
            int key = stats.getMeasurementsKeyAt(i);
            ArrayMap<String, Long> map = new ArrayMap<>();
            for (Map.Entry<String, Long> entry : stats.getMeasurements(key).entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            measurementsMaps.put(key, map);
        }

        timers.clear();
        for (int i = 0; i < stats.getTimerKeyCount(); ++i) {
            int key = stats.getTimerKeyAt(i);
            // Uses the count and time read by key, because the single-timer API does not return a
            // TimerStat object here.
            TimerSnapshot snapshot = new TimerSnapshot(stats.getTimerCount(key), stats.getTimerTime(key));
            timers.put(key, snapshot);
        }

        timersMaps.clear();
        for (int i = 0; i < stats.getTimersKeyCount(); ++i) {
            int key = stats.getTimersKeyAt(i);
            ArrayMap<String, TimerSnapshot> map = new ArrayMap<>();
            for (Map.Entry<String, TimerStat> entry : stats.getTimers(key).entrySet()) {
                map.put(entry.getKey(), new TimerSnapshot(entry.getValue()));
            }
            timersMaps.put(key, map);
        }

        statsMaps.clear();
        for (int i = 0; i < stats.getStatsKeyCount(); ++i) {
            int key = stats.getStatsKeyAt(i);
            ArrayMap<String, HealthStatsSnapshot> map = new ArrayMap<>();
            for (Map.Entry<String, HealthStats> entry : stats.getStats(key).entrySet()) {
                // Nested stats are copied recursively with the same context, so the whole tree is
                // captured at this moment.
                map.put(entry.getKey(), new HealthStatsSnapshot(context, entry.getValue()));
            }
            statsMaps.put(key, map);
        }

        return this;
    }

    /**
     * 转为标准Record数据，已经功耗计算
     */
    public BatteryRecord toBatteryRecord() {
        BatteryRecord r = new BatteryRecord();
        fillMeasurements(r);
        fillTimers(r);
        fillTimerMaps(r);
        // Runs only after all three fill steps, so the calculation sees every value that was
        // applied to the record.
        PowerCalculator.calculate(context, r);
        return r;
    }

    private void fillMeasurements(BatteryRecord r) {
        final int NM = measurementValues.size();
        for (int i = 0; i < NM; ++i) {
            long value = measurementValues.valueAt(i);
            // Zero measurements and keys that PowerCalculator does not support are skipped.
            if (value != 0 && PowerCalculator.isSupported(measurementValues.keyAt(i))) {
                PowerCalculator.applyLongStat(measurementValues.keyAt(i), value, r);
            }
        }
    }

    private void fillTimers(BatteryRecord r) {
        final int NS = timers.size();
        for (int i = 0; i < NS; ++i) {
            TimerSnapshot timer = timers.valueAt(i);
            // A timer is skipped only when both its count and its time are zero, so a timer that
            // ran with zero count is still applied.
            if ((timer.count != 0 || timer.time != 0) && PowerCalculator.isSupported(timers.keyAt(i))) {
                PowerCalculator.applyHealthStat(timers.keyAt(i), timer, r);
            }
        }
    }

    private void fillTimerMaps(BatteryRecord r) {
        final int NS = timersMaps.size();
        for (int i = 0; i < NS; ++i) {
            ArrayMap<String, TimerSnapshot> map = timersMaps.valueAt(i);
            // The whole map is passed on with no zero filtering; only the key is checked for
            // support.
            if (PowerCalculator.isSupported(timersMaps.keyAt(i))) {
                PowerCalculator.applyMapStat(timersMaps.keyAt(i), map, r);
            }
        }
    }

    /**
     * TimerStat的复制品
     */
    public static class TimerSnapshot {

        public int count;
        public long time;

        public TimerSnapshot(TimerStat stat) {
            count = stat.getCount();
            time = stat.getTime();
        }

        /**
         * Used for single timers, where count and time are read separately.
         */
        public TimerSnapshot(int count, long time) {
            this.count = count;
            this.time = time;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The getClass comparison means a subclass instance never equals a TimerSnapshot.
            if (o == null || getClass() != o.getClass()) return false;

            TimerSnapshot that = (TimerSnapshot) o;

            if (count != that.count) return false;
            return time == that.time;

        }

        @Override
        public int hashCode() {
            int result = count;
            // Folds the 64-bit time into 32 bits by XOR of its two halves. For example, time =
            // 2^32 + 5 gives 1 XOR 5 = 4, so count 2 hashes to 31*2 + 4 = 66.
            result = 31 * result + (int) (time ^ (time >>> 32));
            return result;
        }
    }
}
