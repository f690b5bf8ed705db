/*
 * Reacts to splash and app lifecycle callbacks, and only the start and show callbacks do work. On
 * start it reports user info. On show it signals the caller's Handler with message code 1. On
 * first launch it first refreshes the UUID and waits one second so that main-process setup is
 * invoked before the signal. Both paths go through sendSplashMessage, which drops any pending
 * message with the same code so only one stays queued.
 */
package com.meituan.qcs.r.android.moduleconfig.splash;

import android.os.Handler;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.taxi.android.MApplication;
import com.meituan.qcs.rider.android.report.CarrierReportClient;
import com.meituan.qcs.r.module.splash.api.ISplashLifeObserver;
import com.meituan.qcs.r.module.toolkit.UuidProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SplashLifeObserverImpl implements ISplashLifeObserver {

    private static final String TAG = "SplashLifeObserverImpl";
    /**
     * Shared by the PatchProxy checks of this class; the anonymous Runnable below declares its own
     * field with this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Message code sent to the caller's Handler by both branches of onSplashShow.
     */
    private static final int MESSAGE_WHAT = 1;

    @Override
    public void onSplashStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1fecf2b6e4c2fbc5002a4d087e99293f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1fecf2b6e4c2fbc5002a4d087e99293f");
            return;
        }
        //上报用户信息
        CarrierReportClient.reportUserInfo();
    }



    @Override
    public void onSplashShow(boolean firstLaunch, final Handler handler) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it can travel in
        // PatchProxy's Object array.
        if (PatchProxy.isSupport(new Object[]{new Byte(firstLaunch ? (byte) 1 : (byte) 0), handler}, this, changeQuickRedirect, false, "9c96cc8f6e10f51a04f50b41bbe70a1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(firstLaunch ? (byte) 1 : (byte) 0), handler}, this, changeQuickRedirect, false, "9c96cc8f6e10f51a04f50b41bbe70a1a");
            return;
        }
        if (firstLaunch) {
            // The UUID is refreshed synchronously before the task is posted, so it is already
            // updated when the message goes out a second later.
            UuidProvider.refreshUuid();
            // Posted with a 1000 ms delay, so on first launch the message reaches the handler at
            // least one second after this call; the task runs on the handler's thread.
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4a8424e47760d47548befcbf00fb8d5", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4a8424e47760d47548befcbf00fb8d5");
                        return;
                    }
                    ((MApplication) MApplication.getContext()).initMainProcessCompat();
                    sendSplashMessage(handler, MESSAGE_WHAT, 0);
                }
            }, 1000);
        } else {
            // Later launches skip both the UUID refresh and the wait, sending code 1 with zero
            // delay.
            sendSplashMessage(handler, MESSAGE_WHAT, 0);
            Logger.trace(TAG, "elseTime call thread:" + Thread.currentThread().getName());
        }
    }

    /**
     * Queues an empty message with the given code after delay milliseconds, replacing any pending
     * message with that code.
     */
    private void sendSplashMessage(Handler handler, int what, long delay) {
        if (PatchProxy.isSupport(new Object[]{handler, new Integer(what), new Long(delay)}, this, changeQuickRedirect, false, "22eb92267816c85b5641053e81377329", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler, new Integer(what), new Long(delay)}, this, changeQuickRedirect, false, "22eb92267816c85b5641053e81377329");
            return;
        }
        // A null handler makes this a no-op: nothing is posted and nothing is thrown.
        if (handler == null) {
            return;
        }
        // Clearing pending messages first keeps at most one queued, so repeated calls before
        // delivery produce one delivery rather than several.
        if (handler.hasMessages(what)) {
            handler.removeMessages(what);
        }
        handler.sendEmptyMessageDelayed(what, delay);
    }

    @Override
    public void onSplashHide() {
        // Only the PatchProxy check runs, so without a dispatched replacement this callback does
        // nothing; the stop and destroy callbacks below follow the same shape.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee1c5b44e77cd2e02966fbc1e87d78fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee1c5b44e77cd2e02966fbc1e87d78fc");
            return;
        }
    }

    /**
     * Unlike the neighbouring callbacks, this one and onAppPause have no PatchProxy check, so no
     * dispatch can reach them.
     */
    @Override
    public void onAppResume() {
    }

    @Override
    public void onAppPause() {
    }

    @Override
    public void onAppStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3004fd217f341bca244665d5e4ad1b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3004fd217f341bca244665d5e4ad1b9");
            return;
        }
    }

    @Override
    public void onAppDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "078dfa1c6662cc7f0dd6b1f855103004", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "078dfa1c6662cc7f0dd6b1f855103004");
            return;
        }
    }

    @Override
    public void onActivityStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "89ae27007acdfa4bd93b1e6231ce5197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "89ae27007acdfa4bd93b1e6231ce5197");
            return;
        }
    }

    @Override
    public void onActivityStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cc80a50094e809dfd728fd9e2d7d57b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cc80a50094e809dfd728fd9e2d7d57b7");
            return;
        }
    }

}
