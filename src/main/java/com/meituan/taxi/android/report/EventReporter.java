package com.meituan.taxi.android.report;

import com.meituan.taxi.android.statistics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The older screens' events, written to the statistics channel: a tap that concerns an order, or
 * an event of a page with the label it carries.
 */
public final class EventReporter {

    private EventReporter() {
    }

    /** bid names the tapped element; the order goes with it as "order_id". */
    public static void reportClick(String bid, String orderId) {
        Map<String, Object> values = new HashMap<>();
        values.put("order_id", orderId);
        AnalyticsTracker.trackEvent(bid, "", values);
    }

    /** bid names the event, cid the page it happened on; the label goes with it as "label". */
    public static void report(String bid, String cid, String label) {
        Map<String, Object> values = new HashMap<>();
        values.put("label", label);
        AnalyticsTracker.trackEvent(bid, cid, values);
    }

    /** bid names the event about an order; the order goes with the values as "order_id". */
    public static void report(String bid, String orderId, Map<String, Object> values) {
        Map<String, Object> all = new HashMap<>(values);
        all.put("order_id", orderId);
        AnalyticsTracker.trackEvent(bid, "", all);
    }
}
