/*
 * Holds one process-wide priority queue of dispatch events and runs a single worker thread that
 * drains it, passing the worker's callbacks on to registered listeners on the Android main thread.
 * Callers enqueue events from any thread. start builds a DispatchWorker around the shared queue
 * and a MainThreadListener, whose onEnqueue, onRemove and onFinish post messages to a Handler on
 * the main looper. That handler unwraps each QueueEntry and calls the matching notify method,
 * which loops over the listeners list. pause, resume and signal go to the worker and do nothing
 * before start or after quit.
 */
package com.meituan.qcs.request.dispatchqueue.internal;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;
import com.meituan.qcs.request.dispatchqueue.DispatchListener;
import com.meituan.qcs.request.dispatchqueue.OrderFilter;
import com.meituan.qcs.request.dispatchqueue.RequestQueue;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 订单派单队列
 */
public class DispatchQueue implements RequestQueue {

    private static final String TAG = "DispatchQueue";
    /**
     * Message codes for MainHandler; each one selects which listener callback runs for the posted
     * QueueEntry.
     */
    private static final int MSG_ENQUEUE = 1;
    private static final int MSG_REMOVE = 2;
    private static final int MSG_FINISH = 3;

    @Nullable
    private DispatchWorker worker;
    /**
     * Iterated on the main thread by the notify methods; listeners added here hear about events
     * only once the worker takes them off the queue.
     */
    private List<DispatchListener> listeners;
    /**
     * Priority Queue ordered by priority - the element with the highest priority is the head of the queue.
     * initial size: 16
     */
    private PriorityBlockingQueue<DispatchEvent> requests;
    /**
     * Stops the same worker from being started twice; quit resets it so start can run again.
     */
    private boolean started;

    /**
     * 构造函数
     */
    private DispatchQueue() {
        listeners = new ArrayList<>();
        // Events with higher getPriority values come out of take first (see PriorityComparator);
        // 16 is only the initial capacity, and the queue grows without bound.
        requests = new PriorityBlockingQueue<>(16, new PriorityComparator());
        started = false;
    }

    /**
     * Returns the same instance on every call; it is created when InstanceHolder is first loaded.
     */
    public static DispatchQueue getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void enqueue(DispatchEvent request) {
        // Null events are dropped silently, which also keeps them out of PriorityBlockingQueue,
        // whose add rejects null.
        if (request == null) {
            return;
        }

        // Adding an event does not notify listeners; onEnqueue fires only when the worker takes
        // the event off the queue.
        requests.add(request);
        Logger.trace(TAG, "enqueue request [" + request.getOrderId() + " ]");
    }

    @Override
    public void start() {
        if (started) {
            return;
        }

        // quit sets the worker to null, and a Thread can be started only once, so a start after
        // quit builds a fresh worker here.
        if (worker == null) {
            // main thread responsible for post listener callback
            MainThreadListener mainThreadListener = new MainThreadListener(this);
            worker = new DispatchWorker(requests, mainThreadListener);
        }

        worker.start();
        started = true;

        Logger.trace(TAG, "request queue start");
    }

    @Override
    public void quit() {
        Logger.trace(TAG, "request queue quit");

        // Interrupts the worker and drops every pending event without any listener callback;
        // messages already posted to the main handler are not removed and still run.
        started = false;
        // 退出
        if (worker != null) {
            worker.quit();
        }
        worker = null;
        requests.clear();
    }

    @Override
    public void pause() {
        // The worker checks the pause flag only at the top of its loop, so a pause takes effect
        // after the current take or sleep ends.
        if (worker != null) {
            worker.pauseIndefinitely();
            Logger.trace(TAG, "request queue pause");
        }
    }

    @Override
    public void pauseFor(long timeout, TimeUnit unit) {
        if (worker != null) {
            worker.pauseFor(timeout, unit);
            Logger.trace(TAG, "request queue pause");
        }
    }

    @Override
    public void resume() {
        if (worker != null) {
            worker.resumeDispatch();
            Logger.trace(TAG, "request queue resume");
        }
    }

    @Override
    public void signal() {
        // Ends the worker's sleep after a dispatch early, so the next event is taken without
        // waiting out the 20 second timer.
        if (worker != null) {
            worker.signalDispatcher();
        }
    }

    @Override
    public void removeMatching(OrderFilter filter) {
        // A null filter removes everything, the same as ACCEPT_ALL would.
        if (filter == null) {
            requests.clear();
            return;
        }

        // Matching events are removed through the iterator with no onRemove callback; onRemove
        // comes only from the worker, for events whose canAccept is false.
        Iterator<DispatchEvent> iterator = requests.iterator();
        while (iterator.hasNext()) {
            DispatchEvent request = iterator.next();
            if (filter.matches(request)) {
                iterator.remove();
            }
        }
    }

