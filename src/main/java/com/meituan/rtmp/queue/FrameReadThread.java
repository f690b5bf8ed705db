/*
 * Both reporters record whether the loop started and, on leaving the loop, that it exited. Each
 * pass first tests the connection. While disconnected, the pass drops read permission, rate-limits
 * a cannot-read report and sleeps 200 ms. When connected and permitted, it blocks on the buffer,
 * passes each non-null frame to sendFrame() and logs progress every reportInterval frames. running
 * is the only stop signal checked between passes; stopReading() or an interrupt clears it.
 */
package com.meituan.rtmp.queue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.AudioParams;
import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.report.RtmpEventReporter;

/**
 * Consumer loop that moves frames from the buffer to the source. It only reads while the source
 * is connected and enableRead() has been called.
 */
public class FrameReadThread extends Thread {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared against a count of disconnected passes, not a time span.
     */
    private static final int INTERVAL_MS = 500;
    private FrameBuffer queue;
    private QueueEvents source;
    private volatile boolean running = true;
    /**
     * Disconnected passes since the last cannot-read report. -1 means report on the next
     * disconnected pass.
     */
    private int errorCount = -1;
    private int frameCount = 0;
    /**
     * Frames taken between progress logs.
     */
    private int reportInterval = 156;
    private boolean readEnabled;

    public FrameReadThread(QueueEvents events, FrameBuffer queue, AudioParams audioParams) {
        super("frame_read");
        if (PatchProxy.isSupport(new Object[]{events, queue, audioParams}, this, changeQuickRedirect, false, "829f3274a80ba0f05f61bfd13ced81da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{events, queue, audioParams}, this, changeQuickRedirect, false, "829f3274a80ba0f05f61bfd13ced81da");
            return;
        }
        this.source = events;
        this.queue = queue;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ba6db0ccb439c92bf9681f570ede50f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ba6db0ccb439c92bf9681f570ede50f");
            return;
        }

        // Without a source or a buffer, the thread reports a failed start and returns without
        // reporting an exit.
        if (source == null || queue == null) {
            running = false;
            RtmpEventReporter.startFrameReadThread(running);
            KeyRouteReport.getInstance().reportStartReadFrame(running);
            return;
        }
        RtmpEventReporter.startFrameReadThread(running);
        KeyRouteReport.getInstance().reportStartReadFrame(running);
        while (running) {

            try {
                if (!source.isConnected()) {
                    // Every disconnect revokes read permission, so after reconnecting nothing is
                    // read until enableRead() is called again.
                    readEnabled = false;
                    try {
                        // Reports on the first disconnected pass, then each time the counter
                        // reaches 500. The counter runs -1, 0, 1 … 500, so reports come 501 passes
                        // apart, about 100 s at 200 ms per pass. The counter is not reset on
                        // reconnect.
                        if (errorCount < 0 || errorCount >= INTERVAL_MS) {
                            errorCount = -1;
                            RtmpEventReporter.frameReadCannotRead();
                        }
                        errorCount++;
                    } catch (Exception ignore) {
                        ignore.printStackTrace();
                    }
                    Thread.sleep(200);
                }

                if (source.isConnected() && readEnabled) {
                    EncodedFrame audioFrame;
                    // Can block indefinitely on an empty buffer; a stopReading() call takes effect
                    // only after this returns.
                    audioFrame = queue.take();
                    if (audioFrame != null) {
                        source.sendFrame(audioFrame);
                    }

                    try {
                        frameCount++;
                        if (frameCount >= reportInterval) {
                            frameCount = 0;
                            // Logs whether the last take yielded nothing, the buffer's count, and
                            // the frame timestamp (0 when the frame is null).
                            RtmpEventReporter.logFrameRead(audioFrame == null, queue.size(), audioFrame == null ? 0L : audioFrame.timestamp);
                        }
                    } catch (Exception ignore) {
                        KeyRouteReport.getInstance().reportFrameErrorCode9002(ignore);
                        ignore.printStackTrace();
                    }
                }

            } catch (InterruptedException e) {
                // An interrupt from the sleep, or from a buffer whose take() throws, ends the
                // loop.
                KeyRouteReport.getInstance().reportFrameErrorCode9002(e);
                running = false;
                errorCount = -1;
            }
        }
        RtmpEventReporter.frameReadThreadExit();
        KeyRouteReport.getInstance().reportExitReadFrame();
    }

    public void stopReading() {
        running = false;
        errorCount = -1;
    }

    public void enableRead() {
        readEnabled = true;
    }

    public boolean isStopped() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bfda02f5b48465f3241ca73a273ad51", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bfda02f5b48465f3241ca73a273ad51");
        }
        // Thread.interrupted() tests and clears the interrupt status of whichever thread calls
        // this, not necessarily this reader thread.
        return !running || Thread.interrupted();
    }
}
