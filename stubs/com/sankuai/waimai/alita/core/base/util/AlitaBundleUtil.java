package com.sankuai.waimai.alita.core.base.util;

import com.sankuai.waimai.alita.core.event.autorunner.AutoRunnerManager;

/**
 * Stand-in for the Alita runtime's bundle helpers: the business that a bundle belongs to, as it
 * was registered with the auto-runner ("" when it never was).
 */
public final class AlitaBundleUtil {
    private AlitaBundleUtil() {
    }

    public static String getBiz(String bundleId) {
        String biz = AutoRunnerManager.getInstance().getRegisteredBiz(bundleId);
        return biz == null ? "" : biz;
    }
}