    @Override
    public void addListener(DispatchListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(DispatchListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reached only through MainHandler, so listeners run on the main thread in the order they were
     * added.
     */
    @MainThread
    private void notifyEnqueued(DispatchEvent request) {
        for (DispatchListener listener : listeners) {
            listener.onEnqueue(request);
        }
    }

    @MainThread
    private void notifyRemoved(DispatchEvent request) {
        for (DispatchListener listener : listeners) {
            listener.onRemove(request);
        }
    }

    @MainThread
    private void notifyFinished(DispatchEvent request) {
        for (DispatchListener listener : listeners) {
            listener.onFinish(request);
        }
    }

    /**
     * Message payload: MainHandler is static, so each message carries the queue whose listeners
     * should be told, next to the event.
     */
    private static class QueueEntry {

        private DispatchEvent request;
        private DispatchQueue queue;

        public QueueEntry(DispatchEvent request, DispatchQueue queue) {
            this.request = request;
            this.queue = queue;
        }
    }

    private static class MainHandler extends Handler {

        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message sent to this handler comes from MainThreadListener with a QueueEntry,
            // so the cast holds.
            QueueEntry entry = (QueueEntry) msg.obj;

            switch (msg.what) {
                case MSG_ENQUEUE:
                    notifyEnqueuedOnMain(entry.queue, entry.request);
                    break;
                case MSG_REMOVE:
                    notifyRemovedOnMain(entry.queue, entry.request);
                    break;
                case MSG_FINISH:
                    notifyFinishedOnMain(entry.queue, entry.request);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 主线程通知对象
     */
    private static class MainThreadListener implements DispatchListener {

        /**
         * Bound to the main looper, so messages posted from the worker thread are handled on the
         * main thread.
         */
        private MainHandler handler;
        private DispatchQueue queue;

        public MainThreadListener(DispatchQueue queue) {
            handler = new MainHandler(Looper.getMainLooper());
            this.queue = queue;
        }

        @WorkerThread
        @Override
        public void onEnqueue(DispatchEvent request) {
            // obtainMessage reuses a pooled message, and sendToTarget queues it to the handler
            // without blocking the worker.
            Message msg = handler.obtainMessage(MSG_ENQUEUE);
            msg.obj = new QueueEntry(request, queue);
            msg.sendToTarget();
        }

        @WorkerThread
        @Override
        public void onRemove(DispatchEvent request) {
            Message msg = handler.obtainMessage(MSG_REMOVE);
            msg.obj = new QueueEntry(request, queue);
            msg.sendToTarget();
        }

        @WorkerThread
        @Override
        public void onFinish(DispatchEvent request) {
            Message msg = handler.obtainMessage(MSG_FINISH);
            msg.obj = new QueueEntry(request, queue);
            msg.sendToTarget();
        }
    }

    /**
     * 实例持有者，延时加载
     */
    private static class InstanceHolder {
        /**
         * Created when getInstance first touches InstanceHolder; the JVM initializes a class once,
         * so only one DispatchQueue is ever built.
         */
        private static DispatchQueue instance = new DispatchQueue();

        public static DispatchQueue getInstance() {
            return instance;
        }
    }

    /**
     * 优先级比较器
     */
    private static class PriorityComparator implements Comparator<DispatchEvent> {

        @Override
        public int compare(DispatchEvent o1, DispatchEvent o2) {
            return comparePriority(o1, o2);
        }

        /**
         * The reversed subtraction puts higher priority first: for priorities 5 and 2, comparing
         * the 5 event to the 2 event gives 2 - 5 = -3, so the priority 5 event becomes the head.
         */
        public int comparePriority(DispatchEvent request1, DispatchEvent request2) {
            // return priority as descending order
            return request2.getPriority() - request1.getPriority();
        }
    }

    /**
     * Called by MainHandler on the main thread; each forwards to the given queue's listener loop.
     */
    private static void notifyEnqueuedOnMain(DispatchQueue queue, DispatchEvent request) {
        queue.notifyEnqueued(request);
    }

    private static void notifyRemovedOnMain(DispatchQueue queue, DispatchEvent request) {
        queue.notifyRemoved(request);
    }

    private static void notifyFinishedOnMain(DispatchQueue queue, DispatchEvent request) {
        queue.notifyFinished(request);
    }
}
