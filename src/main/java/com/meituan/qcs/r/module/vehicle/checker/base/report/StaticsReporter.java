/*
 * Sends statistics events attributed to CardScannerActivity through StatisticsHelper, merging a
 * static map of common parameters into every event map. Values stored by putCommonParams appear in
 * each later event and in the page view sent by flushCommonParams.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.report;

import com.meituan.android.edfu.cardscanner.CardScannerActivity;
import com.meituan.qcs.r.module.toolkit.statics.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

public class StaticsReporter {
    private static final String emptyTag = "";

    /**
     * Shared by every report and not cleared in this class.
     */
    private static final Map<String, Object> commonParams = new HashMap<>();

    /**
     * Sent as a click event; reportError sends the same merge as a view event.
     */
    public static void reportEvent(String tag, Map<String, Object> params) {
        StatisticsHelper.clickModel(CardScannerActivity.class, tag, emptyTag, mergeCommonParams(params));
    }

    public static void reportError(String errorTag, Map<String, Object> params) {
        StatisticsHelper.viewModel(CardScannerActivity.class, errorTag, emptyTag, mergeCommonParams(params));
    }

    public static void putCommonParams(String firstValue, String secondValue) {
        commonParams.put("", firstValue);
        commonParams.put("", secondValue);
    }

    public static void flushCommonParams() {
        StatisticsHelper.trackPageView(CardScannerActivity.class, emptyTag, commonParams);
    }

    public static void reportFinish() {
        StatisticsHelper.pageDisappear(CardScannerActivity.class, emptyTag);
    }

    /**
     * Changes the caller's map in place; common entries overwrite caller keys of the same name.
     */
    private static Map<String, Object> mergeCommonParams(Map<String, Object> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.putAll(commonParams);
        return params;
    }
}
