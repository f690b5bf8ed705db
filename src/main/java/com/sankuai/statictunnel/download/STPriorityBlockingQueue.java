/*
 * Orders Runnables by download priority on top of a LinkedBlockingQueue. Every offered item goes
 * into the inherited backing queue, and DownloadWorker items are also put into one of three side
 * queues chosen by their task's priority id. take and poll(timeout) hand out the oldest item of
 * the highest non-empty side queue and remove it from the backing queue too; when every side queue
 * is empty they fall back to the backing queue's FIFO order. Only offer, take and poll(timeout)
 * keep the side queues in step; other inherited methods act on the backing queue alone.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 根据优先级优先调度任务的队列
 */
public class STPriorityBlockingQueue extends LinkedBlockingQueue<Runnable> {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each side queue holds workers of one priority in arrival order; an item stays in the backing
     * queue as well until it is taken.
     */
    private LinkedBlockingQueue<Runnable> lowQueue;
    private LinkedBlockingQueue<Runnable> normalQueue;
    private LinkedBlockingQueue<Runnable> highQueue;

    private static final String TAG = "STPriorityBlockingQueue";

    public STPriorityBlockingQueue() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d74b1f000d77a84638d0a089fd595d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d74b1f000d77a84638d0a089fd595d3");
            return;
        }
        this.lowQueue = new LinkedBlockingQueue<>();
        this.normalQueue = new LinkedBlockingQueue<>();
        this.highQueue = new LinkedBlockingQueue<>();
    }

    @Override
    public boolean offer(Runnable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "85066761cb751cc3d39507d862957dc4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "85066761cb751cc3d39507d862957dc4")).booleanValue();
        }
        boolean offerLow = true;
        boolean offerNormal = true;
        boolean offerHigh = true;
        // Runnables that are not DownloadWorker instances, or whose priority matches none of the
        // three ids, go only into the backing queue and are served through the fallback at the end
        // of take and poll.
        if (e instanceof DownloadWorker) {
            DownloadWorker worker = (DownloadWorker) e;
            if (worker.getTask().priority == DownloadTask.TaskPriority.LOW.getId()) {
                TunnelLog.infoWithTag(TAG, "offer low...");
                offerLow = lowQueue.offer(e);
            } else if (worker.getTask().priority == DownloadTask.TaskPriority.NORMAL.getId()) {
                TunnelLog.infoWithTag(TAG, "offer normal...");
                offerNormal = normalQueue.offer(e);
            } else if (worker.getTask().priority == DownloadTask.TaskPriority.HIGH.getId()) {
                TunnelLog.infoWithTag(TAG, "offer high...");
                offerHigh = highQueue.offer(e);
            }
        }
        // super.offer is the first operand and always runs, after the side-queue insert, so a
        // worker is already in its side queue when a thread blocked in super.take can see it; the
        // result is true only if every offer made succeeded.
        return super.offer(e) && offerLow && offerNormal && offerHigh;
    }

    @Override
    public Runnable take() throws InterruptedException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f29f36fa24ba472fd0ab1148d5d1a273", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f29f36fa24ba472fd0ab1148d5d1a273");
        }
        // The highest non-empty side queue wins: HIGH, then NORMAL, then LOW. The side queue's head
        // is removed from the backing queue as well and returned; if another thread already took
        // it, the next queue is tried.
        if (!highQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "take high...");
            Runnable r = highQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        if (!normalQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "take normal...");
            Runnable r = normalQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        if (!lowQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "take low...");
            Runnable r = lowQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        // Reached when every side queue was empty or lost its head to another thread; blocks until
        // the backing queue has an item, then strips that item from whichever side queue still
        // lists it.
        Runnable r = super.take();
        highQueue.remove(r);
        normalQueue.remove(r);
        lowQueue.remove(r);
        return r;
    }

    @Override
    public Runnable poll(long timeout, TimeUnit unit) throws InterruptedException {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout), unit}, this, changeQuickRedirect, false, "84bd90129c94609f155987b071918d77", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(new Object[]{new Long(timeout), unit}, this, changeQuickRedirect, false, "84bd90129c94609f155987b071918d77");
        }
        // Same priority order as take; only the backing queue waits for the timeout.
        if (!highQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "poll high...");
            Runnable r = highQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        if (!normalQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "poll normal...");
            Runnable r = normalQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        if (!lowQueue.isEmpty()) {
            TunnelLog.infoWithTag(TAG, "poll low...");
            Runnable r = lowQueue.poll();
            if (r != null && super.remove(r)) return r;
        }
        // Returns null when the timeout passes with nothing queued;
        // LinkedBlockingQueue.remove(null) just returns false, so the three removals then change
        // nothing.
        Runnable r = super.poll(timeout, unit);
        highQueue.remove(r);
        normalQueue.remove(r);
        lowQueue.remove(r);
        return r;
    }
}
