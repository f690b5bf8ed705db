/*
 * Triggers a write pass every five seconds: an Android CountDownTimer asks the log manager context
 * to write asynchronously on each tick. startWriteLoop starts the timer and stopWriteLoop cancels
 * it.
 */
package com.meituan.sankuai.navisdk.log.write;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;

import org.jetbrains.annotations.NotNull;

public class LogWriterLooper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 5 * 1000 = 5000 ms between ticks.
     */
    public static final int UPLOAD_INTERVAL = 5 * 1000;

    private CountDownTimer mCountDownTimer;
    @NotNull
    private ILogManagerContext mLogManagerContext;

    public LogWriterLooper(@NotNull ILogManagerContext logManagerContext) {
        if (PatchProxy.isSupport(new Object[]{logManagerContext}, this, changeQuickRedirect, false, "7ad9fb8c451612e324c6b7282fd7a736", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{logManagerContext}, this, changeQuickRedirect, false, "7ad9fb8c451612e324c6b7282fd7a736");
            return;
        }
        // A countdown length of Integer.MAX_VALUE ms, about 24.8 days, works as an effectively
        // endless run. onFinish does nothing, so the ticks stop once it runs out unless
        // startWriteLoop is called again.
        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, UPLOAD_INTERVAL) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long l) {
                if (PatchProxy.isSupport(new Object[]{new Long(l)}, this, changeQuickRedirect, false, "ba1c03cbfe49a339635adc2461f1830d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(l)}, this, changeQuickRedirect, false, "ba1c03cbfe49a339635adc2461f1830d");
                    return;
                }
                // mLogManagerContext is read at tick time; it is assigned right after the timer is
                // built, before any tick can happen.
                mLogManagerContext.writeAsync();
            }

            @Override
            public void onFinish() {
            }
        };
        mLogManagerContext = logManagerContext;
    }

    /**
     * 启动日志写入循环
     */
    public void startWriteLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb5989fca4cbc731bbc912d3576568d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb5989fca4cbc731bbc912d3576568d7");
            return;
        }
        mCountDownTimer.start();
    }

    /**
     * 停止日志写入循环
     */
    public void stopWriteLoop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02c8a0e30e9bc42333cf02444c6bb0cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02c8a0e30e9bc42333cf02444c6bb0cd");
            return;
        }
        // After cancel no further ticks fire, and a later startWriteLoop begins a fresh countdown.
        mCountDownTimer.cancel();
    }
}
