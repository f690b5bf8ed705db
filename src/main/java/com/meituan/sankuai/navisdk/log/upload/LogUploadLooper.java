/*
 * Calls uploadAsync on the log manager context about once a minute between startUploadLoop and
 * stopUploadLoop. The repetition comes from a CountDownTimer whose total span is Integer.MAX_VALUE
 * milliseconds, ticking once per interval.
 */
package com.meituan.sankuai.navisdk.log.upload;

import android.os.CountDownTimer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.log.ILogManagerContext;

import org.jetbrains.annotations.NotNull;

public class LogUploadLooper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One minute in milliseconds, used as the tick interval.
     */
    public static final int UPLOAD_INTERVAL = 60 * 1000;

    @NotNull
    private ILogManagerContext mLogManagerContext;
    private CountDownTimer mCountDownTimer;

    public LogUploadLooper(@NotNull ILogManagerContext logManagerContext) {
        Object[] objArr = {logManagerContext};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c206105c4ee4f1a47d3c320c7a7af464", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c206105c4ee4f1a47d3c320c7a7af464");
            return;
        }
        // Integer.MAX_VALUE ms is about 24.8 days, so a started loop ticks over 35,000 times
        // before onFinish, which does nothing, ends it; startUploadLoop must be called again to
        // resume. The first tick comes right after start.
        mCountDownTimer = new CountDownTimer(Integer.MAX_VALUE, UPLOAD_INTERVAL) {
            @Override
            public void onTick(long l) {
                Object[] objArr = {l};
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cbfa96d7c615912b7c8a4677f42ee11f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cbfa96d7c615912b7c8a4677f42ee11f");
                    return;
                }
                // The field is read when a tick runs, so assigning it after the timer is built
                // works, since no tick can run before startUploadLoop.
                mLogManagerContext.uploadAsync();
            }

            @Override
            public void onFinish() {

            }
        };

        mLogManagerContext = logManagerContext;
    }

    public void startUploadLoop() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "efe847b493b177b7dd211900c4b519ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "efe847b493b177b7dd211900c4b519ef");
            return;
        }

        // Calling start again restarts the countdown from the full span; cancel stops further
        // ticks without calling onFinish.
        mCountDownTimer.start();
    }

    public void stopUploadLoop() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e0d8b670f76698631ec8e78477f9eb59", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e0d8b670f76698631ec8e78477f9eb59");
            return;
        }

        mCountDownTimer.cancel();
    }
}
