/*
 * Keeps at most one shown and one waiting snackbar, both guarded by one lock. The order of calls
 * is: show asks the manager for the slot, and the manager calls the callback's show when the slot
 * is free. The snackbar then calls onShown once it is visible, which starts its timeout. A dismiss
 * or a timeout asks the callback to dismiss, and the snackbar calls remove once its view is gone,
 * which frees the slot for the waiting one. Timeout messages carry their record as the token, so
 * removeCallbacksAndMessages(record) cancels only that snackbar's timer.
 */
package com.meituan.qcs.commonpush.ui.topsnackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows one top snackbar at a time: a request made while another is shown waits as the next one
 * and is shown when the current one is removed. A shown snackbar is dismissed when its duration
 * runs out (LENGTH_SHORT 1.5 s, LENGTH_LONG 2.75 s, LENGTH_INDEFINITE never, else the value in ms).
 */
class SnackbarManager {

    interface ManagerCallback {
        void show();

        void dismiss(int event);
    }

    private static final int MSG_TIMEOUT = 0;
    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    /** Dismiss event passed when the duration ran out. */
    private static final int EVENT_TIMEOUT = 2;

    private static SnackbarManager instance;

    private final Object lock = new Object();
    /**
     * The handler uses the main looper, so timeouts and the callback's dismiss run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == MSG_TIMEOUT) {
                handleTimeout((Record) message.obj);
                return true;
            }
            return false;
        }
    });
    private Record current;
    private Record next;

    static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    private static class Record {
        final ManagerCallback callback;
        int duration;

        Record(int duration, ManagerCallback callback) {
            this.callback = callback;
            this.duration = duration;
        }

        /**
         * Records match their callback by identity, and a null callback matches nothing.
         */
        boolean is(ManagerCallback cb) {
            return cb != null && callback == cb;
        }
    }

    void show(int duration, ManagerCallback callback) {
        synchronized (lock) {
            // Showing the current snackbar again only takes the new duration and restarts its
            // timer, with no second show.
            if (isCurrentLocked(callback)) {
                current.duration = duration;
                handler.removeCallbacksAndMessages(current);
                scheduleTimeout(current);
                return;
            }
            // There is a single waiting slot, so a request from another callback replaces the
            // waiting one, and the replaced one is never shown or told.
            if (next != null && next.is(callback)) {
                next.duration = duration;
            } else {
                next = new Record(duration, callback);
            }
            if (current == null) {
                showNext();
            }
        }
    }

    void dismiss(ManagerCallback callback, int event) {
        synchronized (lock) {
            if (isCurrentLocked(callback)) {
                // The current record stays in place until remove is called after the view is gone,
                // so the waiting one is not shown yet.
                handler.removeCallbacksAndMessages(current);
                current.callback.dismiss(event);
            } else if (next != null && next.is(callback)) {
                next = null;
            }
        }
    }

    /** Called when a snackbar's view has gone: the next one, if any, is shown. */
    void remove(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentLocked(callback)) {
                current = null;
                if (next != null) {
                    showNext();
                }
            }
        }
    }

    /**
     * The timer starts when the view is visible, so the show animation does not count against the
     * duration.
     */
    void onShown(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentLocked(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    void pauseTimeout(ManagerCallback callback) {
        synchronized (lock) {
            if (isCurrentLocked(callback)) {
                handler.removeCallbacksAndMessages(current);
            }
        }
    }

    void restoreTimeout(ManagerCallback callback) {
        synchronized (lock) {
            // The full duration is scheduled again, not the time that was left when it was paused.
            if (isCurrentLocked(callback)) {
                scheduleTimeout(current);
            }
        }
    }

    boolean isCurrent(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrentLocked(callback);
        }
    }

    boolean isQueued(ManagerCallback callback) {
        synchronized (lock) {
            return isCurrentLocked(callback) || (next != null && next.is(callback));
        }
    }

    private boolean isCurrentLocked(ManagerCallback callback) {
        return current != null && current.is(callback);
    }

    private void showNext() {
        current = next;
        next = null;
        current.callback.show();
    }

    private void scheduleTimeout(Record record) {
        if (record.duration == TSnackbar.LENGTH_INDEFINITE) {
            return;
        }
        // A positive duration is taken as milliseconds, so 4000 waits 4 s. Otherwise LENGTH_LONG
        // waits 2750 ms and any other value waits 1500 ms.
        int ms = record.duration > 0 ? record.duration
                : record.duration == TSnackbar.LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS;
        // An earlier timeout of the same record is cancelled, so only one timeout is ever pending
        // for it.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), ms);
    }

    private void handleTimeout(Record record) {
        synchronized (lock) {
            // A timeout for a record that the manager no longer holds is ignored.
            if (current == record || next == record) {
                record.callback.dismiss(EVENT_TIMEOUT);
            }
        }
    }
}
