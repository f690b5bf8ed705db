/*
 * Builds a progress event for an upload or download task and dispatches it through the caller's
 * MsiContext, at most once per 100 ms unless forced. The task type and id are fixed at
 * construction. Each notifyProgress call computes a whole-number percentage. The shared
 * lastNotifyTime field, updated only when an event is dispatched, decides whether the next call
 * goes out.
 */
package com.meituan.msi.util;

import android.content.Context;
import android.os.SystemClock;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.ProgressUpdateEvent;
import com.meituan.msi.log.MsiLog;

public class ProgressNotifier {

    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /**
     * Elapsed-realtime timestamp of the last dispatched event; it starts at zero, so the first
     * call is sent once the device has been up for more than 100 ms.
     */
    private long lastNotifyTime;

    private String taskType;
    private String taskId;

    public ProgressNotifier(String taskType, String taskId, Context context) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{taskType, taskId, context}, this, changeQuickRedirect, false, "e4f520bbeac805576edc487cac678877", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{taskType, taskId, context}, this, changeQuickRedirect, false, "e4f520bbeac805576edc487cac678877");
            return;
        }
        this.taskType = taskType;
        this.taskId = taskId;
    }

    public void notifyProgress(long totalBytesSent, long totalBytesExpectedToSend, boolean force, MsiContext msiContext) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{totalBytesSent, totalBytesExpectedToSend, Byte.valueOf(force ? (byte) 1 : (byte) 0), msiContext}, this, changeQuickRedirect, false, "634b1acc82eb5a9b1e52eb8fe9d44376", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{totalBytesSent, totalBytesExpectedToSend, Byte.valueOf(force ? (byte) 1 : (byte) 0), msiContext}, this, changeQuickRedirect, false, "634b1acc82eb5a9b1e52eb8fe9d44376");
            return;
        }
        if (msiContext == null) {
            MsiLog.log("onProgressUpdate msiContext is null");
            return;
        }
        ProgressUpdateEvent chooseEvent = new ProgressUpdateEvent();
        chooseEvent.taskId = taskId;
        chooseEvent.totalBytesSent = totalBytesSent;
        chooseEvent.totalBytesExpectedToSend = totalBytesExpectedToSend;
        // Whole-number percentage with truncation, so 250 of 1000 bytes gives 25; an expected
        // total of zero gives 0 instead of dividing by zero.
        chooseEvent.progress = totalBytesExpectedToSend == 0 ? 0 : (100 * totalBytesSent) / totalBytesExpectedToSend;
        // 两次通知间隔超过100ms或强制时才分发
        if ((Math.abs(SystemClock.elapsedRealtime() - lastNotifyTime) > 100 || force)) {
            lastNotifyTime = SystemClock.elapsedRealtime();
            // Any task type other than the upload name is reported under the download event name.
            msiContext.dispatchEvent("UploadTask.onProgressUpdate".equals(taskType) ? "UploadTask.onProgressUpdate" : "DownloadTask.onProgressUpdate", chooseEvent, taskId);
        }
    }
}
