/*
 * Receives report maps from ReportDispatcher. KEY_COMMAND and KEY_CODE name the entries that
 * reportCommand fills.
 */
package com.meituan.qcs.r.plugins.report;

import android.support.annotation.NonNull;

import java.util.Map;

public interface ReportListener {
    void onReport(@NonNull Map<String, Object> report);

    String KEY_COMMAND = "command";
    String KEY_CODE = "code";
}
