/*
 * Decides whether an exception should be handled, allowing at most five per rolling 24-hour window
 * for each handler name, and refusing all of them when the remote config marks the device as in
 * the crash upload blacklist. shouldHandle checks the blacklist first and only then calls
 * checkAnrQuota, which reads and updates a counter and a window start time in a SharedPreferences
 * file. Each PatchProxy guard hands the call to a registered patch, and the body below it runs
 * only when no patch is registered.
 */
package com.meituan.qcs.r.android.metrics;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.ExceptionHandler;
import com.meituan.snare.ReportStrategy;

public class AnrReportStrategy extends ReportStrategy {
    public static ChangeQuickRedirect patchRedirect;

    private final static String LOG_TAG = "QcsMetricsStrategy";

    /**
     * Length of the reporting window in milliseconds; the constructor sets it to 86,400,000 (24
     * hours).
     */
    private long intervalMillis;

    public AnrReportStrategy() {

        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "246a35dce23a003d27d97526c28342fa",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "246a35dce23a003d27d97526c28342fa");
        } else {
            // app层anr上报时间间隔
            this.intervalMillis = 1000 * 60 * 60 * 24;
        }
    }

    /**
     * Synchronized so that two exceptions on this instance cannot both read the same count before
     * either one commits.
     */
    @Override
    public synchronized boolean shouldHandle(int exceptionType, Thread thread, Throwable throwable,
            @NonNull ExceptionHandler exceptionHandler) {


        if (PatchProxy.isSupport(new Object[]{new Integer(exceptionType), thread, throwable, exceptionHandler}, this,
                patchRedirect, false, "e65aabca09e1a6bf697c787ffcadbbcf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(
                    new Object[]{new Integer(exceptionType), thread, throwable, exceptionHandler}, this,
                    patchRedirect, false, "e65aabca09e1a6bf697c787ffcadbbcf");
        }

        boolean result = false;
        if (isInBlacklist()) {
            return result;
        }

        return checkAnrQuota(exceptionHandler);
    }

    private boolean checkAnrQuota(@NonNull ExceptionHandler exceptionHandler) {

        if (PatchProxy.isSupport(new Object[]{exceptionHandler}, this, patchRedirect, false,
                "f5451a34018f395eec60accb37fdef2b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{exceptionHandler}, this, patchRedirect, false,
                    "f5451a34018f395eec60accb37fdef2b");
        }

        // Each handler name gets its own file, such as QcsMetricsStrategy_X for a handler named X,
        // so each handler keeps a separate quota.
        SharedPreferences sp = exceptionHandler.getContext().getSharedPreferences(
                LOG_TAG + '_' + exceptionHandler.getName(), Context.MODE_PRIVATE);

        // A missing base time reads as 0, so the first call sees an interval as large as the epoch
        // time and takes the reset branch.
        long baseTime = sp.getLong("baseCrashReportTime", 0);
        long currTime = System.currentTimeMillis();

        long interval = currTime - baseTime;
        int reportCount = sp.getInt("anr_crash_report_count", 0);
        boolean result;

        SharedPreferences.Editor editor = sp.edit();
        // An interval of zero or less also resets the window. Example: base at 10:00 with five
        // reports by noon, so a sixth at 13:00 gets false; at exactly 10:00 the next day the
        // interval is not less than intervalMillis, so the window restarts.
        if (interval > 0 && interval < intervalMillis) {
            if (reportCount < 5) {
                reportCount++;
                editor.putInt("anr_crash_report_count", reportCount);
                // The report is allowed only if the new count is written to disk.
                result = editor.commit();
            } else {
                result = false;
            }
        } else {
            // 超过设置的timeWindow，更新上报基准时间且上报计数重置
            editor.putLong("baseCrashReportTime", currTime);
            // The report that opens a window counts as the first of the five.
            editor.putInt("anr_crash_report_count", 1);
            result = editor.commit();
        }

        return result;
    }

    private boolean isInBlacklist() {


        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e3867b820451e1deaddc22060181e383",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "e3867b820451e1deaddc22060181e383");
        }

        // horn后台配置黑名单
        boolean inBlacklist = HornConfigManager.getInstance().getHornConfig().inCrashUploadBlacklist;


        // Every check is traced, whether the device is blacklisted or not.
        Logger.trace(LOG_TAG, "inBlacklist:" + inBlacklist);
        return inBlacklist;
    }
}
