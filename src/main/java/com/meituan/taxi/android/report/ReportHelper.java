/*
 * Builds the values of each legacy report point and sends them as one tracking event with no page
 * id. Sign-in code stores the environment and user through setEnvironment and setUser, and report
 * then stamps them onto every event. Events sent before those calls carry "" and user type 0.
 * Order events start from orderValues, which holds the order's status and id.
 */
package com.meituan.taxi.android.report;

import com.meituan.qcs.android.location.interceptor.city.CityInfo;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.statistics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * The legacy shell's report points: each writes one event to the statistics channel, with the
 * environment and user that the sign-in set.
 */
public final class ReportHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These fields are volatile so that values set on one thread are seen by report on another. A
     * null argument is stored as "", so these map values are never null.
     */
    private static volatile String environment = "";
    private static volatile String userMobile = "";
    private static volatile int userType;

    private ReportHelper() {
    }

    public static void setEnvironment(String env) {
        environment = env == null ? "" : env;
    }

    public static void setUser(String mobile, int type) {
        userMobile = mobile == null ? "" : mobile;
        userType = type;
    }

    /** The city of the last located position, "" before one is known. */
    public static String getCityId() {
        CityInfo city = LocationManager.getInstance().getCity();
        return city == null || city.getCityId() == null ? "" : city.getCityId();
    }

    public static void reportCallPassengerClick(int orderStatus, String orderId) {
        report("b_call_passenger", orderValues(orderStatus, orderId));
    }

    public static void reportChatClick(int orderStatus, String orderId, boolean hasUnread) {
        Map<String, Object> values = orderValues(orderStatus, orderId);
        // The flag is sent as 1 or 0, not as true or false.
        values.put("has_unread", hasUnread ? 1 : 0);
        report("b_chat_click", values);
    }

    public static void reportChatEnd(int orderStatus, String orderId) {
        report("b_chat_end", orderValues(orderStatus, orderId));
    }

    public static void reportPaymentReminderClick() {
        report("b_payment_reminder", new HashMap<>());
    }

    public static void reportLoginPageDuration(long startTime, long endTime) {
        Map<String, Object> values = new HashMap<>();
        // Sent in whatever unit the caller passes: for example, 1000 and 4500 give 3500. Swapped
        // arguments give a negative duration.
        values.put("duration", endTime - startTime);
        report("b_login_page_duration", values);
    }

    private static Map<String, Object> orderValues(int orderStatus, String orderId) {
        Map<String, Object> values = new HashMap<>();
        values.put("order_status", orderStatus);
        values.put("order_id", orderId);
        return values;
    }

    /**
     * Writes into the caller's map. The shared env, user and user_type keys replace any keys of
     * the same name that it already held.
     */
    private static void report(String bid, Map<String, Object> values) {
        values.put("env", environment);
        values.put("user", userMobile);
        values.put("user_type", userType);
        AnalyticsTracker.trackEvent(bid, "", values);
    }
}
