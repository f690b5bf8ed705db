/*
 * Restarts audio recording through delayed retries on a dedicated "xv_focus" HandlerThread, with
 * each delay longer than the one before, and reports once the number of attempts passes a maximum.
 * setAudioRecording drops repeated same-state calls that arrive within 800 ms, updates the
 * inherited state, then calls scheduleRetry, which either queues a delayed RETRY_MESSAGE or clears
 * all queued ones. The handler turns each RETRY_MESSAGE into a restartAudioRecord call on that
 * thread. The attempt counter is zeroed by requestRestart and clearRestartPending, and reset stops
 * the thread and nulls the handler, after which nothing more is queued. Each method except the
 * empty onVisibilityChanged first offers its arguments to PatchProxy and, when isSupport is true,
 * returns the dispatched result instead of running its own body.
 */
package com.meituan.rtmp.focus;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.rtmp.AppLogger;
import com.meituan.rtmp.AudioRecorder;
import com.meituan.rtmp.AudioStatusReporter;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通过HandlerThread延迟重试重启录音，超过最大重试次数后上报
 */
public class FocusRetryPolicy extends PolicyBase {

    public static ChangeQuickRedirect patchRedirect;
    protected Handler handler;
    protected int maxRetryCount;
    /**
     * Attempts made since the last resetRetryCount; scheduleRetry increments it and compares it
     * with maxRetryCount.
     */
    protected AtomicInteger retryCount;
    protected int retryIntervalSeconds;
    /**
     * Static, so the 800 ms throttle window is shared by every instance in the process, not kept
     * per policy.
     */
    private static long lastCheckTime;

