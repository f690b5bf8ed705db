/*
 * Estimates per-component energy for a BatteryRecord from usage counters and a table of power
 * coefficients. The apply methods copy raw values into record fields, choosing the field by an
 * integer id that isSupported also checks against a fixed set. calculate then runs the calc
 * methods over the filled record, each turning a time in milliseconds or a packet count into an
 * energy figure by multiplying by a coefficient and scaling to hours, and it sums the six
 * component results into totalPower. Coefficients live in one static map that setCoefficients
 * replaces wholesale. A missing key usually drops that term to zero, but radio leaves its field
 * unchanged, Bluetooth falls back to bluetooth.active, and sensors use each sensor's own rated
 * power instead.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.hardware.Sensor;
import android.support.annotation.RequiresApi;
import android.util.ArrayMap;

import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.v;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.bean.BatteryRecord;
import com.sankuai.battery.healthstats.HealthStatsSnapshot;
import com.sankuai.common.utils.ae;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class PowerCalculator {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Keyed by names such as "cpu.awake" or "wifi.on"; shared by every calc method and empty until
     * setCoefficients is called.
     */
    private static HashMap<String, Double> coefficients = new HashMap<>();
    /**
     * Ids accepted by isSupported; each apply method branches on a subset of these.
     */
    public static final HashSet<Integer> supportedIds = new HashSet<>();

    static {
        supportedIds.add(Integer.valueOf(10006));
        supportedIds.add(Integer.valueOf(10061));
        supportedIds.add(Integer.valueOf(10048));
        supportedIds.add(Integer.valueOf(10054));
        supportedIds.add(Integer.valueOf(10049));
        supportedIds.add(Integer.valueOf(10055));
        supportedIds.add(Integer.valueOf(10030));
        supportedIds.add(Integer.valueOf(10028));
        supportedIds.add(Integer.valueOf(10016));
        supportedIds.add(Integer.valueOf(10056));
        supportedIds.add(Integer.valueOf(10050));
        supportedIds.add(Integer.valueOf(10057));
        supportedIds.add(Integer.valueOf(10051));
        supportedIds.add(Integer.valueOf(10011));
        supportedIds.add(Integer.valueOf(10012));
        supportedIds.add(Integer.valueOf(10020));
        supportedIds.add(Integer.valueOf(10052));
        supportedIds.add(Integer.valueOf(10021));
        supportedIds.add(Integer.valueOf(10058));
        supportedIds.add(Integer.valueOf(10053));
        supportedIds.add(Integer.valueOf(10022));
        supportedIds.add(Integer.valueOf(10059));
        supportedIds.add(Integer.valueOf(10035));
    }

    public static boolean isSupported(int id) {
        Object[] objArr = {new Integer(id)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "114d3bfb588cbc2adc05fe97907e2cbd", 4611686018427387904L)) {
            boolean booleanValue = ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "114d3bfb588cbc2adc05fe97907e2cbd")).booleanValue();
            return booleanValue;
        }
        return supportedIds.contains(Integer.valueOf(id));
    }

    /**
     * Copies a timer's time and count into the radio, GPS or Wi-Fi scan fields; any other index
     * leaves the record untouched.
     */
    public static void applyHealthStat(int index, HealthStatsSnapshot.TimerSnapshot timer, BatteryRecord record) {
        Object[] objArr = {new Integer(index), timer, record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8740b5ea7905bcb3ff6756972718d54a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8740b5ea7905bcb3ff6756972718d54a");
        } else if (index == 10061) {
            record.radioActiveTime = timer.time;
            record.radioActiveCount = timer.count;
        } else if (index == 10011) {
            record.gpsTime = timer.time;
            record.gpsCount = timer.count;
        } else if (index == 10030) {
            record.wifiScanTime = timer.time;
            record.wifiScanCount = timer.count;
        }
    }

    /**
     * Assigns value to the one record field chosen by index; unmatched indices do nothing, and a
     * repeated call overwrites rather than adds.
     */
    public static void applyLongStat(int index, long value, BatteryRecord record) {
        Object[] objArr = {new Integer(index), new Long(value), record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "104f6b9d2448cd2c8b7cac0fe4ffaffd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "104f6b9d2448cd2c8b7cac0fe4ffaffd");
        } else if (index == 10048) {
            record.mobileTxBytes = value;
        } else if (index == 10054) {
            record.mobileTxPackets = value;
        } else if (index == 10049) {
            record.mobileRxBytes = value;
        } else if (index == 10055) {
            record.mobileRxPackets = value;
        } else if (index == 10028) {
            record.wifiOnTime = value;
        } else if (index == 10016) {
            record.wifiIdleTime = value;
        } else if (index == 10056) {
            record.wifiTxPackets = value;
        } else if (index == 10050) {
            record.wifiTxBytes = value;
        } else if (index == 10057) {
            record.wifiRxPackets = value;
        } else if (index == 10051) {
            record.wifiRxBytes = value;
        } else if (index == 10020) {
            record.bluetoothIdleTime = value;
        } else if (index == 10052) {
            record.bluetoothRxBytes = value;
        } else if (index == 10021) {
            record.bluetoothRxTime = value;
        } else if (index == 10058) {
            record.bluetoothRxPackets = value;
        } else if (index == 10053) {
            record.bluetoothTxBytes = value;
        } else if (index == 10022) {
            record.bluetoothTxTime = value;
        } else if (index == 10059) {
            record.bluetoothTxPackets = value;
        }
    }

    @RequiresApi(api = 19)
    public static void applyMapStat(int index, ArrayMap<String, HealthStatsSnapshot.TimerSnapshot> timers, BatteryRecord record) {
        Object[] objArr = {new Integer(index), timers, record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9dc699364c66546a93b7e32648cfd2b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9dc699364c66546a93b7e32648cfd2b9");
        } else if (index == 10006) {
            int totalCount = 0;
            int size = timers.size();
            long totalTime = 0;
            int i = 0;
            while (i < size) {
                HealthStatsSnapshot.TimerSnapshot timer = timers.valueAt(i);
                if (timer.count != 0 || timer.time != 0) {
                    totalCount += timer.count;
                    totalTime += timer.time;
                }
                i++;
            }
            record.cpuAwakeTime = totalTime;
            record.cpuAwakeCount = totalCount;
        } else if (index == 10012) {
            // The list is created on first use and only appended to, so applying this index twice
            // to one record adds each sensor again, while sensorCount and sensorTime are
            // overwritten with this call's totals.
            if (record.sensorUsages == null) {
                record.sensorUsages = new ArrayList<>();
            }
            int size2 = timers.size();
            long totalTime2 = 0;
            int totalCount2 = 0;
            for (int i2 = 0; i2 < size2; i2++) {
                HealthStatsSnapshot.TimerSnapshot timer2 = timers.valueAt(i2);
                // The sensor type comes from the map key via ae.a with -1 as its second argument;
                // calcSensors later matches this type against Sensor.getType().
                int sensorType = ae.a(timers.keyAt(i2), -1);
                // Only sensors that were actually used are recorded
                if (timer2.count != 0 || timer2.time != 0) {
                    totalCount2 += timer2.count;
                    totalTime2 += timer2.time;
                    BatteryRecord.SensorUsage sensorUsage = new BatteryRecord.SensorUsage(sensorType, timer2.count, timer2.time);
                    record.sensorUsages.add(sensorUsage);
                }
            }
            record.sensorCount = totalCount2;
            record.sensorTime = totalTime2;
        }
    }

    /**
     * A null record does nothing. Each calc step writes its own power field first, so the
     * totalPower sum must stay after all six calls; it uses the fields as they stand, including a
     * radioPower left untouched when "radio.active" is missing.
     */
    public static void calculate(Context context, BatteryRecord record) {
        Object[] objArr = {context, record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "999d3498beedc0b5e50a0de20c52a75d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "999d3498beedc0b5e50a0de20c52a75d");
        } else if (record != null) {
            calcCpu(record);
            calcRadio(record);
            calcWifi(record);
            calcGps(record);
            calcSensors(context, record);
            calcBluetooth(record);
            record.totalPower = record.cpuPower + record.radioPower + record.wifiPower + record.gpsPower + record.sensorPower + record.bluetoothPower;
        }
    }

    public static void setCoefficients(HashMap<String, Double> cMap) {
        Object[] objArr = {cMap};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b38198703dbdc8746139721986bd6169", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b38198703dbdc8746139721986bd6169");
            return;
        }
        // Clearing first means keys absent from cMap no longer apply; the new values take effect
        // on the next calculate.
        coefficients.clear();
        coefficients.putAll(cMap);
    }

    private static void calcCpu(BatteryRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b2efd05a9e0c0a29daa9a0c38ea9ce1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b2efd05a9e0c0a29daa9a0c38ea9ce1a");
            return;
        }
        // Milliseconds times the coefficient divided by 3,600,000 is the coefficient times hours.
        // Example: 7,200,000 ms awake with cpu.awake 100 gives 200; a negative result is clamped
        // to 0.
        Double d = coefficients.get("cpu.awake");
        if (d != null) {
            record.cpuPower = (record.cpuAwakeTime * d.doubleValue()) / 3600000.0d;
            if (record.cpuPower < 0.0d) {
                record.cpuPower = 0.0d;
            }
        } else {
            record.cpuPower = 0.0d;
        }
    }

    private static void calcRadio(BatteryRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "32365c3b9a8b9e967cfd189be8ee93f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "32365c3b9a8b9e967cfd189be8ee93f7");
            return;
        }
        // Without a "radio.active" coefficient, radioPower keeps whatever value the record already
        // had.
        Double d = coefficients.get("radio.active");
        if (d != null) {
            double powerPerMs = d.doubleValue() / 3600000.0d;
            double packetEnergy = computeRadioEnergy(d.doubleValue(), record.mobileTxPackets, record.mobileRxPackets, record.radioActiveTime);
            long txPackets = record.mobileTxPackets + 0;
            long rxPackets = record.mobileRxPackets + 0;
            long activeTime = record.radioActiveTime + 0;
            // Active time takes precedence over packets. Example: radio.active 360 and 10,000 ms
            // active give powerPerMs 0.0001, then 10,000 × 0.0001 = 1, then 1 / 1000 = 0.001.
            if (activeTime > 0) {
                record.radioPower = (activeTime * powerPerMs) / 1000.0d;
            } else {
                // With activeTime 0, computeRadioEnergy sees zero seconds and uses its fallback
                // rate. Example: radio.active 360 gives (0.1 / 12.20703125) / 3600 ≈ 2.2756e-6 per
                // packet, so 500 packets come to about 0.00114.
                record.radioPower = packetEnergy * (txPackets + rxPackets);
            }
            if (record.radioPower < 0.0d) {
                record.radioPower = 0.0d;
            }
        }
    }

    /**
     * Returns energy per packet: the coefficient per second divided by packets per second, then
     * divided by 3600 again. The seconds are truncated by integer division, so 1,500 ms counts as
     * 1 second. Example: coefficient 360 and 1,000 packets over 100,000 ms give 10 packets per
     * second, 0.1 / 10 = 0.01, and 0.01 / 3600 ≈ 2.78e-6.
     */
    private static double computeRadioEnergy(double powerCoefficient, long txPacketRate, long rxPacketRate, long modeTimeMs) {
        Object[] objArr = {new Double(powerCoefficient), new Long(txPacketRate), new Long(rxPacketRate), new Long(modeTimeMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "52cfd5e373d3ce08344473328436aba8", 4611686018427387904L)) {
            double doubleValue = ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "52cfd5e373d3ce08344473328436aba8")).doubleValue();
            return doubleValue;
        }
        long packets = rxPacketRate + txPacketRate;
        long seconds = modeTimeMs / 1000;
        // Fallback packets per second when there is no traffic or no active time
        double packetsPerSecond = 12.20703125d;
        if (0 != packets && 0 != seconds) {
            packetsPerSecond = (1.0d * packets) / seconds;
        }
        double perPacket = ((1.0d * powerCoefficient) / 3600.0d) / packetsPerSecond;
        double result = perPacket / 3600.0d;
        return result;
    }

    private static void calcWifi(BatteryRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "94156549701ddec2ed991cac57b901a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "94156549701ddec2ed991cac57b901a4");
            return;
        }
        // Active energy is the per-packet coefficient from getWifiActiveCoefficient times tx plus
        // rx packets. Example: wifi.active 360 gives about 4.55e-7 per packet, so 2,000 packets
        // give about 9.1e-4.
        double wifiActiveCoefficient = getWifiActiveCoefficient();
        long txPackets = record.wifiTxPackets;
        long rxPackets = record.wifiRxPackets;
        long txBytes = record.wifiTxBytes;
        long rxBytes = record.wifiRxBytes;
        double onPower = 0.0d;
        double activePower = wifiActiveCoefficient * (txPackets + rxPackets);
        record.wifiTxPackets = txPackets;
        record.wifiRxPackets = rxPackets;
        record.wifiTxBytes = txBytes;
        record.wifiRxBytes = rxBytes;
        // The on and scan terms each convert milliseconds to hours, and a missing wifi.on or
        // wifi.scan key leaves that term at 0. Example: 1,800,000 ms on with wifi.on 100 gives 50.
        long onTime = record.wifiOnTime;
        Double onCoefficient = coefficients.get("wifi.on");
        if (onCoefficient != null) {
            onPower = (onCoefficient.doubleValue() * onTime) / 3600000.0d;
        }
        long scanTime = record.wifiScanTime;
        Double scanCoefficient = coefficients.get("wifi.scan");
        double scanPower = 0.0d;
        if (scanCoefficient != null) {
            scanPower = (scanCoefficient.doubleValue() * scanTime) / 3600000.0d;
        }
        // The three parts are stored before the clamp, so only the total wifiPower is forced to be
        // at least 0.
        record.wifiActivePower = activePower;
        record.wifiScanPower = scanPower;
        record.wifiOnPower = onPower;
        record.wifiPower = activePower + onPower + scanPower;
        if (record.wifiPower < 0.0d) {
            record.wifiPower = 0.0d;
        }
    }

    /**
     * Returns 0 when there is no "wifi.active" key, which zeroes the packet term in calcWifi.
     */
    private static double getWifiActiveCoefficient() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ea6b247a19fdc7d80fe3e58cf3fc9fe4", 4611686018427387904L)) {
            double doubleValue = ((Double) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ea6b247a19fdc7d80fe3e58cf3fc9fe4")).doubleValue();
            return doubleValue;
        }
        Double d = coefficients.get("wifi.active");
        if (d != null) {
            return ((d.doubleValue() / 3600.0d) / 61.03515625d) / 3600.0d;
        }
        return 0.0d;
    }

    private static void calcSensors(Context context, BatteryRecord record) {
        Object[] objArr = {context, record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a398ce6e425c2fff6bc47e1cf91cf022", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a398ce6e425c2fff6bc47e1cf91cf022");
            return;
        }
        double d = 0.0d;
        // Energy here comes from each sensor's rated power via Sensor.getPower, which the Android
        // API gives in milliamps, not from the coefficient map.
        v sensorManager = Privacy.createSensorManager(context, "com.meituan.android.common.metricx:battery");
        List<BatteryRecord.SensorUsage> list = record.sensorUsages;
        int size = list.size();
        int i = 0;
        while (i < size) {
            BatteryRecord.SensorUsage sensorUsage = list.get(i);
            int sensorType = sensorUsage.type;
            long time = sensorUsage.time;
            // For each usage, the list from sensorManager.b(-1) is scanned and only the first
            // Sensor with a matching type counts; a usage with no match adds nothing. Example: a
            // sensor rated 0.5 and used for 7,200,000 ms adds 0.5 × 7,200,000 / 3,600,000 = 1.
            List<Sensor> sensors = sensorManager.b(-1);
            for (Sensor sensor : sensors) {
                int type = sensor.getType();
                if (sensorType == type) {
                    d += (double) sensor.getPower() * time / 3600000.0d;
                    break;
                }
            }
            i++;
        }
        record.sensorPower = d;
        if (record.sensorPower < 0.0d) {
            record.sensorPower = 0.0d;
        }
    }

    private static void calcGps(BatteryRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ef7014553b94443cfbf54eb52bdd5615", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ef7014553b94443cfbf54eb52bdd5615");
            return;
        }
        // Unlike the other components, this result is not clamped at 0. Example: 3,600,000 ms of
        // GPS with gps.on 50 gives 50.
        Double d = coefficients.get("gps.on");
        if (d != null) {
            record.gpsPower = (record.gpsTime * d.doubleValue()) / 3600000.0d;
        } else {
            record.gpsPower = 0.0d;
        }
    }

    /**
     * Public, unlike the other calc methods; reads only the idle, rx and tx times and the four
     * Bluetooth keys.
     */
    public static void calcBluetooth(BatteryRecord record) {
        Object[] objArr = {record};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ce04245bd417b2e089d884f6b5c9c313", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ce04245bd417b2e089d884f6b5c9c313");
            return;
        }
        long idleTime = record.bluetoothIdleTime;
        long rxTime = record.bluetoothRxTime;
        long txTime = record.bluetoothTxTime;
        Double activeCoefficient = coefficients.get("bluetooth.active");
        Double idleCoefficient = coefficients.get("bluetooth.controller.idle");
        Double rxCoefficient = coefficients.get("bluetooth.controller.rx");
        Double txCoefficient = coefficients.get("bluetooth.controller.tx");
        double idlePower = 0.0d;
        // Products stay in coefficient × milliseconds until the single division by 3,600,000 at
        // the end.
        if (idleCoefficient != null) {
            idlePower = idleTime * idleCoefficient.doubleValue();
        }
        // Prefer the controller rx/tx coefficients, fall back to the generic active one
        double transferPower = 0.0d;
        // Both controller keys are required; if either is missing, bluetooth.active prices rx and
        // tx alike. Example: idle 3,600,000 ms × 0.5 plus rx 360,000 ms × 10 gives 5,400,000, and
        // 5,400,000 / 3,600,000 = 1.5.
        if (rxCoefficient != null && txCoefficient != null) {
            transferPower = (rxTime * rxCoefficient.doubleValue()) + (txTime * txCoefficient.doubleValue());
        } else if (activeCoefficient != null) {
            transferPower = (rxTime * activeCoefficient.doubleValue()) + (txTime * activeCoefficient.doubleValue());
        }
        record.bluetoothPower = (idlePower + transferPower) / 3600000.0d;
        if (record.bluetoothPower < 0.0d) {
            record.bluetoothPower = 0.0d;
        }
    }
}
