/*
 * Exposes three push streams (cancel, order and status), each backed by the subject of a singleton
 * push handler. Every getter runs two PatchProxy checks in turn. The first is on this object; the
 * second is on the handler from getInstance, using that handler's own patchRedirect. Either check
 * can return a patched Observable instead. Without dispatch, the handler's subject is wrapped with
 * asObservable and delivered on the Android main-thread scheduler, so subscribers see events on
 * the UI thread whichever thread pushed them.
 */
package com.meituan.taxi.android.homepage;

import com.meituan.qcs.r.module.homepage.interfaces.IPushMessageObservable;
import com.meituan.qcs.r.module.homepage.module.PushEvent;
import com.meituan.qcs.r.module.homepage.module.PushStatus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.push.handlers.message.MessagePushHandler;
import com.meituan.taxi.android.push.handlers.other.OtherPushHandler;
import com.meituan.taxi.android.push.handlers.other.StatusPushHandler;

import rx.Observable;

public class PushMessageObservableImp implements IPushMessageObservable {
    /**
     * Hook for the first check in each getter; the second check in each getter uses the handler's
     * own hook.
     */
    public static ChangeQuickRedirect patchRedirect;

    public PushMessageObservableImp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "c27adc00a0956226fd2f7cb774080835", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "c27adc00a0956226fd2f7cb774080835", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final Observable<PushEvent> getCancelPushObservable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0370f7c9deb61cebe8293c7084978096", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0370f7c9deb61cebe8293c7084978096", new Class[0], Observable.class);
        }
        // The second check passes the handler as receiver and OtherPushHandler.patchRedirect as
        // hook, so a patch on the handler's side can also replace the stream returned here.
        OtherPushHandler handler = OtherPushHandler.getInstance();
        if (PatchProxy.isSupport(new Object[0], handler, OtherPushHandler.patchRedirect, false, "3c8a7bdb894360f7412b101d3b433fcc", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], handler, OtherPushHandler.patchRedirect, false, "3c8a7bdb894360f7412b101d3b433fcc", new Class[0], Observable.class);
        }
        // asObservable hides the subject, so callers cannot push into it; observeOn moves delivery
        // to the main thread.
        return handler.subject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public final Observable<PushEvent> getOrderPushObservable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3ac3575544d5938877c8dad05ee1a155", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3ac3575544d5938877c8dad05ee1a155", new Class[0], Observable.class);
        }
        // Order events come from MessagePushHandler, a separate source from the cancel stream,
        // although both streams carry PushEvent.
        MessagePushHandler handler = MessagePushHandler.getInstance();
        if (PatchProxy.isSupport(new Object[0], handler, MessagePushHandler.patchRedirect, false, "e01f76fd258491b51a4fba9d29f2efe1", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], handler, MessagePushHandler.patchRedirect, false, "e01f76fd258491b51a4fba9d29f2efe1", new Class[0], Observable.class);
        }
        // Each call builds a new wrapped Observable over the same subject, so every subscriber
        // shares one event source.
        return handler.subject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }

    @Override
    public final Observable<PushStatus> getStatusPushObservable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d50b6caf1b1762fbac0d4d32e8daaf2", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d50b6caf1b1762fbac0d4d32e8daaf2", new Class[0], Observable.class);
        }
        // Status pushes carry PushStatus rather than PushEvent. The patch path returns a raw Observable,
        // so its element type is not checked at the cast.
        StatusPushHandler handler = StatusPushHandler.getInstance();
        if (PatchProxy.isSupport(new Object[0], handler, StatusPushHandler.patchRedirect, false, "189b54e2822839c561a77c5070aef8c7", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], handler, StatusPushHandler.patchRedirect, false, "189b54e2822839c561a77c5070aef8c7", new Class[0], Observable.class);
        }
        // Same wrapping as the other two getters, applied to the status handler's subject.
        return handler.subject.asObservable().observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
    }
}
