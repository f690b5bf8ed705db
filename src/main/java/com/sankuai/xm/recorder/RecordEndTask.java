/*
 * Runnable that reports a finished recording to the recorder's listener. It passes the video and
 * screenshot paths, duration, length and pixel size, then logs the same values. The size arrives
 * as a Pair of Integers and is narrowed to shorts before reporting. Nothing happens when no
 * listener is set.
 */
package com.sankuai.xm.recorder;

import android.util.Pair;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordEndTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VideoRecorder recorder;
    /**
     * Raw Pair expected to hold the Integer width as first and the height as second; any other
     * element type fails the casts in run with ClassCastException.
     */
    public final Pair size;
    public final String videoPath;
    public final String screenshotPath;
    public final int duration;
    public final int length;

    public RecordEndTask(VideoRecorder videoRecorder, Pair size, String videoPath, String screenshotPath, int duration, int length) {
        this.recorder = videoRecorder;
        this.size = size;
        this.videoPath = videoPath;
        this.screenshotPath = screenshotPath;
        this.duration = duration;
        this.length = length;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62cfafabe54d7504621925a6be8eb5ee", 4611686018427387904L, new Class[0], Void.TYPE)) {
            if (this.recorder.listener != null) {
                short width = 0;
                short height = 0;
                // A null size reports 0 for both width and height.
                if (this.size != null) {
                    // Narrowing to short keeps only the low 16 bits: 1920 stays 1920, but 40000
                    // becomes -25536.
                    width = (short) ((Integer) this.size.first).intValue();
                    height = (short) ((Integer) this.size.second).intValue();
                }
                // The last two arguments are fixed at 450000 and 30 on every call, whatever was
                // recorded.
                this.recorder.listener.onRecordEnd(this.videoPath, this.screenshotPath, this.duration, this.length, width, height, 450000, 30);
                RecorderLog.log("reportEnd videoPath: %s, screenshotPath: %s, duration: %d, len: %d, w: %d,h: %d", this.videoPath, this.screenshotPath, Integer.valueOf(this.duration), Integer.valueOf(this.length), Short.valueOf(width), Short.valueOf(height));
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62cfafabe54d7504621925a6be8eb5ee", new Class[0], Void.TYPE);
    }
}
