/*
 * Runs a loop on its own thread that takes the highest-priority event from the queue it shares
 * with DispatchQueue, reports it through the listener, then either waits or moves on. An event
 * whose canAccept returns true is reported as finished, and the thread then sleeps up to 20
 * seconds or until signalDispatcher. A rejected event is reported as removed and the next one is
 * taken at once. pauseFor and resumeDispatch hold the loop back through a second lock and
 * condition, and quit sets stopped and interrupts the thread, which then clears the shared queue
 * and exits.
 */
package com.meituan.qcs.request.dispatchqueue.internal;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.request.dispatchqueue.DispatchEvent;
import com.meituan.qcs.request.dispatchqueue.DispatchListener;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The worker thread to poll new order to dispatch
 *
 */
public class DispatchWorker extends Thread {

    private static final String TAG = "DispatchWorker";
    private static final int IDLE_SECONDS = 30;
    private static final int SLEEP_SECONDS = 20;

    /**
     * Queue of incoming requests, shared with the {@link DispatchQueue} instance.
     */
    private BlockingQueue<DispatchEvent> requests;

    @NonNull
    private DispatchListener listener;
    /**
     * Checked by the loop and by both wait methods after an interrupt, to tell quit apart from a
     * stray interrupt.
     */
    private volatile boolean stopped;

    /*
     * after dispatching a valid request, the worker sleeps until wakeup.
     *
     * there have two conditions for wake:
     * 1. Time alarm(20 seconds)。
     * 2. the worker thread can be waked by {@link DispatchWorker#signalDispatcher()}。
     */
    private Lock sleepLock;
    private Condition sleepCondition;
    /**
     * Set true before each sleep and false by signalDispatcher or by the timeout; a signal that
     * arrives before awaitWakeup takes the lock is not lost, because the while check then sees
     * false and skips the wait.
     */
    private volatile boolean sleeping;

    private volatile boolean paused;
    private long pauseTimeout;
    private TimeUnit pauseUnit;
    private Lock pauseLock;
    private Condition pauseCondition;

    public DispatchWorker(BlockingQueue<DispatchEvent> requests, @NonNull DispatchListener listener) {
        super();

        stopped = false;
        sleepLock = new ReentrantLock();
        sleepCondition = sleepLock.newCondition();
        sleeping = false;
        paused = false;
        pauseLock = new ReentrantLock();
        pauseCondition = pauseLock.newCondition();

        this.requests = requests;
        this.listener = listener;
        this.setName("DispatchWorker");
    }


    /**
     * Pauses the dispatch until {@link #resume()} is called.
     */
    public void pauseIndefinitely() {
        // Integer.MAX_VALUE seconds is about 68 years, so in practice only resumeDispatch or quit
        // ends this pause.
        pauseFor(Integer.MAX_VALUE, TimeUnit.SECONDS);
    }

    /**
     * Pauses the dispatch for specified time.
     * Dispatching will resume when time elapsed or when {@link #resume()} is called.
     */
    public void pauseFor(long time, TimeUnit unit) {
        // The timeout and unit are written before the volatile paused flag, so a worker that reads
        // paused as true also sees them.
        pauseTimeout = time;
        pauseUnit = unit;
        paused = true;
    }

    /**
     * Resumes the dispatch.
     */
    public void resumeDispatch() {
        // Clearing the flag first makes awaitResume's loop exit once the signal wakes it; a worker
        // that has not yet checked the flag skips the wait altogether.
        paused = false;
        try {
            pauseLock.lock();
            pauseCondition.signal();
        } finally {
            pauseLock.unlock();
        }
    }

    /**
     * Forcefully stops the dispatch immediately.
     */
    public void quit() {
        stopped = true;
        // The interrupt breaks a blocking take or a timed await; the handlers then see stopped and
        // leave the loop.
        interrupt();
    }

    /**
     * signal the dispatcher
     */
    public void signalDispatcher() {
        // Signal the current queue.
        Logger.debug(TAG, "signal dispatcher");
        sleeping = false;

        try {
            sleepLock.lock();
            sleepCondition.signal();
        } finally {
            sleepLock.unlock();
        }
    }

    @Override
    public void run() {
        // Thread.run does nothing here, because no Runnable was passed to the constructor.
        super.run();

        while (!stopped) {
            if (paused) {
                Logger.debug(TAG, "pause dispatcher");
                awaitResume();
            }

            Logger.debug(TAG, "resume loop");
            try {
                // An interrupt while stopped is false is swallowed, and the loop goes on to take
                // the next event.
                dispatchNext();
            } catch (InterruptedException e) {
                if (stopped) {
                    clearRequests();
                    return;
                }
            }
        }

        // Reached when stopped is seen at the top of the loop; the shared queue is emptied on
        // either exit path, so no event outlives the worker.
        clearRequests();
    }


    private void awaitResume() {
        try {
            pauseLock.lock();
            while (paused) {
                try {
                    // The pause ends whether the wait times out or is signalled, since paused is
                    // cleared once await returns either way.
                    pauseCondition.await(pauseTimeout, pauseUnit);
                    paused = false;
                } catch (InterruptedException e) {
                    Logger.warn(TAG, "wait for resume interrupt", e);
                    if (stopped) {
                        // Restoring the interrupt flag makes the next take in dispatchNext throw
                        // at once, so run reaches its stopped check and exits.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } finally {
            pauseLock.unlock();
        }
    }

    private void dispatchNext() throws InterruptedException {

        // Blocks until an event is available; an interrupt from quit shows up here as
        // InterruptedException.
        DispatchEvent request = requests.take();

        // notify listener according to request validation
        listener.onEnqueue(request);

        boolean isValid = request.canAccept();
        Logger.trace(TAG, "order [" + request.getOrderId() + "] valid = " + isValid);

        if (isValid) {
            // Set before onFinish, so a signalDispatcher made in answer to the finish callback
            // clears it and is not lost.
            sleeping = true;
            listener.onFinish(request);
            awaitWakeup();
        } else {
            // should be removed
            sleeping = false;
            listener.onRemove(request);
        }
    }

    private void clearRequests() {
        requests.clear();
    }

    private void awaitWakeup() {
        try {
            sleepLock.lock();
            while (sleeping) {
                try {
                    Logger.debug(TAG, "prepare to sleep zzzz");
                    // Each wait lasts at most SLEEP_SECONDS, 20 seconds; after a timeout or an
                    // interrupt that is not a quit, the loop exits or waits again depending on
                    // sleeping.
                    sleepCondition.await(SLEEP_SECONDS, TimeUnit.SECONDS);
                    sleeping = false;
                } catch (InterruptedException ignored) {
                    if (stopped) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        } finally {
            sleepLock.unlock();
        }
    }
}
