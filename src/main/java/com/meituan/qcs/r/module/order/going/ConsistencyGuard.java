/*
 * Reports the config's consistencyEnabled flag, which order handlers check before acting.
 */
package com.meituan.qcs.r.module.order.going;

import com.meituan.qcs.rider.module.config.HornConfigManager;

public class ConsistencyGuard {
    public static boolean isConsistent() {
        return HornConfigManager.getInstance().getHornConfig().consistencyEnabled;
    }
}