    public FocusRetryPolicy(AudioRecorder r) {
        super(r);
        Object[] args = {r};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "1cb4e15bc29a8c23c84ffbf6e4d56554", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "1cb4e15bc29a8c23c84ffbf6e4d56554");
            return;
        }
        // Defaults are 5 attempts spaced in steps of 2 seconds.
        this.retryCount = new AtomicInteger();
        this.maxRetryCount = 5;
        this.retryIntervalSeconds = 2;
        initHandler();
    }

    public FocusRetryPolicy(AudioRecorder r, int retryIntervalSeconds, int retryCount) {
        super(r);
        Object[] args = {r, new Integer(retryIntervalSeconds), new Integer(retryCount)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "4f40fc53b45cc2278809227819a3a982", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "4f40fc53b45cc2278809227819a3a982");
            return;
        }

        this.retryCount = new AtomicInteger();
        this.maxRetryCount = 5;
        this.retryIntervalSeconds = 2;

        // Non-positive arguments fall back to the defaults, e.g. (r, 0, 3) gives a 2 second
        // interval and 3 attempts.
        this.maxRetryCount = retryCount > 0 ? retryCount : 5;
        this.retryIntervalSeconds = retryIntervalSeconds <= 0 ? 2 : retryIntervalSeconds;
        initHandler();
    }

    private void initHandler() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "aa22ad09a44f54131d465820cac6a57a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "aa22ad09a44f54131d465820cac6a57a");
            return;
        }
        // The thread must be started before getLooper is called, or there would be no looper for
        // the handler to bind to.
        if (handlerThread == null) {
            handlerThread = new HandlerThread("xv_focus");
            handlerThread.start();
        }
        handler = new Handler(handlerThread.getLooper()) {

            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void handleMessage(@NonNull Message msg) {
                Object[] args = {msg};
                if (PatchProxy.isSupport(args, this, patchRedirect, false, "36c8114f6b59515efd0eab39c070b37c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, patchRedirect, false, "36c8114f6b59515efd0eab39c070b37c");
                    return;
                }
                super.handleMessage(msg);
                // Other message codes are ignored, and so is a retry that arrives when there is no
                // recorder.
                if (msg.what != RETRY_MESSAGE || recorder == null) {
                    return;
                }
                // Runs on the xv_focus thread, not on the thread that queued the message.
                FocusRetryPolicy.this.restartAudioRecord();
            }
        };
    }

    // 800毫秒内的重复调用视为被节流
    private boolean isThrottled() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "f797870980f82aca8dad9fa9a55f7aad", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, patchRedirect, false, "f797870980f82aca8dad9fa9a55f7aad")).booleanValue();
        }
        long currentTime = System.currentTimeMillis();
        // Example: the last accepted call was at 1000 and this one is at 1500, so the gap is 500
        // and the call is throttled; at 1900 the gap is 900 and the call passes. A gap of 0 or a
        // negative gap also passes.
        long handle = currentTime - lastCheckTime;
        if (0 < handle && handle < 800L) {
            return true;
        }

        // Updated only when a call is accepted, so the window is measured from the last accepted
        // call and not from the last throttled one.
        lastCheckTime = currentTime;
        return false;
    }

    public boolean shouldSendRetry(boolean bg2Fg) {
        Object[] args = {new Byte(bg2Fg ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "e808d9c4e3af434d19eef50ea7cb80a2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, patchRedirect, false, "e808d9c4e3af434d19eef50ea7cb80a2")).booleanValue();
        }

        // A true result means "drop this call". That happens only when the requested state equals
        // the current audioRecording and the call falls inside the throttle window. Because of
        // short-circuiting, a state change never reaches isThrottled and so never moves
        // lastCheckTime.
        return (bg2Fg && audioRecording || !bg2Fg && !audioRecording) && isThrottled();
    }

    @Override
    public void setAudioRecording(boolean audioRecording) {
        Object[] args = {new Byte(audioRecording ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "4ba9f5068142f0b4a18ea15e321bd7a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "4ba9f5068142f0b4a18ea15e321bd7a3");
            return;
        }

        if (shouldSendRetry(audioRecording)) {
            return;
        }

        // The hook sees the new value before the inherited state is updated, and scheduleRetry
        // runs only after that update.
        onVisibilityChanged(audioRecording);
        super.setAudioRecording(audioRecording);
        scheduleRetry(audioRecording);
    }

    public void onVisibilityChanged(boolean bus) {

    }

    public void scheduleRetry(boolean audioRecording) {
        Object[] args = {new Byte(audioRecording ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "292ff423ed6e4e116cdc7108583b74c1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "292ff423ed6e4e116cdc7108583b74c1");
            return;
        }

        // After reset the handler is null, so from then on this method does nothing.
        if (handler == null || this.recorder == null) {
            return;
        }

        // Example with the defaults: calls 1 through 5 queue retries after 2000, 4000, 6000, 8000
        // and 10000 ms; the sixth call goes to onRetryLimitReached instead.
        if (audioRecording && restartPending) {
            int currentCount = retryCount.addAndGet(1);
            if (currentCount <= maxRetryCount) {
                long delay = getRetryDelay(currentCount);
                AppLogger.log("Q:retryPolicy:send msg delay:" + delay);
                handler.sendEmptyMessageDelayed(RETRY_MESSAGE, delay);
            } else {
                onRetryLimitReached();
            }
        } else {
            AppLogger.log("Q:retryPolicy:remove all retry code");
            // Only the queued retries are removed; the counter keeps its value.
            handler.removeMessages(RETRY_MESSAGE);
        }
    }

    public long getRetryDelay(int count) {
        Object[] args = {new Integer(count)};
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "b79bad865b901c35d28878b097002bd1", 4611686018427387904L)) {
            return ((Long) PatchProxy.accessDispatch(args, this, patchRedirect, false, "b79bad865b901c35d28878b097002bd1")).longValue();
        }

        // The cast to long comes before the multiplication so the product cannot overflow int,
        // e.g. an interval of 2 and a count of 3 give 6000 ms.
        return (long) retryIntervalSeconds * 1000 * count;
    }

    public void onRetryLimitReached() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "3eb5b7a4bff0a531f8bb6a4f5ea8591f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "3eb5b7a4bff0a531f8bb6a4f5ea8591f");
            return;
        }

        AppLogger.log("Q:retryPolicy:retry more max");
        // The counter is not reset here, so every later scheduleRetry that passes the limit
        // reports again.
        AudioStatusReporter.reportEvent(102);
    }

    public static final int RETRY_MESSAGE = 0x1002;
    protected HandlerThread handlerThread;

    @Override
    public void requestRestart() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "63227cef63616bf813cd6b36edd0bcdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "63227cef63616bf813cd6b36edd0bcdb");
            return;
        }

        if (handler != null) {
            AppLogger.log("Q:retryPolicy:request focus");
            // The counter is zeroed first, so the chain of delayed retries that follows starts
            // again from the shortest delay.
            resetRetryCount();
            // Sent without a delay, so the restart runs as soon as the xv_focus thread is free.
            handler.sendEmptyMessage(RETRY_MESSAGE);
        }


    }

    @Override
    public void reset() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "7cb52900cfdc9b9f58bc539bbec57351", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "7cb52900cfdc9b9f58bc539bbec57351");
            return;
        }

        super.reset();
        if (this.handler != null) {
            // Queued retries are dropped before the thread stops; once the handler is null,
            // scheduleRetry, requestRestart and clearRestartPending become no-ops.
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.handlerThread != null) {
            this.handlerThread.quit();
            this.handlerThread = null;
        }
    }

    @Override
    public void markRestartPending() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "07b5c9b1b710ceb5152eaa7043dae9cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "07b5c9b1b710ceb5152eaa7043dae9cf");
            return;
        }

        super.markRestartPending();
    }

    @Override
    public void clearRestartPending() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "e53c1b048954ddee6c08d618359a6f74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "e53c1b048954ddee6c08d618359a6f74");
            return;
        }

        super.clearRestartPending();
        AppLogger.log("Q:retryPolicy:bus stop");
        // With the handler already null after reset, neither the queued retries nor the counter
        // are touched here.
        if (handler != null) {
            handler.removeMessages(RETRY_MESSAGE);
            resetRetryCount();
        }
    }

    private void resetRetryCount() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, patchRedirect, false, "5d3c41537cccbe21701ad939e9e0d931", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, patchRedirect, false, "5d3c41537cccbe21701ad939e9e0d931");
            return;
        }

        retryCount.getAndSet(0);

    }
}
