package com.meituan.passport.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The passport screens' analytics: a click or a view (its bid) on a page (its cid), written to the
 * statistics channel under the page's key when the statistics are set up, as the screens do it inline.
 */
public final class EventTracker {
    public static ChangeQuickRedirect changeQuickRedirect;

    private EventTracker() {
    }

    public static void trackClick(Object page, String bid, String cid) {
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelClick(AppUtil.generatePageInfoKey(page), bid, null, cid);
        }
    }

    public static void trackView(Object page, String bid, String cid) {
        if (Statistics.isInitialized()) {
            Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(page), bid, null, cid);
        }
    }
}
