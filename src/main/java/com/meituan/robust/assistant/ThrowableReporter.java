package com.meituan.robust.assistant;

import com.meituan.android.common.babel.DriverData;
import com.meituan.android.common.kitefly.ReportOptions;

import java.util.Map;

/**
 * Reports an exception of the hot-fix assistant, with its fields, as the "robust" library at the
 * version that the fields carry.
 */
public final class ThrowableReporter {

    private ThrowableReporter() {
    }

    public static void report(Throwable throwable, Map<String, Object> fields) {
        Object version = fields == null ? null : fields.get("robustVersion");
        DriverData.reportException(throwable, ReportOptions.of("robust", version == null ? "" : String.valueOf(version), fields));
    }
}
