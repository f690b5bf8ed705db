package com.meituan.android.common.metricx.helpers;

/**
 * Stand-in for MetricX's page-track helper (shrunk name {@code h}): the trail of pages that the
 * SDK records as they are shown. No page is recorded here, so the trail is empty.
 */
public final class h {
    private static final h INSTANCE = new h();

    private final StringBuilder trail = new StringBuilder();

    public static h a() {
        return INSTANCE;
    }

    /** The trail of pages shown, oldest first. */
    public String a(boolean withTime) {
        return trail.toString();
    }
}
