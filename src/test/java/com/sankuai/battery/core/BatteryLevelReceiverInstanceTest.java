/*
 * Checks the battery monitor's power-down reports. ReceiverOnlyConfig turns monitoring on with a
 * sample rate of 1.0 and marks only the receiver monitor for both app states. Battery intents
 * carry a level on a scale of 100 and a plugged value. They go either through the monitor after
 * init, as sticky broadcasts, or straight to a new BatteryLevelReceiverInstance. powerDownReports
 * then reads the BabelReporter log list from the test's starting index. The last test sets
 * PowerCalculator's static coefficients for one calculation and empties them afterwards.
 */
package com.sankuai.battery.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.meituan.android.common.babel.BabelReporter;
import com.meituan.android.common.kitefly.Log;
import com.sankuai.battery.bean.BatteryRecord;
import com.sankuai.battery.core.BatteryConfig.MonitorType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BatteryLevelReceiverInstanceTest {
    private static final String POWER_DOWN = "mobile.battery.power.down.stats";

    /** Monitoring on, with only the battery receiver running in both app states. */
    private static final class ReceiverOnlyConfig extends BatteryConfig {
        private final Context context;

        ReceiverOnlyConfig(Context context) {
            this.context = context;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public double getSampleRate() {
            return 1.0;
        }

        @Override
        public Context getContext() {
            return context;
        }

        @Override
        public MonitorType getBgMonitorType() {
            return MonitorType.SupportBgType;
        }

        @Override
        public MonitorType getPageMonitorType() {
            return MonitorType.SupportBgType;
        }

        @Override
        public MonitorType getSampleMonitorType() {
            return MonitorType.SupportBgType;
        }

        @Override
        public MonitorType getReceiverMonitorType() {
            return MonitorType.SupportBgAndFgType;
        }

        @Override
        public MonitorType getFgMonitorType() {
            return MonitorType.SupportBgType;
        }

        @Override
        public MonitorType getProcessMonitorType() {
            return MonitorType.SupportBgType;
        }

        @Override
        public boolean isBatteryExceptionMonitorEnabled() {
            return false;
        }
    }

    /**
     * A plugged value of 0 means running on battery; 2 is the Android constant for USB power.
     */
    private static Intent battery(int level, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("scale", 100)
                .putExtra("plugged", plugged);
    }

    /** The power-down reports after the first {@code skip} logs, once there are {@code count}. */
    private static List<Log> powerDownReports(int skip, int count) throws InterruptedException {
        // Reports are polled for every 20 ms for up to 30 s rather than read once; at the deadline
        // whatever was found is returned, which may be fewer than count.
        long deadline = System.currentTimeMillis() + 30000;
        List<Log> found = new ArrayList<>();
        while (System.currentTimeMillis() < deadline) {
            found.clear();
            List<Log> logs = BabelReporter.logs();
            // Entries logged before the test started are skipped by index.
            for (Log log : logs.subList(skip, logs.size())) {
                if (POWER_DOWN.equals(log.tag)) {
                    found.add(log);
                }
            }
            if (found.size() >= count) {
                break;
            }
            Thread.sleep(20);
        }
        return found;
    }

    @Test
    public void theMonitorRegistersTheReceiverAndAOnePointDropIsReportedWithItsDuration() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Index of the first log this test can add; reports are looked for from here on.
        int before = BabelReporter.logs().size();
        BatteryMonitorInitializer.getInstance().init(app, new ReceiverOnlyConfig(app));

        app.sendStickyBroadcast(battery(80, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // 90 500 ms pass between the 80 and 79 readings. The expected interval of 90 is this in
        // whole seconds, with the half second dropped.
        ShadowSystemClock.advanceBy(Duration.ofMillis(90500));
        app.sendStickyBroadcast(battery(79, 0));
        shadowOf(Looper.getMainLooper()).idle();

        List<Log> reports = powerDownReports(before, 1);
        assertEquals(1, reports.size());
        assertEquals(79, reports.get(0).optional.get("bLevel"));
        assertEquals(79, reports.get(0).optional.get("capacity"));
        assertEquals(90L, reports.get(0).optional.get("interval"));
    }

    @Test
    public void powerOrAJumpOfMoreThanOnePointRestartsTheMeasure() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BatteryLevelReceiverInstance receiver = new BatteryLevelReceiverInstance();
        int before = BabelReporter.logs().size();

        // Of these readings only the last step, 75 to 74 after the power-connected intent, may
        // yield a report. The plug-in at 80, the two-point jump from 79 to 77 and the step from 77
        // to 76 must not.
        receiver.onReceive(app, battery(80, 0));
        receiver.onReceive(app, battery(80, 2));
        receiver.onReceive(app, battery(79, 0));
        receiver.onReceive(app, battery(77, 0));
        receiver.onReceive(app, battery(76, 0));
        receiver.onReceive(app, new Intent(Intent.ACTION_POWER_CONNECTED));
        receiver.onReceive(app, battery(75, 0));
        receiver.onReceive(app, battery(74, 0));

        powerDownReports(before, 1);
        // Waiting for the first report and then 200 ms more lets a late second report arrive and
        // fail the size check.
        Thread.sleep(200);
        List<Log> reports = powerDownReports(before, 1);
        assertEquals(1, reports.size());
        assertEquals(74, reports.get(0).optional.get("bLevel"));
    }

    @Test
    public void screenTimeFromBeforeUnpluggingIsNotCountedInTheFirstDrop() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BatteryLevelReceiverInstance receiver = new BatteryLevelReceiverInstance();
        int before = BabelReporter.logs().size();

        // A minute of screen while charging, then the phone is unplugged with the screen on.
        receiver.onReceive(app, battery(80, 2));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(60));
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The phone is unplugged at 80 with the screen still on, and the level drops 10 s later.
        // The expected screenOn of 10 leaves out the 60 s that passed while charging.
        receiver.onReceive(app, battery(80, 0));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        receiver.onReceive(app, battery(79, 0));

        List<Log> reports = powerDownReports(before, 1);
        assertEquals(1, reports.size());
        assertEquals(10L, reports.get(0).optional.get("screenOn"));
    }

    @Test
    public void wifiPacketsWithoutAnActiveCoefficientLeaveTheWifiOnPowerWhole() {
        HashMap<String, Double> coefficients = new HashMap<>();
        coefficients.put("wifi.on", 200.0);
        // Only the wifi.on coefficient is set; no coefficient for active wifi is given.
        PowerCalculator.setCoefficients(coefficients);
        BatteryRecord record = new BatteryRecord();
        record.sensorUsages = new ArrayList<>();
        record.wifiOnTime = 1800000;
        record.wifiTxPackets = 20;
        record.wifiRxPackets = 10;

        try {
            PowerCalculator.calculate(RuntimeEnvironment.getApplication(), record);
        } finally {
            // The coefficients are static: later tests in this JVM start without them again.
            PowerCalculator.setCoefficients(new HashMap<>());
        }

        // 100.0 is the 200.0 coefficient times 1 800 000 / 3 600 000 = 0.5. The 30 packets add
        // nothing, and the total equals the wifi part alone.
        assertEquals(100.0, record.wifiPower, 1e-9);
        assertEquals(100.0, record.totalPower, 1e-9);
    }
}
