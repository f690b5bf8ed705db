// Stand-in for the maker's Skyeye monitoring SDK (shrunk name i): its report calls, kept by SkyeyeReporter.
package com.sankuai.meituan.skyeye.library.core;

import java.util.Map;

/**
 * Stand-in for the Skyeye SDK's report entry (shrunk name i): without a description a report is
 * a success, with one a failure.
 */
public final class i {
    private i() {
    }

    public static void a(String bizName, String module, String subKey, Map<String, Object> details) {
        SkyeyeReporter.reportSuccess(bizName, module, subKey, details);
    }

    public static void a(String bizName, String module, String subKey, String description, Map<String, Object> details) {
        SkyeyeReporter.reportFailure(bizName, module, subKey, description, details);
    }
}
