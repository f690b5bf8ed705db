/*
 * Adapts the config reporter to an Rx Action1, so a stream of app configs can hand each config to
 * the reporter's report method as it arrives.
 */
package com.meituan.taxi.android.report;

import com.meituan.qcs.r.module.config.model.AppConfig;

import rx.functions.Action1;

/**
 * Hands each app config to the config reporter.
 */
public final class ConfigReportAction implements Action1<AppConfig> {
    private final ConfigReporter reporter;

    private ConfigReportAction(ConfigReporter reporter) {
        this.reporter = reporter;
    }

    public static ConfigReportAction create(ConfigReporter reporter) {
        return new ConfigReportAction(reporter);
    }

    @Override
    public void call(AppConfig config) {
        reporter.report(config);
    }
}
