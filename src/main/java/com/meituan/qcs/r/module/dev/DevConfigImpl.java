package com.meituan.qcs.r.module.dev;

import com.meituan.qcs.r.module.dev.api.IDevConfig;
import com.meituan.qcs.r.module.dev.core.DebugConfig;

/**
 * Every method reads or writes through the DebugConfig or DevManager singletons on each call, so
 * no value is held here.
 */
public class DevConfigImpl implements IDevConfig {
    @Override
    public boolean matchesSwimLane(String swimLane) {
        // The swim lane string is checked as a module name by DevManager.isModuleEnabled.
        return DevManager.getInstance().isModuleEnabled(swimLane);
    }

    @Override
    public boolean isHornDebugEnabled() {
        return DebugConfig.getInstance().isHornDebugEnabled();
    }

    @Override
    public boolean isFloatShown() {
        return DebugConfig.getInstance().isFloatShow();
    }

    @Override
    public String getSwimLane() {
        return DebugConfig.getInstance().getSwimLane();
    }

    @Override
    public boolean isFlutterPageMonitorEnabled() {
        return DebugConfig.getInstance().isFlutterPageMonitorEnabled();
    }

    @Override
    public void setSwimLane(String swimLane) {
        DebugConfig.getInstance().setSwimLane(swimLane);
    }
}
