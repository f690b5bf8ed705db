/*
 * Holds one process-wide IVehicleConfig and turns its stability level into the card scanner's
 * SensitiveLevel. SingletonHolder builds the single instance on the first getInstance call.
 * setConfig swaps the config, and getSensitiveLevel reads it on every call, so a later setConfig
 * takes effect at once.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.config;

import com.meituan.android.edfu.cardscanner.sensor.SensitiveLevel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 车辆审核配置, 单例.
 */
public class VehicleConfigManager {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Null until setConfig is called; while it is null, the sensitivity stays MIDDLE.
     */
    private IVehicleConfig config;

    private VehicleConfigManager() {
    }

    public void setConfig(IVehicleConfig config) {
        this.config = config;
    }

    public SensitiveLevel getSensitiveLevel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a373bc208551e19b9febd881983a93a6", 4611686018427387904L)) {
            return (SensitiveLevel) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a373bc208551e19b9febd881983a93a6");
        }
        IVehicleConfig iVehicleConfig = this.config;
        if (iVehicleConfig == null) {
            return SensitiveLevel.MIDDLE;
        }
        // Level 1 maps to LOW and 3 maps to HIGH; 2 and any other value, such as 0 or 5, fall
        // through to MIDDLE.
        if (iVehicleConfig.getStableLevel() == 1) {
            return SensitiveLevel.LOW;
        }
        if (this.config.getStableLevel() == 3) {
            return SensitiveLevel.HIGH;
        }
        return SensitiveLevel.MIDDLE;
    }

    public static VehicleConfigManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ddfeb510af1e59076457e7ebbe65f9e9", 4611686018427387904L)) {
            return (VehicleConfigManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ddfeb510af1e59076457e7ebbe65f9e9");
        }
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when SingletonHolder is first initialized, which happens once, on the first
         * getInstance call.
         */
        private static VehicleConfigManager INSTANCE = new VehicleConfigManager();

        public SingletonHolder() {
        }

        public static VehicleConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
