// Stand-in for the maker's Skyeye monitoring SDK: keeps each success and failure report in memory.
package com.sankuai.meituan.skyeye.library.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Skyeye SDK's reporter: a report names the business, the module (event), the
 * outcome and its details; failures add a description. Reports are kept in memory, newest last.
 */
public final class SkyeyeReporter {

    /** One report as it was made. */
    public static final class Report {
        public final boolean success;
        public final String bizName;
        public final String module;
        public final String subKey;
        public final String description;
        public final Map<String, Object> details;

        Report(boolean success, String bizName, String module, String subKey, String description,
                Map<String, Object> details) {
            this.success = success;
            this.bizName = bizName;
            this.module = module;
            this.subKey = subKey;
            this.description = description;
            this.details = details;
        }
    }

    private static final List<Report> REPORTS = Collections.synchronizedList(new ArrayList<Report>());

    private SkyeyeReporter() {
    }

    public static void reportSuccess(String bizName, String module, String subKey, Map<String, Object> details) {
        REPORTS.add(new Report(true, bizName, module, subKey, null, details));
    }

    public static void reportFailure(String bizName, String module, String subKey, String description,
            Map<String, Object> details) {
        REPORTS.add(new Report(false, bizName, module, subKey, description, details));
    }

    /** The reports made so far. */
    public static List<Report> reports() {
        synchronized (REPORTS) {
            return new ArrayList<>(REPORTS);
        }
    }
}
