/*
 * Adapts a FingerPrintPlugin into an RxJava Action1, so that call hands the received object, as an
 * rx.Subscriber, to FingerPrintPlugin.onSubscribe together with the stored plugin.
 */
package com.meituan.passport.plugins;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

public final class ResultAction implements Action1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and passed unchanged to onSubscribe on every call.
     */
    private final FingerPrintPlugin handler;

    public ResultAction(FingerPrintPlugin fingerPrintPlugin) {
        this.handler = fingerPrintPlugin;
    }

    /**
     * Factory for the action; when PatchProxy reports a patch, the patched result is returned
     * instead of a new ResultAction.
     */
    public static Action1 wrap(FingerPrintPlugin fingerPrintPlugin) {
        Object[] objArr = new Object[]{fingerPrintPlugin};
        ChangeQuickRedirect changeQuickRedirect = ResultAction.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "134d92a3228aec83daeaf8ecfcb572e6", 4611686018427387904L) ? (Action1) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "134d92a3228aec83daeaf8ecfcb572e6") : new ResultAction(fingerPrintPlugin);
    }

    @Override
    public void call(Object obj) {
        Object[] objArr = new Object[]{obj};
        ChangeQuickRedirect changeQuickRedirect = ResultAction.changeQuickRedirect;
        // When a patch is reported, it handles the call and onSubscribe is skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d8a7ea252e4f69f39af4e6d777c5528", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2d8a7ea252e4f69f39af4e6d777c5528");
            return;
        }
        // Throws ClassCastException if obj is not an rx.Subscriber.
        FingerPrintPlugin.onSubscribe(this.handler, (rx.Subscriber) obj);
    }
}
