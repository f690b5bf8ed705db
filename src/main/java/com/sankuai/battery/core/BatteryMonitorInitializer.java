/*
 * Starts battery monitoring once per process when the supplied config enables it and the device
 * falls inside the sample. init validates its arguments, stores the config in the static field,
 * gives BatteryMonitor the application context and asks it to report stored data. It starts the
 * monitor only when the stored rate passes the sampling check.
 */
package com.sankuai.battery.core;

import android.content.Context;
import android.util.Log;

import com.meituan.android.cipstorage.q;
import com.meituan.android.common.metricx.utils.f;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.af;

public class BatteryMonitorInitializer {
    public static ChangeQuickRedirect patchRedirect;
    private static final BatteryMonitorInitializer INSTANCE = new BatteryMonitorInitializer();
    public static BatteryConfig config;
    private volatile boolean initialized;
    private q storage;

    public static BatteryMonitorInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context, BatteryConfig batteryConfig) {
        Object[] objArr = {context, batteryConfig};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "068d96af13254c93dc84b342481475f7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "068d96af13254c93dc84b342481475f7");
            return;
        }
        // Null arguments throw before the try block, so the catch below does not swallow them.
        if (context == null || batteryConfig == null) {
            throw new IllegalArgumentException("Init with error arguments!");
        }
        try {
            // initialized is set only after the whole body completes, so a disabled config still
            // counts as done, while an exception leaves it false and a later call runs again.
            if (this.initialized) {
                f.e().c("BatteryMonitor: ", "BatteryMonitor>>>Already init!");
                return;
            }
            if (batteryConfig.isEnabled()) {
                this.storage = q.a(context, "battery_monitor", 2);
                config = batteryConfig;
                // Context and config are in place before reportStoredData and start, so the
                // monitor has them when those run.
                BatteryMonitor.getInstance().setContext(context.getApplicationContext());
                BatteryMonitor.getInstance().reportStoredData();
                if (af.b(context)) {
                    // Math.random() gives a value in [0, 1), stored under "rate" only when
                    // af.b(context) is true.
                    this.storage.a("rate", Math.random());
                }
                double rate = this.storage.b("rate", 10.0d);
                f.e().b(af.a() + "  " + rate);
                // Example: a sample rate of 0.1 starts monitoring for a rate of 0.05 but not for
                // 0.5, unless force sampling is set.
                if (rate <= batteryConfig.getSampleRate() || batteryConfig.isForceSample()) {
                    BatteryMonitor.getInstance().start();
                }
            }
            this.initialized = true;
        } catch (Exception e) {
            f.e().g("BatteryMonitor: ", Log.getStackTraceString(e));
        }
    }
}
