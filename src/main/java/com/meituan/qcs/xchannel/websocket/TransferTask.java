/*
 * Tracks one request sent through the connection manager and lets a caller block until a reply,
 * failure, cancel or deadline ends it. send hands the message to ConnectionManager and records the
 * returned connection id. setResponse, cancel, setStatus, markNotStart and markTimeout change the
 * status under one ReentrantLock and signal its Condition, and awaitResponse waits on that
 * Condition while the task is pending. A task is pending while there is no response yet and the
 * status is INIT or SENT. The deadline is counted from construction on a monotonic clock, so time
 * spent before send counts against it.
 */
package com.meituan.qcs.xchannel.websocket;

import android.support.annotation.NonNull;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.qcs.xchannel.codec.RequestMessage;
import com.meituan.qcs.xchannel.codec.ResponseMessage;
import com.meituan.qcs.xchannel.util.LogUtil;
import com.meituan.qcs.xchannel.websocket.connection.ConnectionManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class TransferTask {
    /**
     * Hot-patch hook checked by every PatchProxy.isSupport call below; when a patch claims a
     * method, accessDispatch runs the patch and the original body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    public static final int STATUS_INIT = -1;
    public static final int STATUS_RESPONDED = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_SENT = 2;
    public static final int STATUS_CANCELED = 3;
    public static final int STATUS_TIMEOUT = 4;
    public static final int STATUS_NOT_START = 5;
    public static final int STATUS_CLOSED = 7;
    public static final int STATUS_UNKNOWN = 8;

    /**
     * Stays 0 until send runs; it is then set to whatever id the manager returned, negative ones
     * included.
     */
    private int connId;
    private RequestMessage message;
    /**
     * Non-null only after setResponse; isPending treats any non-null response as finished,
     * whatever the status is.
     */
    private volatile ResponseMessage response;
    private volatile int status;
    /**
     * Deadline in milliseconds, measured from startTime; zero or negative is replaced by the
     * global default on the first awaitResponse.
     */
    private long timeout;

    /**
     * Monotonic milliseconds taken at construction, the point the deadline is measured from.
     */
    private long startTime;

    private Condition condition;
    private ReentrantLock lock;

    public TransferTask(@NonNull RequestMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, patchRedirect, false,
                "a5a2c19d536698f459e9307819a3b98e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, patchRedirect, false,
                    "a5a2c19d536698f459e9307819a3b98e");
            return;
        }
        this.status = STATUS_INIT;
        this.message = message;
        this.response = null;
        this.lock = new ReentrantLock();
        this.condition = lock.newCondition();
        this.startTime = nowMillis();
    }

    public int getConnId() {
        return connId;
    }

    public void setTimeout(long timeout) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout)}, this, patchRedirect, false,
                "ee962b4d8936cce9826912abd868262e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeout)}, this, patchRedirect, false,
                    "ee962b4d8936cce9826912abd868262e");
            return;
        }
        this.timeout = timeout;
    }

    public long getTimeout() {
        return timeout;
    }

    public RequestMessage getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public int send() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "a21bf631e1aa3aa6824857c772441ed3", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "a21bf631e1aa3aa6824857c772441ed3");
        }
        // A task cancelled before send never reaches the connection manager, and the caller gets
        // -1 just as for a failed send.
        if (status == STATUS_CANCELED) {
            return -1;
        }
        int connId = ConnectionManager.getInstance().send(message);
        LogUtil.logToNetworkLog(
                "TransferTask send msgid=" + (message != null ? message.getMsgId() : "") + " connid=" + connId
                        + " timeout=" + timeout);
        this.connId = connId;
        // A negative id means the send failed; setting FAILED and signalling wakes a waiter, so
        // awaitResponse returns at once instead of sleeping until the deadline.
        if (connId < 0) {
            lock.lock();
            try {
                status = STATUS_FAILED;
                condition.signal();
            } finally {
                lock.unlock();
            }
        } else {
            lock.lock();
            try {
                // cancel may run between the check above and this lock, so CANCELED is kept rather
                // than overwritten with SENT.
                if (status != STATUS_CANCELED) {
                    status = STATUS_SENT;
                }
            } finally {
                lock.unlock();
            }
        }
        return connId;
    }

    public void cancel() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "e5df7c049cf3de643f92ed40e2d34062", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "e5df7c049cf3de643f92ed40e2d34062");
            return;
        }
        lock.lock();
        try {
            // A response that has already arrived keeps RESPONDED, so a late cancel does not hide
            // it; the signal still wakes a waiter, which then finds the task no longer pending.
            if (status != STATUS_RESPONDED) {
                status = STATUS_CANCELED;
            }
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtil.logToNetworkLog(
                "TransferTask cancel msgid=" + (message != null ? message.getMsgId() : "") + " connid=" + getConnId());
    }

    public void setStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, patchRedirect, false,
                "eda9ec2941cd883c8a8c49d402d2571e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, patchRedirect, false,
                    "eda9ec2941cd883c8a8c49d402d2571e");
            return;
        }
        lock.lock();
        try {
            // Any code is accepted unchecked; if it is INIT or SENT the task stays pending and a
            // woken waiter goes back to waiting.
            this.status = status;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtil.logToNetworkLog(
                "TransferTask setStatus code=" + status + " msgid=" + (message != null ? message.getMsgId() : "")
                        + " connid=" + getConnId());
    }

    public void markNotStart() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "64ec0135ee842bcd56a2085c1f3f90e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "64ec0135ee842bcd56a2085c1f3f90e4");
            return;
        }
        lock.lock();
        try {
            status = STATUS_NOT_START;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtil.logToNetworkLog(
                "TransferTask notStart msgid=" + (message != null ? message.getMsgId() : "") + " connid=" + getConnId());
    }

    public void markTimeout() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "720661ec233fa1f29859134b7b34618b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "720661ec233fa1f29859134b7b34618b");
            return;
        }
        lock.lock();
        try {
            status = STATUS_TIMEOUT;
            condition.signal();
        } finally {
            lock.unlock();
        }
        LogUtil.logToNetworkLog(
                "TransferTask timeOut msgid=" + (message != null ? message.getMsgId() : "") + " connid=" + getConnId());
    }

    public boolean isCancelled() {
        return status == STATUS_CANCELED;
    }

    public void setResponse(ResponseMessage response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, patchRedirect, false,
                "f9b2513b4e279f34d58eafaf11495470", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, patchRedirect, false,
                    "f9b2513b4e279f34d58eafaf11495470");
            return;
        }
        lock.lock();
        try {
            // The response and RESPONDED are written together under the lock, so the woken
            // waiter's isPending check sees both.
            this.response = response;
            this.status = STATUS_RESPONDED;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    public ResponseMessage awaitResponse() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "fa30381c27d3df3147b2b1eadcfca4d0", 4611686018427387904L)) {
            return (ResponseMessage) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "fa30381c27d3df3147b2b1eadcfca4d0");
        }
        if (timeout <= 0) {
            // The default is stored back into the field, so later calls and getTimeout see it.
            timeout = XChannelGlobal.TIMEOUT_MILLIS;
        }
        int currentStatus = status;
        // These two end states return null without taking the lock; other finished states fall
        // through and return whatever response is set.
        if (currentStatus == STATUS_CANCELED || currentStatus == STATUS_FAILED) {
            return null;
        }
        if (isPending()) {
            lock.lock();
            try {
                while (isPending()) {
                    try {
                        // Waits only for the time left: with a timeout of 5000 and 1200 ms elapsed
                        // it waits up to 3800 ms, and a zero or negative remainder returns at
                        // once. Interrupts are swallowed and the loop checks again.
                        condition.await(timeout - (nowMillis() - startTime), TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    if (LogUtil.isEnabled()) {
                        LogUtil.info("transferTask wake " + nowMillis() + " mStartTime=" + startTime + " duration="
                                + (nowMillis() - startTime) + " mTimeOut=" + timeout + " msg id=" + (
                                message != null ? message.getMsgId() : ""));
                    }
                    // Being within 10 ms of the deadline counts as expired, so a wake at 4995 of
                    // 5000 ms stops rather than waiting 5 more ms.
                    if (nowMillis() - startTime >= timeout - 10) {
                        break;
                    }
                }
            } finally {
                lock.unlock();
            }
            // Still pending here means the deadline passed with no reply: a task that was sent
            // becomes TIMEOUT, and one that was never sent becomes NOT_START.
            if (isPending()) {
                if (status == STATUS_SENT) {
                    status = STATUS_TIMEOUT;
                    if (LogUtil.isEnabled()) {
                        LogUtil.info("timeout message at id=" + message.getMsgId());
                    }
                } else if (status == STATUS_INIT) {
                    status = STATUS_NOT_START;
                    if (LogUtil.isEnabled()) {
                        LogUtil.info("not start message at id=" + message.getMsgId());
                    }
                }
            }
        }

        // Null unless setResponse ran, for example after a timeout or a cancel.
        return response;
    }

    private long nowMillis() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false,
                "660526a976b5e37f3c21ace81e2772f2", 4611686018427387904L)) {
            return (long) PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false,
                    "660526a976b5e37f3c21ace81e2772f2");
        }
        // 单调时钟，单位毫秒。
        return System.nanoTime() / 1000000;
    }

    private boolean isPending() {
        return response == null && (status == STATUS_INIT || status == STATUS_SENT);
    }
}
