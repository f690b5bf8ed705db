/*
 * Turns each delivered AppConfig into one "b_app_config" tracking event that carries its two
 * switches, sent through the single shared instance that getInstance returns.
 */
package com.meituan.taxi.android.report;

import com.meituan.qcs.r.module.config.model.AppConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.statistics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports each app config that the config module delivers, with the switches it turns.
 */
public final class ConfigReporter {
    public static ChangeQuickRedirect quickRedirect;

    private static final ConfigReporter INSTANCE = new ConfigReporter();

    private ConfigReporter() {
    }

    public static ConfigReporter getInstance() {
        return INSTANCE;
    }

    public void report(AppConfig config) {
        Map<String, Object> values = new HashMap<>();
        values.put("driver_rest_enabled", config.driverRestEnabled);
        // A config without an operator section reports fix_hook_enabled as false instead of
        // failing on the null operator.
        values.put("fix_hook_enabled", config.operator != null && config.operator.fixHookEnabled);
        AnalyticsTracker.trackEvent("b_app_config", "", values);
    }
}
