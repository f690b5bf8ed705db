/*
 * Runnable that tells the recorder's listener the preview has started and then logs the report; it
 * does nothing when no listener is set.
 */
package com.sankuai.xm.recorder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PreviewStartTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VideoRecorder recorder;

    public PreviewStartTask(VideoRecorder videoRecorder) {
        this.recorder = videoRecorder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is checked when the task runs, not when it is built. onPreview fires first,
        // so if it throws, the log line is never written.
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f4b8d2aa2057134ad37b2f5239984434", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.recorder.listener != null) {
                this.recorder.listener.onPreview();
                RecorderLog.log("reportPreview");
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f4b8d2aa2057134ad37b2f5239984434", new Class[0], Void.TYPE);
    }
}
