package com.dianping.oppopush;

/**
 * Stand-in for the maker's OPPO push channel helper: asks OPPO's push service for the
 * notification permission. There is no OPPO push service here, so the request is only counted.
 */
public final class OppoPushUtils {
    private static int requests;

    private OppoPushUtils() {
    }

    public static void requestNotificationPermission() {
        requests++;
    }
}
