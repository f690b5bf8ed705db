/*
 * Holds usage counters and estimated powers, and does field-by-field arithmetic on them. The minus
 * method turns two cumulative readings into a difference. The accumulate method adds a difference
 * into a running total and counts one more sample. The toReportData method picks out the fields
 * sent in the report. All the arithmetic goes through combine, which sets each numeric field to a
 * + sign × b. combine never touches sampleCount and always leaves sensorUsages as a new empty
 * list.
 */
package com.sankuai.battery.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One reading of the app's health stats (times in ms): radio, Wi-Fi, Bluetooth, GPS, CPU and
 * sensor use, with the power estimated for each; or the difference between two readings, or the
 * sum of several differences ({@link #sampleCount} of them).
 */
public class BatteryRecord {
    public long radioActiveTime;
    public int radioActiveCount;
    public long mobileTxBytes;
    public long mobileTxPackets;
    public long mobileRxBytes;
    public long mobileRxPackets;

    public long wifiOnTime;
    public long wifiIdleTime;
    public long wifiScanTime;
    public int wifiScanCount;
    public long wifiTxBytes;
    public long wifiTxPackets;
    public long wifiRxBytes;
    public long wifiRxPackets;

    public long bluetoothIdleTime;
    public long bluetoothRxTime;
    public long bluetoothRxBytes;
    public long bluetoothRxPackets;
    public long bluetoothTxTime;
    public long bluetoothTxBytes;
    public long bluetoothTxPackets;

    public long gpsTime;
    public int gpsCount;
    public long cpuAwakeTime;
    public int cpuAwakeCount;
    public long sensorTime;
    public int sensorCount;
    /**
     * Per-sensor detail. The arithmetic methods do not merge it: after minus, accumulate or copy
     * it is an empty list.
     */
    public List<SensorUsage> sensorUsages;

    public double cpuPower;
    public double radioPower;
    public double wifiPower;
    public double wifiActivePower;
    public double wifiScanPower;
    public double wifiOnPower;
    public double gpsPower;
    public double sensorPower;
    public double bluetoothPower;
    /**
     * The sum kept with the other powers. combine treats it as a separate field and does not
     * recompute it from them.
     */
    public double totalPower;

    /**
     * combine does not write this field, so a record from minus starts at 0. Only accumulate
     * raises it, by one per call.
     */
    public int sampleCount;

    /** One sensor's use: its type, how often and how long it was on. */
    public static class SensorUsage {
        public final int type;
        public final int count;
        public final long time;

        public SensorUsage(int type, int count, long time) {
            this.type = type;
            this.count = count;
            this.time = time;
        }
    }

    /**
     * @return this reading less an earlier one, field by field (sensor use is not carried).
     */
    public BatteryRecord minus(BatteryRecord earlier) {
        BatteryRecord d = new BatteryRecord();
        // Sign −1 subtracts. For example, a gpsTime of 5000 now and 3000 earlier gives 2000.
        // Counters that went down give negative fields.
        combine(d, this, earlier, -1);
        return d;
    }

    /**
     * Adds a difference into {@code target} (field by field) and counts it as one more sample.
     */
    public void accumulate(BatteryRecord target, BatteryRecord delta) {
        // Only the two arguments are read; this record's own fields play no part. The sum is built
        // in a fresh record and then copied into target.
        BatteryRecord sum = new BatteryRecord();
        combine(sum, target, delta, 1);
        // For example, a target with cpuPower 1.5 and sampleCount 2, plus a delta with cpuPower
        // 0.5, ends with 2.0 and 3. Any sensorUsages the target held are replaced by an empty
        // list.
        int samples = target.sampleCount + 1;
        copy(sum, target);
        target.sampleCount = samples;
    }

    /**
     * @return the estimated powers and the main times, as the report sends them.
     */
    public Map<String, Object> toReportData() {
        // The values are boxed as Integer, Long or Double. The Wi-Fi sub-powers, byte and packet
        // counts, and Bluetooth times are left out.
        Map<String, Object> data = new HashMap<>();
        data.put("sampleCount", sampleCount);
        data.put("totalPower", totalPower);
        data.put("cpuPower", cpuPower);
        data.put("radioPower", radioPower);
        data.put("wifiPower", wifiPower);
        data.put("gpsPower", gpsPower);
        data.put("sensorPower", sensorPower);
        data.put("bluetoothPower", bluetoothPower);
        data.put("cpuAwakeTime", cpuAwakeTime);
        data.put("radioActiveTime", radioActiveTime);
        data.put("wifiOnTime", wifiOnTime);
        data.put("gpsTime", gpsTime);
        data.put("sensorTime", sensorTime);
        return data;
    }

    @Override
    public String toString() {
        // The text follows HashMap iteration order, so the key order is not fixed.
        return toReportData().toString();
    }

    /**
     * The int counters are multiplied and added in int arithmetic, so very large values wrap
     * around without any error. out must be a different object from a and b only when a caller
     * relies on reading them after writing.
     */
    private static void combine(BatteryRecord out, BatteryRecord a, BatteryRecord b, int sign) {
        out.radioActiveTime = a.radioActiveTime + sign * b.radioActiveTime;
        out.radioActiveCount = a.radioActiveCount + sign * b.radioActiveCount;
        out.mobileTxBytes = a.mobileTxBytes + sign * b.mobileTxBytes;
        out.mobileTxPackets = a.mobileTxPackets + sign * b.mobileTxPackets;
        out.mobileRxBytes = a.mobileRxBytes + sign * b.mobileRxBytes;
        out.mobileRxPackets = a.mobileRxPackets + sign * b.mobileRxPackets;
        out.wifiOnTime = a.wifiOnTime + sign * b.wifiOnTime;
        out.wifiIdleTime = a.wifiIdleTime + sign * b.wifiIdleTime;
        out.wifiScanTime = a.wifiScanTime + sign * b.wifiScanTime;
        out.wifiScanCount = a.wifiScanCount + sign * b.wifiScanCount;
        out.wifiTxBytes = a.wifiTxBytes + sign * b.wifiTxBytes;
        out.wifiTxPackets = a.wifiTxPackets + sign * b.wifiTxPackets;
        out.wifiRxBytes = a.wifiRxBytes + sign * b.wifiRxBytes;
        out.wifiRxPackets = a.wifiRxPackets + sign * b.wifiRxPackets;
        out.bluetoothIdleTime = a.bluetoothIdleTime + sign * b.bluetoothIdleTime;
        out.bluetoothRxTime = a.bluetoothRxTime + sign * b.bluetoothRxTime;
        out.bluetoothRxBytes = a.bluetoothRxBytes + sign * b.bluetoothRxBytes;
        out.bluetoothRxPackets = a.bluetoothRxPackets + sign * b.bluetoothRxPackets;
        out.bluetoothTxTime = a.bluetoothTxTime + sign * b.bluetoothTxTime;
        out.bluetoothTxBytes = a.bluetoothTxBytes + sign * b.bluetoothTxBytes;
        out.bluetoothTxPackets = a.bluetoothTxPackets + sign * b.bluetoothTxPackets;
        out.gpsTime = a.gpsTime + sign * b.gpsTime;
        out.gpsCount = a.gpsCount + sign * b.gpsCount;
        out.cpuAwakeTime = a.cpuAwakeTime + sign * b.cpuAwakeTime;
        out.cpuAwakeCount = a.cpuAwakeCount + sign * b.cpuAwakeCount;
        out.sensorTime = a.sensorTime + sign * b.sensorTime;
        out.sensorCount = a.sensorCount + sign * b.sensorCount;
        out.cpuPower = a.cpuPower + sign * b.cpuPower;
        out.radioPower = a.radioPower + sign * b.radioPower;
        out.wifiPower = a.wifiPower + sign * b.wifiPower;
        out.wifiActivePower = a.wifiActivePower + sign * b.wifiActivePower;
        out.wifiScanPower = a.wifiScanPower + sign * b.wifiScanPower;
        out.wifiOnPower = a.wifiOnPower + sign * b.wifiOnPower;
        out.gpsPower = a.gpsPower + sign * b.gpsPower;
        out.sensorPower = a.sensorPower + sign * b.sensorPower;
        out.bluetoothPower = a.bluetoothPower + sign * b.bluetoothPower;
        out.totalPower = a.totalPower + sign * b.totalPower;
        // Sensor usage cannot be added or subtracted here, so the output always gets a fresh empty
        // list.
        out.sensorUsages = new ArrayList<>();
    }

    private static void copy(BatteryRecord from, BatteryRecord to) {
        // Adds a new record, whose numeric fields all start at Java's default zero, so every field
        // that combine writes is copied. The target keeps its own sampleCount.
        combine(to, from, new BatteryRecord(), 1);
    }
}
