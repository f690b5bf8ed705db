package com.meituan.metrics.util;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Metrics SDK's page names: a page is named by its activity's class. */
public final class PageUtil {
    private PageUtil() {
    }

    /** The activity's class name, or fallback when there is no activity. */
    public static String getPageName(Activity activity, String fallback) {
        return activity != null ? activity.getClass().getName() : fallback;
    }

    /** The tags a page's metrics carry: its name, and the label when one is given. */
    public static Map<String, Object> getPageTags(Activity activity, String label) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("pageName", getPageName(activity, ""));
        if (!TextUtils.isEmpty(label)) {
            tags.put("label", label);
        }
        return tags;
    }
}
