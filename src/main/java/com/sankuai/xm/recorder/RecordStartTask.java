/*
 * Runnable that tells the recorder's listener a recording has started, passing the video and
 * screenshot paths, then logs them. It does nothing when no listener is set.
 */
package com.sankuai.xm.recorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VideoRecorder recorder;
    /**
     * Both paths are captured at construction and reported unchanged when the task runs.
     */
    public final String videoPath;
    public final String screenshotPath;

    public RecordStartTask(VideoRecorder videoRecorder, String videoPath, String screenshotPath) {
        this.recorder = videoRecorder;
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is read at run time rather than when the task is built. onRecordStart is
        // called before logging, so a listener that throws leaves no log entry.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b744db16ece8267c1500bb0d12fb684", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.recorder.listener != null) {
                this.recorder.listener.onRecordStart(this.videoPath, this.screenshotPath);
                RecorderLog.log("reportStart videoPath: %s, screenshotPath: %s", this.videoPath, this.screenshotPath);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b744db16ece8267c1500bb0d12fb684", new Class[0], Void.TYPE);
    }
}
