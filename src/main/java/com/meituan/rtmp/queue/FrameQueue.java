/*
 * Holds encoded frames in an unbounded LinkedBlockingQueue, with an AtomicInteger count that
 * enforces a soft capacity. A producer calls put(). Once the count passes the threshold, put()
 * reports the fill ratio to the listener. When the count exceeds capacity, put() hands the
 * listener a copy of the backlog under code -2001 and empties the queue before adding the new
 * frame. A consumer blocks in take(). flush() passes any remaining frames to the listener under
 * code -2002 with the given session, then empties the queue.
 */
package com.meituan.rtmp.queue;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.EncodedFrame;
import com.meituan.rtmp.base.config.RecordSession;
import com.meituan.rtmp.base.report.KeyRouteReport;
import com.meituan.rtmp.report.RtmpEventReporter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class FrameQueue implements FrameBuffer {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Soft limit compared against count. The queue itself never rejects an add, so up to capacity
     * + 1 frames (157 by default) can sit queued before an overflow clears them.
     */
    private int capacity = 156;
    /**
     * Fraction of capacity above which put() reports the fill ratio. With 156 and 0.8, reporting
     * starts at 125 queued frames, because 125 / 156 ≈ 0.801 while 124 / 156 ≈ 0.795.
     */
    private double threshold = 0.8;
    private QueueListener listener;
    /**
     * reset() clears this queue in place, so the listener is handed a copy of its contents
     * beforehand.
     */
    public BlockingQueue<EncodedFrame> frames = new LinkedBlockingQueue<>();
    /**
     * Puts minus takes since the last reset. size(), the threshold test and the overflow check all
     * read this rather than frames.size().
     */
    private AtomicInteger count = new AtomicInteger(0);

    public FrameQueue() {
        // When PatchProxy reports a redirect for a method, the call is dispatched through it and
        // the body below is skipped. The same guard opens many methods in these files.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "53bf4b659a03fb623f9a90423d387e2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "53bf4b659a03fb623f9a90423d387e2a");
            return;
        }
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setThreshold(double threshold) {
        if (PatchProxy.isSupport(new Object[]{new Double(threshold)}, this, changeQuickRedirect, false, "bba05a5aa6512f4fddeb37aa2e88f40a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Double(threshold)}, this, changeQuickRedirect, false, "bba05a5aa6512f4fddeb37aa2e88f40a");
            return;
        }
        this.threshold = threshold;
    }

    public void setListener(QueueListener listener) {
        this.listener = listener;
    }

    @Override
    public void put(EncodedFrame frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, "1481bf9a541b9a2e67b6829ebf509d5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, "1481bf9a541b9a2e67b6829ebf509d5c");
            return;
        }
        try {
            if (listener != null && isOverThreshold()) {
                // Rounded to two decimals before delivery: 125 queued frames of 156 give 0.8013,
                // reported as 0.8.
                double queueFillRatio = count.get() / (double) capacity;
                listener.onFillRatio(Math.round(queueFillRatio * 100d) / 100d);
            }
            // Checked before the add, so the frame being put survives the clear and becomes the
            // only entry, leaving count at 1.
            if (count.get() > capacity) {
                if (null != listener) {
                    // The listener receives a copy of the queue before reset() clears it.
                    listener.onQueueEvent(-2001, new LinkedBlockingQueue<>(frames), null);
                }
                reset();
            }
            frames.add(frame);
            count.getAndIncrement();
        } catch (Exception tmp) {
            // Any exception lands here, including one thrown by a listener callback. If it happens
            // before the add, the frame is dropped and count is unchanged.
            RtmpEventReporter.reportFrameQueueAddError(tmp);
            KeyRouteReport.getInstance().reportFrameErrorCode9001(tmp);

        }
    }

    private boolean isOverThreshold() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a53692226d1cf0c487422342e4f57020", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a53692226d1cf0c487422342e4f57020");
        }
        double queueFillRatio = count.get() / (double) capacity;
        return queueFillRatio > threshold;
    }

    @Override
    public EncodedFrame take() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b80e8f9855b76f8301e1a67deaa6fce4", 4611686018427387904L)) {
            return (EncodedFrame) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b80e8f9855b76f8301e1a67deaa6fce4");
        }
        EncodedFrame frame = null;
        try {
            // Blocks until a frame is available. count is decremented only after a successful
            // take.
            frame = frames.take();
            count.getAndDecrement();
        } catch (InterruptedException e) {
            // An interrupt yields null instead of the declared InterruptedException. The interrupt
            // flag is restored so the thread's next interruptible wait sees it.
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
        return frame;
    }

    @Override
    public void flush(@Nullable RecordSession recordSession) {
        if (PatchProxy.isSupport(new Object[]{recordSession}, this, changeQuickRedirect, false, "a0be09f44550fa32286ed118b90b3174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{recordSession}, this, changeQuickRedirect, false, "a0be09f44550fa32286ed118b90b3174");
            return;
        }
        // The flushed size comes from the queue itself, not from count.
        int size = frames.size();
        if (size > 0) {
            QueueListener l = listener;
            if (l != null) {
                l.onQueueEvent(-2002, new LinkedBlockingQueue<>(frames), recordSession);
            }

            RtmpEventReporter.reportCacheNotEmpty(size);
        }

        // Runs even when the queue is empty, so count is zeroed on every flush.
        reset();
    }

    @Override
    public int size() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fdd5f2d27f944bb813497193750041d0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fdd5f2d27f944bb813497193750041d0")).intValue();
        }
        // Reads the counter, which is updated just after the queue operation. Under concurrent
        // puts and takes it can briefly differ from frames.size().
        return count.get();
    }

    private void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "678598518b2cb5c12bceeca0d0ee66bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "678598518b2cb5c12bceeca0d0ee66bf");
            return;
        }
        // Both the queue and the counter are emptied so the threshold and overflow checks start
        // again from zero.
        frames.clear();
        count.set(0);
    }
}
