/*
 * Tracks whether the navigation view is locked onto the car and relocks it after a delay: lock
 * requests post MSG_LOCK to a main-looper Handler, whose handling calls the subclass's applyLock,
 * sets locked and notifies every registered listener. A MapGestureDispatcher on the view's map
 * unlocks when a gesture starts and asks for a delayed relock when it ends, but only while
 * lock-car is enabled. Calls must go init with a non-null view, then start; before start and after
 * stop, lock and unlock requests are ignored. uninit stops, releases the dispatcher and drops the
 * listeners.
 */
package com.meituan.qcs.android.navi.base.lockcar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.qcs.android.navi.NaviLog;
import com.meituan.qcs.android.navi.base.NaviViewApi;
import com.meituan.qcs.android.navi.base.callback.NaviMapClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractLockCar implements LockCar {

    private static final int MSG_LOCK = 0x01;

    /**
     * Relock delay in milliseconds, as passed to Handler.sendMessageDelayed; lockCar uses it
     * unless setDelayedTime replaced it.
     */
    public static final long DEFAULT_DELAY = 6000;

    protected NaviViewApi naviView;
    protected boolean initialized;
    protected volatile boolean running;
    protected List<NaviMapClickListener> listeners;
    protected long delayedTime;
    /**
     * Set at a gesture start while lock-car is enabled, so the matching gesture end requests one
     * relock; cleared after that request.
     */
    protected boolean resumeAfterDrag;
    /**
     * Starts true, and stop resets it to true without notifying listeners; only unlockCar and
     * lockCarWithDelay(..., true) clear it.
     */
    protected volatile boolean locked;
    protected volatile boolean lockDelayed;
    protected boolean enableLockCar;
    protected Handler handler;
    protected MapGestureDispatcher gestureDispatcher;

    public AbstractLockCar() {
        resumeAfterDrag = false;
        delayedTime = DEFAULT_DELAY;
        locked = true;
        lockDelayed = false;
        listeners = new ArrayList<>();

        initHandler();
    }

    @Override
    public void init(NaviViewApi naviView) {
        if (naviView == null) {
            NaviLog.error("LockCarImpl init naviView == null");
            return;
        }
        NaviLog.debug("LockCarImpl init");
        this.naviView = naviView;
        setupGestureDispatcher();
        initialized = true;
    }

    @Override
    public void start() {
        if (!initialized) {
            NaviLog.error("please call init first");
            return;
        }
        running = true;
    }

    /**
     * 该方法被调用后所有锁车动作进入休眠状态，如果再次启动必须重新调用start()方法
     */
    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        // handleMessage does not check running, so clearing the queue here is what keeps an
        // already scheduled MSG_LOCK from locking after stop.
        handler.removeCallbacksAndMessages(null);
        locked = true;
        lockDelayed = false;
    }

    /**
     * 所有锁车的地方都释放
     */
    @Override
    public void uninit() {
        NaviLog.debug("LockCarImpl uninit");
        if (!initialized) {
            return;
        }
        stop();
        initialized = false;

        if (gestureDispatcher != null) {
            gestureDispatcher.release();
        }
        clearListeners();
        naviView = null;
    }

    @Override
    public void setEnableLockCar(boolean enable) {
        enableLockCar = enable;
    }

    @Override
    public void setDelayedTime(long delayedTime) {
        // A delay set while lock-car is disabled is dropped, so setEnableLockCar(true) must come
        // first.
        if (enableLockCar) {
            this.delayedTime = delayedTime;
        }
    }


    @Override
    public void addListener(NaviMapClickListener listener) {
        if (listeners != null) {
            // ArrayList keeps duplicates, so a listener added twice is notified twice and remove
            // drops one copy.
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(NaviMapClickListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void clearListeners() {
        if (listeners != null) {
            listeners.clear();
        }
    }

    @Override
    public void lockCar() {
        NaviLog.debug("LockCarImpl lockCar mIsLocked = " + locked);
        lockCarWithDelay(delayedTime, false);
    }


    @Override
    public void lockCarWithDelay(long delayedTime, boolean lockDelayed) {
        // With lockDelayed true the state is forced to unlocked, without notifying, so the guard
        // below passes even from the locked state. Example: running and locked,
        // lockCarWithDelay(3000, true) posts MSG_LOCK for 3000 ms later, while
        // lockCarWithDelay(3000, false) returns.
        this.lockDelayed = lockDelayed;
        if (this.lockDelayed) {
            this.locked = false;
        }
        NaviLog.debug("LockCarImpl lockCar delayedTime = " + delayedTime);
        NaviLog.debug("TencentLockCar lockCar delayedTime = " + delayedTime + "，mIsLocked = " + locked + ", mIsRunning = " + running);
        if (locked || !running) {
            return;
        }
        // Only one relock is pending at a time: a new request replaces the earlier one and
        // restarts its delay. A delay of zero or less still goes through the message queue.
        handler.removeMessages(MSG_LOCK);
        if (delayedTime > 0) {
            handler.sendMessageDelayed(Message.obtain(handler, MSG_LOCK), delayedTime);
        } else {
            handler.sendMessage(Message.obtain(handler, MSG_LOCK));
        }
    }

    @Override
    public void unlockCar() {
        NaviLog.debug("LockCarImpl unlockCar mIsLocked = " + locked);
        NaviLog.debug("TencentLockCar unlockCar mIsLocked = " + locked + ", mIsRunning = " + running);
        if (!running) {
            // 禁用锁车
            return;
        }
        //停止所有延时的锁车动作。
        handler.removeMessages(MSG_LOCK);
        // Listeners hear only real transitions; an already unlocked view just loses its pending
        // relock.
        if (!locked) {
            return;
        }
        locked = false;
        notifyLockChanged(locked);
    }

    @Override
    public boolean isLocked() {
        NaviLog.debug("LockCarImpl unlockCar mIsLocked = " + locked);
        return locked;
    }

    @Override
    public void onNaviModeChanged() {
        NaviLog.debug("LockCarImpl onNaviModeChanged mIsLocked = " + locked + ", mIsRunning = " + running);
        if (!running) {
            return;
        }
        // Locks at once on the caller's thread, cancelling any pending relock, and notifies even
        // when already locked.
        handler.removeMessages(MSG_LOCK);
        applyLock();
        locked = true;
        notifyLockChanged(true);
    }

    public void notifyLockChanged(boolean isLocked) {
        for (NaviMapClickListener listener : listeners) {
            listener.onLockCarStatusChanged(isLocked);
        }
    }

    private void setupGestureDispatcher() {
        if (gestureDispatcher != null) {
            gestureDispatcher.release();
            gestureDispatcher = null;
        }
        // create returns null when the view has no map; then gestures never change the lock state.
        gestureDispatcher = MapGestureDispatcher.create(naviView.getMTMap());
        if (gestureDispatcher != null) {
            gestureDispatcher.addListener(new MapGestureDispatcher.GestureListener() {
                @Override
                public void onGestureStart() {
                    NaviLog.debug("TencentLockCar IViewDraggedListener unlock mIsLocked = " + locked + ", mIsRunning = " + running + "，mIsEnableLockCar = " + enableLockCar);
                    if (!enableLockCar) {
                        return;
                    }
                    // unlockCar does nothing when not running, yet resumeAfterDrag is still set;
                    // the later lockCar then returns on its own running check.
                    unlockCar();
                    resumeAfterDrag = true;
                }

                @Override
                public void onGestureEnd() {
                    NaviLog.debug("TencentLockCar IViewDraggedListener unlock mIsLocked = " + locked + ", mIsRunning = " + running + "，mIsEnableLockCar = " + enableLockCar);
                    if (!enableLockCar) {
                        return;
                    }
                    // The dispatcher can report two ends for one drag; clearing resumeAfterDrag
                    // after the first makes the second do nothing.
                    if (resumeAfterDrag) {
                        lockCar();
                        resumeAfterDrag = false;
                    }
                }
            });
        }
    }

    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_LOCK) {
                    // Runs on the main thread because of the main looper; applyLock happens before
                    // locked and listeners are updated.
                    applyLock();
                    locked = true;
                    notifyLockChanged(locked);
                }
            }
        };
    }

    /**
     * Called just before locked becomes true, from the main-thread handler or from
     * onNaviModeChanged on the caller's thread.
     */
    public abstract void applyLock();
}
