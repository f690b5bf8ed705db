package com.meituan.passport.utils;

import android.content.Context;

/**
 * The passport's analytics: a view, a click or another event (its bid) on a page (its cid);
 * written to the passport's log.
 */
public final class AnalyticsReporter {

    private AnalyticsReporter() {
    }

    public static void reportView(Context context, String bid, String cid) {
        LogUtils.log("AnalyticsReporter", "view " + bid, cid);
    }

    public static void reportClick(Context context, String bid, String cid) {
        LogUtils.log("AnalyticsReporter", "click " + bid, cid);
    }

    public static void reportEvent(Context context, String bid, String cid) {
        LogUtils.log("AnalyticsReporter", "event " + bid, cid);
    }
}
