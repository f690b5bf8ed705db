/*
 * Tracks battery discharge one percent at a time and reports how long each step took and how much
 * of it the screen was on. One shared receiver keeps the last unplugged level, when it was
 * reached, and a running screen-on total in seconds, and onReceive updates them from battery,
 * power and screen broadcasts. When BATTERY_CHANGED shows the level fell by exactly one, the
 * interval and screen-on total are captured and handed to a Runnable that calls dispatchReport,
 * which reaches reportLevel to build the stats map for BatteryReporter. Charging, power connect or
 * disconnect, and any jump other than a one-step drop clear the baseline, so the next broadcast
 * starts a fresh measurement.
 */
package com.sankuai.battery.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.meituan.android.common.metricx.utils.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.c_2;
import com.sankuai.battery.bean.BatteryInfo;
import com.sankuai.battery.report.BatteryReporter;

import java.util.HashMap;

public class BatteryLevelReceiverInstance extends BroadcastReceiver {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "BatteryLevelReceiver";
    /**
     * Shared instance created lazily by getInstance; volatile so the unlocked first null check
     * sees a fully built object.
     */
    private static volatile BatteryLevelReceiverInstance instance = null;
    /**
     * Last level seen while unplugged; -1 means no baseline yet, so the next BATTERY_CHANGED sets
     * one instead of reporting.
     */
    private int lastLevel;
    private long lastLevelTime;
    /**
     * Elapsed-realtime millis when the current screen-on stretch began; set to 0 if the screen was
     * off when the baseline was taken.
     */
    private long screenOnSince;
    /**
     * Screen-on seconds accumulated since the last report; cleared when a report is captured or a
     * new baseline is set.
     */
    private long screenOnTime;
    private boolean plugged;

