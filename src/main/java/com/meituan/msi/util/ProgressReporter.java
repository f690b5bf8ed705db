/*
 * Builds a progress snapshot for an upload or download task and sends it as an event through the
 * caller's MsiContext. The constructor fixes the task id and type, and each reportProgress call
 * uses them to fill in the snapshot. lastNotifyTime, kept between calls, limits how often events
 * go out.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.ProgressInfo;
import com.meituan.msi.log.MsiLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProgressReporter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String taskId;
    private String taskType;
    private long lastNotifyTime;

    public ProgressReporter(String taskType, String taskId, Context context) {
        Object[] args = {taskType, taskId, context};
        ChangeQuickRedirect redirect = ProgressReporter.changeQuickRedirect;
        // When the patch redirect supports this call, it takes over the constructor and the fields
        // stay unset.
        if (PatchProxy.isSupport(args, this, redirect, false, "5c8168305d4c2fb83bb5a6676eb541db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5c8168305d4c2fb83bb5a6676eb541db");
            return;
        }
        this.taskType = taskType;
        this.taskId = taskId;
    }

    public void reportProgress(long progress, long totalSize, boolean force, MsiContext context) {
        Object[] args = {new Long(progress), new Long(totalSize), new Byte(force ? (byte) 1 : (byte) 0), context};
        ChangeQuickRedirect redirect = ProgressReporter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b495a183255844a6457bbf3a25f7b7a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b495a183255844a6457bbf3a25f7b7a5");
            return;
        }
        // A null context means there is nowhere to dispatch, so the update is logged and dropped.
        if (context == null) {
            MsiLog.log("onProgressUpdate msiContext is null");
            return;
        }
        ProgressInfo progressInfo = new ProgressInfo();
        progressInfo.taskId = taskId;
        progressInfo.progress = progress;
        progressInfo.totalSize = totalSize;
        // Integer division on longs truncates, for example 1 of 3 gives 33, not 33.33; a zero
        // total gives 0 and avoids dividing by zero.
        progressInfo.percent = totalSize == 0L ? 0.0 : progress * 100L / totalSize;
        // Throttle updates to at most one per 100 ms unless forced
        if (Math.abs(SystemClock.elapsedRealtime() - lastNotifyTime) > 100L || force) {
            lastNotifyTime = SystemClock.elapsedRealtime();
            // Any task type other than the exact upload name is reported with the download event
            // name.
            context.dispatchEvent("UploadTask.onProgressUpdate".equals(taskType) ? "UploadTask.onProgressUpdate"
                    : "DownloadTask.onProgressUpdate", progressInfo, taskId);
        }
    }

}
