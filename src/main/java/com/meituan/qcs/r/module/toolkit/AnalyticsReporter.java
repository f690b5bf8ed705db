package com.meituan.qcs.r.module.toolkit;

import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.Map;

/**
 * Page tracking and event reports of the screens, through StatisticsHelper. A page is tracked
 * (its page key generated and its views counted) from init, bind, attach or register until
 * unregister; report sends a click event.
 */
public class AnalyticsReporter {

    public static void init(Object page) {
        StatisticsHelper.enablePageTracking(page);
    }

    public static void bind(Object page) {
        StatisticsHelper.enablePageTracking(page);
    }

    public static void attach(Object page) {
        StatisticsHelper.enablePageTracking(page);
    }

    public static void register(Object page) {
        StatisticsHelper.enablePageTracking(page);
    }

    public static void unregister(Object page) {
        StatisticsHelper.disablePageTracking(page);
    }

    public static void report(String pageKey, String moduleId, String labOpt, Map<String, Object> customData) {
        StatisticsHelper.clickModel(pageKey, moduleId, labOpt, customData);
    }
}
