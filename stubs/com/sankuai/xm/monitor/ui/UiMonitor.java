package com.sankuai.xm.monitor.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the IM SDK's UI click statistics: counts the clicks of each message type here
 * instead of reporting them to the maker's server.
 */
public final class UiMonitor {
    private static final Map<Integer, Integer> CLICKS = new HashMap<>();

    private UiMonitor() {
    }

    public static synchronized void reportClick(int type) {
        Integer count = CLICKS.get(type);
        CLICKS.put(type, count == null ? 1 : count + 1);
    }

    public static void reportTaggedClick(int type, String tag) {
        reportClick(type);
    }
}
