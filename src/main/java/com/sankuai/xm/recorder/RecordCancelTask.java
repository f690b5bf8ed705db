/*
 * Runnable that passes the video and screenshot paths of a cancelled recording to the recorder's
 * listener and logs them. It skips both steps when no listener is set.
 */
package com.sankuai.xm.recorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordCancelTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VideoRecorder recorder;
    /**
     * Both paths are fixed at construction, so run reports exactly the strings this task was
     * created with.
     */
    public final String videoPath;
    public final String screenshotPath;

    public RecordCancelTask(VideoRecorder videoRecorder, String videoPath, String screenshotPath) {
        this.recorder = videoRecorder;
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The null check happens at run time. The log entry is written only after onRecordCancel
        // returns, so a listener that throws leaves no log line.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "781cc57805c47631e275116d115096d3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.recorder.listener != null) {
                this.recorder.listener.onRecordCancel(this.videoPath, this.screenshotPath);
                RecorderLog.log("reportCancel videoPath: %s, screenshotPath: %s", this.videoPath, this.screenshotPath);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "781cc57805c47631e275116d115096d3", new Class[0], Void.TYPE);
    }
}
