package com.meituan.passport.exception.skyeyemonitor.module;

/**
 * A monitor of one login step: it reports under the passport's business name and its own event
 * name. Monitors name the event either way (event or module name); each answers for the other.
 */
public interface LoginMonitorModule {
    String getBizName();

    default String getEventName() {
        return getModuleName();
    }

    default String getModuleName() {
        return getEventName();
    }
}
