/*
 * Delivers a tick every second to two kinds of subscribers: listeners registered under a string
 * tag and held strongly in a map, and untagged listeners held through weak references. Adding
 * either kind starts a java.util.Timer, and removing the last of both stops it. On each firing the
 * background TickTask checks the RiderStatus gate. Only while that gate reports active does it
 * post message 1 to a main-looper Handler, so onTick runs on the main thread, tagged listeners
 * first and weak ones second. With no gate set, the timer still runs but every tick is dropped.
 */
package com.meituan.banma.base.common.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.meituan.banma.base.common.model.ModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class TagTimerManager extends ModelManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Eager shared instance returned by getInstance; the constructor is public, so other instances
     * with their own timers can also exist.
     */
    private static final TagTimerManager INSTANCE = new TagTimerManager();

    /**
     * Maps each tag to its listener and holds it strongly until removeTag, so a tagged listener
     * stays alive and keeps ticking until it is removed explicitly. Putting an existing tag
     * replaces its listener. ConcurrentHashMap rejects null keys, so hasTag and removeTag throw
     * NullPointerException for a null tag.
     */
    public Map<String, TimerListener> handlers;

    /**
     * Holds weak references, so registering does not keep a listener alive; entries cleared by the
     * garbage collector are pruned lazily by containsListener and removeListener.
     */
    public List<WeakReference<TimerListener>> listeners;

    /**
     * True between startTimer and stopTimer; it keeps startTimer from scheduling a second task on
     * top of a running one.
     */
    private boolean running;

    /**
     * Gate checked by TickTask on each firing; while it is null or inactive, that tick is skipped,
     * not queued.
     */
    private RiderStatus listener;

    private Handler handler;

    private Timer timer;

    private TimerTask timerTask;

    public TagTimerManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c4f8426ca474dce56b92e98b0e36bd76", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "c4f8426ca474dce56b92e98b0e36bd76");
            return;
        }
        this.handlers = new ConcurrentHashMap();
        this.listeners = new ArrayList();
        // startTimer replaces this Timer with a fresh one each time it starts, because a cancelled
        // Timer cannot schedule again.
        this.timer = new Timer();
        this.handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean handleMessage(Message message) {
                Object[] objArr = {message};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "9bf49f2334433f817ba1894035ad43fc", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "9bf49f2334433f817ba1894035ad43fc")).booleanValue();
                }
                // Only message 1, the tick posted by TickTask, is handled. Returning false in both
                // cases lets the Handler's own handleMessage run afterwards.
                if (message.what != 1) {
                    return false;
                }
                for (TimerListener timerListener : TagTimerManager.this.handlers.values()) {
                    timerListener.onTick();
                }
                // Iterates over a copy, so a listener's onTick can add or remove listeners without
                // breaking this loop. References cleared since the copy was made are skipped, not
                // removed.
                for (WeakReference weakReference : new ArrayList<>(TagTimerManager.this.listeners)) {
                    TimerListener weakListener = (TimerListener) weakReference.get();
                    if (weakListener != null) {
                        weakListener.onTick();
                    }
                }
                return false;
            }
        });
        this.running = false;
    }

    /**
     * Runs on the Timer's own background thread, so it does no listener work itself and only
     * forwards a message to the main thread.
     */
    class TickTask extends TimerTask {
        public static ChangeQuickRedirect changeQuickRedirect;

        TickTask() {
        }

        @Override
        public void run() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "495171224ce348709924aaa907604ccb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "495171224ce348709924aaa907604ccb");
            } else {
                // The gate is read on every firing, so setListener can change it while the timer
                // runs.
                RiderStatus status = TagTimerManager.getListener(TagTimerManager.this);
                if (status != null && status.isActive()) {
                    // Ticks are delivered on the main thread through the handler
                    Message obtain = Message.obtain();
                    obtain.what = 1;
                    TagTimerManager.getHandler(TagTimerManager.this).sendMessage(obtain);
                }
            }
        }
    }

    public static TagTimerManager getInstance() {
        return INSTANCE;
    }

    public void addListener(TimerListener timerListener) {
        Object[] objArr = {timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "aa9439d7e229471859bda2e3e3404d2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "aa9439d7e229471859bda2e3e3404d2b");
        } else if (!containsListener(timerListener)) {
            this.listeners.add(new WeakReference<>(timerListener));
            startTimer();
        }
    }

    public boolean containsListener(TimerListener timerListener) {
        Object[] objArr = {timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5b0502938422823381a7d643035978d4", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "5b0502938422823381a7d643035978d4")).booleanValue();
        }
        // The scan also drops cleared entries as it goes, but it stops at the first match, so
        // cleared entries after the match stay until a later scan.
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
        if (PatchProxy.isSupport(objArr, this, redirect, false, "463413951d2f9619503235da2fec81ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "463413951d2f9619503235da2fec81ac");
            return;
        }
        // Walks the whole list, removing the target and every cleared reference, so the emptiness
        // check below sees only live weak listeners.
        Iterator<WeakReference<TimerListener>> it = this.listeners.iterator();
        while (it.hasNext()) {
            TimerListener current = it.next().get();
            if (current == null) {
                it.remove();
            } else if (current == timerListener) {
                it.remove();
            }
        }
        // The timer stops only when neither weak nor tagged listeners remain.
        if (this.listeners.isEmpty() && this.handlers.isEmpty()) {
            stopTimer();
        }
    }

    public void putListener(String str, TimerListener timerListener) {
        Object[] objArr = {str, timerListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bd33d37e2c409977be0cbf3acf82d64d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bd33d37e2c409977be0cbf3acf82d64d");
        } else if (TextUtils.isEmpty(str) || timerListener == null) {
            throw new IllegalArgumentException("Tag or handler is null");
        } else {
            this.handlers.put(str, timerListener);
            startTimer();
        }
    }

    public boolean hasTag(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "01167513057e6d8908fc069b61210210", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "01167513057e6d8908fc069b61210210")).booleanValue();
        }
        return this.handlers.containsKey(str);
    }

    public void removeTag(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "42e415000a8d0c5e0d2acb14c2c23252", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "42e415000a8d0c5e0d2acb14c2c23252");
            return;
        }
        this.handlers.remove(str);
        // listeners is not pruned on this path, so weak entries whose targets were collected still
        // count as present here.
        if (this.listeners.isEmpty() && this.handlers.isEmpty()) {
            stopTimer();
        }
    }

    /**
     * synchronized together with stopTimer, so running and timer change as one step; calling it
     * while running does nothing. With delay and period both 1000 ms, a start at time 0 fires at 1
     * s, 2 s, 3 s and so on, and scheduleAtFixedRate runs late firings back to back to catch up.
     */
    public synchronized void startTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "8609a0f45fa78bdad11edd4cb2236c3a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "8609a0f45fa78bdad11edd4cb2236c3a");
        } else if (!this.running) {
            this.timer = new Timer();
            this.timerTask = new TickTask();
            this.timer.scheduleAtFixedRate(this.timerTask, 1000, 1000);
            this.running = true;
        }
    }

    public synchronized void stopTimer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "1bad5ad0c211f87873cb2c246eacd2df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "1bad5ad0c211f87873cb2c246eacd2df");
        } else if (this.running && this.timer != null) {
            // cancel discards the scheduled task, and removing pending message 1 drops any tick
            // already posted but not yet handled, so ticks queued before the stop are not
            // delivered.
            this.timer.cancel();
            this.handler.removeMessages(1);
            this.running = false;
        }
    }

    /**
     * Sets the gate read by TickTask; it can be called before or after listeners are added.
     */
    public void setListener(RiderStatus riderStatus) {
        this.listener = riderStatus;
    }

    /**
     * Static accessors that the inner TickTask uses to reach private fields of its outer instance.
     */
    public static RiderStatus getListener(TagTimerManager tagTimerManager) {
        return tagTimerManager.listener;
    }

    public static Handler getHandler(TagTimerManager tagTimerManager) {
        return tagTimerManager.handler;
    }
}
