/*
 * Counts down a fixed span on the main thread: it calls onTick at roughly steady intervals and
 * onFinish once the deadline passes. start sets a deadline on the elapsed-realtime clock and posts
 * one message. The handler then reposts itself, each time measuring what is left against that
 * deadline, so late delivery does not build up across ticks.
 */
package com.dianping.luban.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class CountdownTimer {


    //Patch
    public static ChangeQuickRedirect patchRedirect;


    private static final int MSG_TICK = 1;


    /**
     * Gap between ticks, taken from the constructor's second argument; once less time than this
     * remains, no further onTick is sent.
     */
    private long lookaheadMillis;
    private boolean cancelled;
    /**
     * Absolute end time on SystemClock.elapsedRealtime, so changes to the wall clock do not move
     * it; each start call sets it again.
     */
    private long deadline;
    /**
     * Total countdown length, from the constructor's first argument; start adds it to the current
     * time.
     */
    private long intervalMillis;

    private Handler handler;

    public CountdownTimer(long millisInFuture, final long panoramaIntervalMills) {

        // When PatchProxy reports a patch for this method, the call goes there and the body below
        // is skipped.
        if(PatchProxy.isSupport(new Object[]{millisInFuture, panoramaIntervalMills}, this, patchRedirect, false, "410c8e0e5f53e36e00ebda28125ec21b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{millisInFuture, panoramaIntervalMills}, this, patchRedirect, false, "410c8e0e5f53e36e00ebda28125ec21b");
            return;
        }

        cancelled = false;
        // Bound to the main looper, so ticks and the finish run on the main thread whichever
        // thread built or started the timer.
        handler  = new Handler(Looper.getMainLooper()) {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(Message msg) {

                if(PatchProxy.isSupport(new Object[]{msg}, this, patchRedirect, false, "b74912b51fd9a13ecc458a54da99764e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, patchRedirect, false, "b74912b51fd9a13ecc458a54da99764e");
                    return;
                }

                // This is the same monitor the synchronized start and cancel use, and the
                // cancelled check covers a message that was already dequeued when cancel ran.
                synchronized (CountdownTimer.this) {
                    if (cancelled) return;
                    final long millisLeft = deadline - SystemClock.elapsedRealtime();

                    if (millisLeft <= 0) {
                        onFinish();
                    } else if (millisLeft < lookaheadMillis) {
                        // no tick, just delay until done
                        sendMessageDelayed(obtainMessage(MSG_TICK), millisLeft);
                    } else {
                        // The next delay is measured from before onTick, so its run time comes off
                        // the wait. With a 1000 ms gap, a 30 ms onTick leaves 970 ms. A 2500 ms
                        // onTick gives -1500, which the loop raises by whole gaps to 500, keeping
                        // ticks on the original grid.
                        long lastTickStart = SystemClock.elapsedRealtime();
                        onTick(millisLeft);
                        // take remaining time off the tick interval, schedule next tick
                        long delay = lastTickStart + lookaheadMillis - SystemClock.elapsedRealtime();
                        while (delay < 0) delay += lookaheadMillis;
                        sendMessageDelayed(obtainMessage(MSG_TICK), delay);
                    }
                }
            }
        };

        this.intervalMillis = millisInFuture;
        this.lookaheadMillis = panoramaIntervalMills;
    }

    /**
     * Runs on the main thread while holding the timer's monitor, so start or cancel from another
     * thread waits until it returns.
     */
    public abstract void onTick(long millisUntilFinished);


    /**
     * Runs on the main thread, or on the thread calling start when the duration is zero or less.
     */
    public abstract void onFinish();

    public final synchronized CountdownTimer start() {

        if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "bf99d372eb64fa739cade1ac5b675ab0", 4611686018427387904L)) {
            return (CountdownTimer) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "bf99d372eb64fa739cade1ac5b675ab0");
        }

        cancelled = false;
        // A zero or negative duration finishes at once, synchronously, and no message is posted.
        if (intervalMillis <= 0) {
            onFinish();
            return this;
        }

        deadline = SystemClock.elapsedRealtime() + intervalMillis;
        // The first message goes out with no delay, so onTick sees the full duration left as soon
        // as the main looper handles it.
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    public final synchronized void cancel() {

        if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "53dd065c741a543ef526f36514734a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "53dd065c741a543ef526f36514734a86");
            return;
        }

        cancelled = true;
        // Removing queued messages breaks the self-posting chain; the flag catches a message
        // already being handled.
        handler.removeMessages(MSG_TICK);
    }

}
