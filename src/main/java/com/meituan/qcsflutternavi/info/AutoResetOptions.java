/*
 * Holds the auto-reset-after-overview settings read under the two key constants: a nullable enable
 * flag, and a delay that starts at -1 instead of Java's default 0.
 */
package com.meituan.qcsflutternavi.info;

public class AutoResetOptions {
    public static final String AUTO_RESET_AFTER_OVERVIEW_KEY = "isAutoResetAfterOverview";
    public static final String AUTO_RESET_DELAY_TIME_KEY = "autoResetAfterOverviewDelayTime";

    public Boolean autoResetEnable;
    public long autoResetDelayTime;

    public AutoResetOptions() {
        autoResetDelayTime = -1L;
    }

    @Override
    public String toString() {
        return "autoResetEnable: " + autoResetEnable
                + ", autoResetDelayTime: " + autoResetDelayTime;
    }
}
