package com.meituan.taxi.android.statistics;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

/**
 * Writes the app's tracked events to the statistics channel.
 */
public final class AnalyticsTracker {

    private AnalyticsTracker() {
    }

    /** bid names the event, cid the page it happened on ("" for none). */
    public static void trackEvent(String bid, String cid, Map<String, Object> values) {
        Statistics.getChannel().writeModelClick(bid, values, cid);
    }
}
