package com.meituan.android.common.kitefly;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Kitefly's report options: the reporting library's name, its version and the fields. */
public final class ReportOptions {
    public final String category;
    public final String version;
    public final Map<String, Object> details;

    private ReportOptions(String category, String version, Map<String, Object> details) {
        this.category = category;
        this.version = version;
        this.details = details == null ? new HashMap<String, Object>() : new HashMap<>(details);
    }

    public static ReportOptions of(String category, String version, Map<String, Object> details) {
        return new ReportOptions(category, version, details);
    }
}
