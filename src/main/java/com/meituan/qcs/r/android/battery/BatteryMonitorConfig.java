/*
 * Configures a battery monitor by overriding BatteryConfig. The enabled flag and exception tracing
 * come from HornConfigManager's statistics flags, which default to false. The sample rate is fixed
 * at 10.0, and the sample monitor type covers both background and foreground while every other
 * monitor type is background only. isEnabled and getSampleMonitorType log an event through
 * CarrierLogger each time they are called, and the constructor keeps the context that getContext
 * returns.
 */
package com.meituan.qcs.r.android.battery;

import android.content.Context;

import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.core.BatteryConfig;

public class BatteryMonitorConfig extends BatteryConfig {
    public static ChangeQuickRedirect changeRedirect;
    /**
     * This field is public and mutable, so code outside this class can replace the context that
     * getContext reports.
     */
    public Context context;

    /**
     * If a redirect handles this constructor, context stays null and getContext() then returns null.
     */
    public BatteryMonitorConfig(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9260f54a4eaf21a20cc8d32d235014c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9260f54a4eaf21a20cc8d32d235014c7");
        } else {
            this.context = context;
        }
    }

    /**
     * Reads the initBatteryMonitor flag with false as the default, and logs the outcome, e.g.
     * "enable battery init: true", before returning it.
     */
    @Override // com.sankuai.battery.core.BatteryConfig
    public boolean isEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a3dc9d010597803f633e183b8e886781", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a3dc9d010597803f633e183b8e886781")).booleanValue();
        }
        boolean enabled = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("initBatteryMonitor", false);
        CarrierLogger.logEventDefault("battery", "battery init", "enable battery init: " + enabled);
        return enabled;
    }

    /**
     * Returns the constant 10.0 without a redirect check, so no patch dispatch applies to this
     * method.
     */
    @Override // com.sankuai.battery.core.BatteryConfig
    public double getSampleRate() {
        return 10.0d;
    }

    @Override // com.sankuai.battery.core.BatteryConfig
    public Context getContext() {
        return context;
    }

    /**
     * Background only, as are the receiver, foreground and process types; only
     * getSampleMonitorType returns SupportBgAndFgType.
     */
    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getBgMonitorType() {
        return BatteryConfig.MonitorType.SupportBgType;
    }

    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getPageMonitorType() {
        return BatteryConfig.MonitorType.SupportBgType;
    }

    /**
     * Logs "jiff monitor start" on every call, so repeated queries produce repeated log events.
     */
    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getSampleMonitorType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e42558c5ea23318d7345d654dabbb1bf", 4611686018427387904L)) {
            return (BatteryConfig.MonitorType) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e42558c5ea23318d7345d654dabbb1bf");
        }
        CarrierLogger.logEventDefault("battery", "jiff monitor", "jiff monitor start");
        return BatteryConfig.MonitorType.SupportBgAndFgType;
    }

    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getReceiverMonitorType() {
        return BatteryConfig.MonitorType.SupportBgType;
    }

    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getFgMonitorType() {
        return BatteryConfig.MonitorType.SupportBgType;
    }

    @Override // com.sankuai.battery.core.BatteryConfig
    public BatteryConfig.MonitorType getProcessMonitorType() {
        return BatteryConfig.MonitorType.SupportBgType;
    }

    /**
     * Reads the enableOnlineTrace flag with false as the default; unlike isEnabled, it logs
     * nothing.
     */
    @Override // com.sankuai.battery.core.BatteryConfig
    public boolean isBatteryExceptionMonitorEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = changeRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bead1593ab0c5f908122a5c1325cd156", 4611686018427387904L) ? ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bead1593ab0c5f908122a5c1325cd156")).booleanValue() : HornConfigManager.getInstance().getStatisticsInstance().getBoolean("enableOnlineTrace", false);
    }
}
