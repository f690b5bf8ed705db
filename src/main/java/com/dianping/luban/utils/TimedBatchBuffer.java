/*
 * Collects items in a list and hands them to onFlush in batches, either when the list reaches a
 * size limit or when a countdown ends. Callers add items and call schedule to arm the timer. The
 * timer's finish runs flush on the main thread, while a size-triggered flush runs on the thread
 * that added the item. flush cancels the timer, passes a copy of the list to onFlush, empties the
 * list, and re-arms the timer when restartTimer is set. The scheduled flag records whether a
 * countdown is armed, so repeated schedule calls do not push the deadline back.
 */
package com.dianping.luban.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TimedBatchBuffer<T> {


    //Patch
    public static ChangeQuickRedirect patchRedirect;


    /**
     * Pending items in arrival order; every read and write of it happens under bufferLock.
     */
    private ArrayList<T> buffer;
    private long intervalMillis;
    /**
     * When true, every flush arms a new countdown, so later items go out within one interval
     * without another schedule call.
     */
    private boolean restartTimer;
    private int maxBatchSize;

    private CountdownTimer timer;
    /**
     * Set by schedule before the timer starts, and cleared by cancelTimer and by flush.
     */
    private AtomicBoolean scheduled;
    private ReentrantLock bufferLock;


    public TimedBatchBuffer(long intervalMillis, boolean restartTimer) {

        // Integer.MAX_VALUE as the batch size means only the timer triggers flushes.
        this(intervalMillis, restartTimer, Integer.MAX_VALUE);

        if(PatchProxy.isSupport(new Object[]{intervalMillis, restartTimer ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "57e9a337c41639fb2a22b832b33591c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intervalMillis, restartTimer ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "57e9a337c41639fb2a22b832b33591c0");
            return;
        }
    }

    public TimedBatchBuffer(long intervalMillis, boolean restartTimer, int maxBatchSize) {


        // When PatchProxy reports a patch for this method, the call goes there and the body below
        // is skipped.
        if(PatchProxy.isSupport(new Object[]{intervalMillis, restartTimer ? (byte) 1 : (byte) 0, maxBatchSize}, this, patchRedirect, false, "52f44fa7a0f8047aecf469f26a2a58f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intervalMillis, restartTimer ? (byte) 1 : (byte) 0, maxBatchSize}, this, patchRedirect, false, "52f44fa7a0f8047aecf469f26a2a58f3");
            return;
        }

        scheduled = new AtomicBoolean();
        buffer = new ArrayList<T>();
        bufferLock = new ReentrantLock();
        this.maxBatchSize = Integer.MAX_VALUE;

        this.intervalMillis = intervalMillis;
        // Uses the interval as both length and tick gap: one onTick with the full interval left,
        // then onFinish about one interval later.
        this.timer = new CountdownTimer(intervalMillis, intervalMillis) {

            public static ChangeQuickRedirect patchRedirect;


            @Override
            public void onTick(long millisUntilFinished) {

                if(PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, patchRedirect, false, "f2440950cd1484b6b65ca1b08d895c81", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, patchRedirect, false, "f2440950cd1484b6b65ca1b08d895c81");
                    return;
                }

                TimedBatchBuffer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {

                if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "f02a7dc0188d88675624a98da05e9b3a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "f02a7dc0188d88675624a98da05e9b3a");
                    return;
                }

                // Every finished countdown flushes, even when nothing is buffered, so onFlush can
                // receive an empty list.
                TimedBatchBuffer.this.flush();
            }

        };

        this.restartTimer = restartTimer;
        this.maxBatchSize = maxBatchSize;

    }

    public void configure(long millis, int max){

        if(PatchProxy.isSupport(new Object[]{millis, max}, this, patchRedirect, false, "1e132b101bdb657aac754d4db4dfbf5d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{millis, max}, this, patchRedirect, false, "1e132b101bdb657aac754d4db4dfbf5d");
            return;
        }

        Log.d("lubanconfig"," mills "+millis + " , max "+max);
        // Unchanged settings leave a running countdown alone; any change cancels it and builds a
        // new timer.
        if(millis == intervalMillis && max == maxBatchSize){
            return;
        }else{
            if(timer  != null){
                cancelTimer();
            }
            this.timer = new CountdownTimer(millis, millis) {

                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onTick(long millisUntilFinished) {

                    if(PatchProxy.isSupport(new Object[]{millisUntilFinished}, this, patchRedirect, false, "30b42506e911610ca323a1a7b65b0b5b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{millisUntilFinished}, this, patchRedirect, false, "30b42506e911610ca323a1a7b65b0b5b");
                        return;
                    }

                    TimedBatchBuffer.this.onTick(millisUntilFinished);
                }

                @Override
                public void onFinish() {

                    if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "d1d0f2157d8b2b0b19f37dc90241204b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "d1d0f2157d8b2b0b19f37dc90241204b");
                        return;
                    }

                    TimedBatchBuffer.this.flush();
                }

            };

            this.intervalMillis = millis;
            this.maxBatchSize = max;
            // Forced scheduling starts the new countdown at once, even if no timer was armed
            // before, so configure(5000, 50) leads to a flush within 5000 ms. Buffered items stay
            // through the swap. A smaller max is first checked on the next add.
            schedule(true);

        }
    }

    public abstract void onFlush(List<T> items);

    /**
     * Forwarded from the timer's tick, once per countdown, as each countdown starts.
     */
    public abstract void onTick(long millisUntilFinished);


    private void flush() {

        if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "d8b659db1d586db73f73fac316923823", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "d8b659db1d586db73f73fac316923823");
            return;
        }

        // onFlush gets its own list, so it can keep it after the buffer is cleared.
        ArrayList<T> copy = new ArrayList<T>();
        // Cancelling first stops a pending finish when a full buffer triggered this flush, so the
        // countdown does not flush again right after.
        cancelTimer();
        bufferLock.lock();
        copy.addAll(buffer);
        // onFlush runs with bufferLock held, so adds from other threads wait until it returns.
        onFlush(copy);
        buffer.clear();
        bufferLock.unlock();
        scheduled.set(false);
        // Without restartTimer, the buffer stays unarmed until schedule is called again.
        if (restartTimer) {
            schedule(false);
        }

    }

    public void add(T item, boolean allowDups) {

        if(PatchProxy.isSupport(new Object[]{item, allowDups ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "2b693b77ba023ec7f187bd37ab810aaa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, allowDups ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "2b693b77ba023ec7f187bd37ab810aaa");
            return;
        }

        // Null is ignored. Without allowDups, an item equal to one already buffered is dropped.
        // This check runs while the lock is held.
        if (item == null)
            return;
        bufferLock.lock();
        // contains compares with equals and scans the whole list, so each add without duplicates
        // costs time linear in the buffer size.
        if (!allowDups && buffer.contains(item)) {
            bufferLock.unlock();
            return;
        }
        buffer.add(item);
        // The size is read under the lock; flush is called only after unlocking and takes the lock
        // itself.
        boolean full = buffer.size() >= this.maxBatchSize;
        bufferLock.unlock();
        // A full batch is flushed right away on the adding thread. Neither add nor addAll calls
        // schedule, so below the limit items wait for an armed timer.
        if (full) {
            flush();
        }
    }

    public void addAll(List<T> items, boolean allowDups) {

        if(PatchProxy.isSupport(new Object[]{items, allowDups ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "a86edb5b49f4b41c8f31f43af7025cd4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{items, allowDups ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "a86edb5b49f4b41c8f31f43af7025cd4");
            return;
        }

        if (items == null)
            return;
        bufferLock.lock();
        // With duplicates allowed the whole list is appended, and null elements inside it are
        // kept, unlike with the single-item add.
        if (allowDups) {
            buffer.addAll(items);
        } else {
            // Each item is checked against the buffer as it grows, so repeats within the list are
            // dropped too: adding [a, a, b] to [b] leaves [b, a].
            for (T item : items) {
                if (!buffer.contains(item))
                    buffer.add(item);
            }
        }
        // The size is checked once after the whole list, so a batch can go over the limit: with
        // max 10, 8 buffered and 5 added, onFlush gets 13 items.
        boolean full = buffer.size() >= this.maxBatchSize;
        bufferLock.unlock();
        if (full) {
            flush();
        }
    }

    public void schedule(boolean force) {

        if(PatchProxy.isSupport(new Object[]{force ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "385a503cd717bc29ede86cd1af3c81fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{force ? (byte) 1 : (byte) 0}, this, patchRedirect, false, "385a503cd717bc29ede86cd1af3c81fb");
            return;
        }

        // With force, a running countdown restarts from its full length. Without it, an armed
        // timer is left alone, so calling schedule(false) every second with a 5000 ms interval
        // still flushes 5000 ms after the first call.
        if (isScheduled() && force)
            cancelTimer();
        if (!isScheduled()) {
            // The flag is set before start because start calls onFinish synchronously for a zero
            // or negative interval, and the flush that follows must be able to clear it.
            scheduled.set(true);
            timer.start();
        }
    }

    public boolean isScheduled() {

        if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "124ae020cc90389c4efe85bad15394b2", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "124ae020cc90389c4efe85bad15394b2");
        }

        return scheduled.get();
    }

    public void cancelTimer() {

        if(PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "7c91c21dffa535fc4b78d6f23ac0aada", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "7c91c21dffa535fc4b78d6f23ac0aada");
            return;
        }

        // Buffered items are kept and go out on the next flush.
        timer.cancel();
        scheduled.set(false);
    }

}
