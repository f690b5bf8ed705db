/*
 * Sends a tick once a minute to listeners registered through weak references. A java.util.Timer
 * starts when a listener is added and stops when removeListener leaves the list empty. The timer's
 * TickTask runs on a background thread and, only while the RiderStatus gate from setListener
 * reports active, posts message 1 to a main-looper Handler. That Handler calls onTick on every
 * live listener.
 */
package com.meituan.banma.base.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.banma.base.common.model.ModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TimerManager extends ModelManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared instance from getInstance; the public constructor allows extra independent instances.
     */
    private static final TimerManager INSTANCE = new TimerManager();
    /**
     * Holds weak references, so registering does not keep a listener alive; cleared entries are
     * pruned lazily when containsListener or removeListener scans the list.
     */
    public List<WeakReference<TimerListener>> listeners;
    /**
     * Gate read by TickTask on each firing; while it is null or inactive, minute ticks are skipped
     * rather than queued.
     */
    private RiderStatus listener;
    /**
     * Keeps startTimer from scheduling a second task on an already running timer.
     */
    private boolean running;
    private Handler handler;
    private Timer timer;
    private TimerTask timerTask;

    public TimerManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6f00324dcddc38a2e7fa0e51e4282873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6f00324dcddc38a2e7fa0e51e4282873");
            return;
        }
        this.listeners = new ArrayList();
        // startTimer replaces this with a fresh Timer each time, since a cancelled Timer cannot be
        // reused.
        this.timer = new Timer();
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "24c1a7aaa9e21c9adc69bbb9b89498e4", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "24c1a7aaa9e21c9adc69bbb9b89498e4")).booleanValue();
                }
                if (message.what != 1) {
                    return false;
                }
                // Copies the list so onTick may add or remove listeners mid-loop; references
                // cleared by the garbage collector are skipped.
                for (WeakReference weakReference : new ArrayList<>(TimerManager.this.listeners)) {
                    TimerListener timerListener = (TimerListener) weakReference.get();
                    if (timerListener != null) {
                        timerListener.onTick();
                    }
                }
                return false;
            }
        });
        this.running = false;
    }

    class TickTask extends TimerTask {
        public static ChangeQuickRedirect patchRedirect;

        TickTask() {
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "e302e689ba2d055e8f147776f2ae152d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "e302e689ba2d055e8f147776f2ae152d");
            } else {
                RiderStatus status = TimerManager.getListener(TimerManager.this);
                if (status != null && status.isActive()) {
                    // Ticks are delivered on the main thread through the handler
                    Message obtain = Message.obtain();
                    obtain.what = 1;
                    TimerManager.getHandler(TimerManager.this).sendMessage(obtain);
                }
            }
        }
    }

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(TimerListener timerListener) {
        Object[] objArr = {timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bb61bf71f93f8a6348e98d3c68ad52dd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bb61bf71f93f8a6348e98d3c68ad52dd");
        } else if (!containsListener(timerListener)) {
            this.listeners.add(new WeakReference<>(timerListener));
            startTimer();
        }
    }

    public boolean containsListener(TimerListener timerListener) {
        Object[] objArr = {timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1f6c94ab6394cab92d46e16a50f81d19", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "1f6c94ab6394cab92d46e16a50f81d19")).booleanValue();
        }
        // Stops at the first match, so cleared entries beyond it are pruned only by a later scan.
        Iterator<WeakReference<TimerListener>> it = this.listeners.iterator();
        while (it.hasNext()) {
            TimerListener current = it.next().get();
            if (current == null) {
                it.remove();
            } else if (current == timerListener) {
                return true;
            }
        }
        return false;
    }

    public void removeListener(TimerListener timerListener) {
        Object[] objArr = {timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "ea286f310f3c58e6ab1fa8cc1c59177e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "ea286f310f3c58e6ab1fa8cc1c59177e");
            return;
        }
        // Walks the whole list, dropping the target and all cleared references, so the emptiness
        // check below counts only live listeners.
        Iterator<WeakReference<TimerListener>> it = this.listeners.iterator();
        while (it.hasNext()) {
            TimerListener current = it.next().get();
            if (current == null) {
                it.remove();
            } else if (current == timerListener) {
                it.remove();
            }
        }
        // For example, with two entries, one already collected, removing the other empties the
        // list during the scan, so the timer stops.
        if (this.listeners.isEmpty()) {
            stopTimer();
        }
    }

    public void startTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "2c6d1283cbf90c78283ae5f76015e1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "2c6d1283cbf90c78283ae5f76015e1bd");
        } else if (!this.running) {
            this.timer = new Timer();
            this.timerTask = new TickTask();
            // Delay and period are both 60000 ms: a start at time 0 first fires at 1 min, then at
            // 2 min, 3 min and so on. scheduleAtFixedRate runs missed firings back to back after a
            // stall.
            this.timer.scheduleAtFixedRate(this.timerTask, 60000, 60000);
            this.running = true;
        }
    }

    public void stopTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f8554edd22527ffa4e4fe9afa585f62e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f8554edd22527ffa4e4fe9afa585f62e");
        } else if (this.running && this.timer != null) {
            this.timer.cancel();
            this.handler.removeCallbacks(this.timerTask);
            // Drops any tick posted but not yet handled, so ticks queued before the stop are not
            // delivered.
            this.handler.removeMessages(1);
            this.running = false;
        }
    }

    public void setListener(RiderStatus riderStatus) {
        this.listener = riderStatus;
    }

    /**
     * Static accessors let TickTask read the outer instance's private gate and handler.
     */
    public static RiderStatus getListener(TimerManager timerManager) {
        return timerManager.listener;
    }

    public static Handler getHandler(TimerManager timerManager) {
        return timerManager.handler;
    }
}