    public BatteryLevelReceiverInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e637d559ad5d2b0decddb79f9b888bf2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e637d559ad5d2b0decddb79f9b888bf2");
            return;
        }
        // Starting at -1 makes the first battery broadcast a baseline rather than a report.
        this.lastLevel = -1;
        this.screenOnSince = SystemClock.elapsedRealtime();
    }

    public static BatteryLevelReceiverInstance getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b8c76f7672c27c3c054d44b996ec3c80", 4611686018427387904L)) {
            return (BatteryLevelReceiverInstance) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b8c76f7672c27c3c054d44b996ec3c80");
        }
        // Double-checked locking: the lock is taken only while no instance exists, and the monitor
        // used is BatteryMonitor.class, not this class.
        if (instance == null) {
            synchronized (BatteryMonitor.class) {
                if (instance == null) {
                    instance = new BatteryLevelReceiverInstance();
                }
            }
        }
        return instance;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(final Context context, Intent intent) {
        final int level;
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d089afd60d9a3d9bd5a7509123935927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d089afd60d9a3d9bd5a7509123935927");
            return;
        }
        String action = intent.getAction();
        if ("android.intent.action.BATTERY_CHANGED".equals(action)) {
            // Any non-zero plugged extra counts as charging; discharge steps are not measured
            // then, so the baseline is dropped and nothing else runs.
            this.plugged = intent.getIntExtra("plugged", 0) != 0;
            if (this.plugged) {
                resetLevel();
                return;
            }
            level = intent.getIntExtra("level", 0);
            // Baseline case: record the level and time, and restart screen-on accounting from now
            // if the screen is on.
            if (this.lastLevel < 0) {
                this.lastLevel = level;
                this.lastLevelTime = SystemClock.elapsedRealtime();
                this.screenOnSince = isScreenOn(context) ? SystemClock.elapsedRealtime() : 0;
                this.screenOnTime = 0;
            } else if (level == this.lastLevel) {
                f.e().b("BatteryLevelReceiverLevel no change! level=" + level);
            } else if (level == this.lastLevel - 1) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                final long interval = (elapsedRealtime - this.lastLevelTime) / 1000;
                this.lastLevelTime = elapsedRealtime;
                this.lastLevel = level;
                // Closes the current screen-on stretch at now and restarts it, so those seconds
                // are not counted again in the next step.
                if (isScreenOn(context)) {
                    this.screenOnTime += (elapsedRealtime - this.screenOnSince) / 1000;
                    this.screenOnSince = elapsedRealtime;
                }
                // Copied into finals before the reset because the Runnable runs later while the
                // fields keep changing.
                final long screenOn = this.screenOnTime;
                this.screenOnTime = 0;
                c_2.c().execute(new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override // java.lang.Runnable
                    public void run() {
                        Object[] objArr2 = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect2 = patchRedirect;
                        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "e88ecee10b4c29ff388804da20fbcecc", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "e88ecee10b4c29ff388804da20fbcecc");
                        } else {
                            BatteryLevelReceiverInstance.dispatchReport(BatteryLevelReceiverInstance.this, context, level, interval, screenOn);
                        }
                    }
                });
            } else {
                // A rise, or a drop of two or more, breaks the one-step chain; the next broadcast
                // becomes a new baseline.
                resetLevel();
            }
        } else if ("android.intent.action.ACTION_POWER_CONNECTED".equals(action) || "android.intent.action.ACTION_POWER_DISCONNECTED".equals(action)) {
            resetLevel();
        } else if ("android.intent.action.SCREEN_OFF".equals(action)) {
            // Adds the seconds of the stretch that just ended; screenOnSince stays as it is until
            // SCREEN_ON replaces it.
            this.screenOnTime += (SystemClock.elapsedRealtime() - this.screenOnSince) / 1000;
        } else if ("android.intent.action.SCREEN_ON".equals(action)) {
            this.screenOnSince = SystemClock.elapsedRealtime();
        }
    }

    private boolean isScreenOn(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "37c8421f1d984f516b665296b86bfe20", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "37c8421f1d984f516b665296b86bfe20")).booleanValue();
        }
        // "power" is the system service name for PowerManager; a missing service counts as screen
        // off.
        PowerManager powerManager = (PowerManager) context.getSystemService("power");
        return powerManager != null && powerManager.isInteractive();
    }

    private void resetLevel() {
        this.lastLevel = -1;
    }

    /**
     * Reflects the plugged extra of the latest BATTERY_CHANGED and is false until one arrives.
     */
    public boolean isPlugged() {
        return this.plugged;
    }

    /**
     * Static bridge the anonymous Runnable uses to reach the private reportLevel.
     */
    public static void dispatchReport(BatteryLevelReceiverInstance receiver, Context context, int level, long interval, long screenOn) {
        receiver.reportLevel(context, level, interval, screenOn);
    }

    private void reportLevel(Context context, int level, long interval, long screenOn) {
        Object[] objArr = {context, new Integer(level), new Long(interval), new Long(screenOn)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aa2ef81af9e985905863a52d41297383", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aa2ef81af9e985905863a52d41297383");
            return;
        }
        // interval, screenOn and bLevel are always present; the battery fields and model are added
        // only when BatteryInfo.obtain returns non-null.
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("interval", Long.valueOf(interval));
        hashMap.put("screenOn", Long.valueOf(screenOn));
        BatteryInfo info = BatteryInfo.obtain(context);
        if (info != null) {
            hashMap.put("capacity", info.capacity);
            hashMap.put("scale", info.scale);
            hashMap.put("status", info.status);
            hashMap.put("health", info.health);
            hashMap.put("voltage", info.voltage);
            hashMap.put("temperature", info.temperature);
            hashMap.put("technology", info.technology);
            hashMap.put("plugged", info.plugged);
            hashMap.put("charging", info.charging);
            hashMap.put("currentActivityName", info.currentActivityName);
            hashMap.put("model", Build.MODEL);
        }
        hashMap.put("bLevel", Integer.valueOf(level));
        BatteryReporter.reportPowerDownStats(hashMap);
    }
}
