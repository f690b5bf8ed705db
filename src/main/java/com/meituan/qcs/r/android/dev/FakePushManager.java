/*
 * Injects a fake push payload into the app and notifies local listeners. sendFakePush first gives
 * the string to PushClientDelegate as a dispatched message, then calls dispatchFakePush, which
 * passes the string to each registered FakePushListener in the order they were registered. One
 * instance is created eagerly and reached through getInstance, and it holds the listener list that
 * PushFakeFacadeImpl also uses.
 */
package com.meituan.qcs.r.android.dev;

import android.support.annotation.NonNull;

import com.meituan.qcs.commonpush.PushClientDelegate;
import com.meituan.qcs.commonpush.interfaces.PushClient;
import com.meituan.qcs.r.module.dev.api.FakePushListener;
import com.meituan.qcs.r.module.dev.api.IFakePushFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class FakePushManager implements IFakePushFacade {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created when the class loads, so getInstance never returns null; the constructor is public,
     * though, and an instance built separately keeps its own empty list.
     */
    private static FakePushManager instance = new FakePushManager();
    /**
     * A plain ArrayList with no locking, kept free of duplicates by addListener.
     */
    private List<FakePushListener> listeners;

    public FakePushManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5d508c9ddd71c80de5dca4207a6d1d36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5d508c9ddd71c80de5dca4207a6d1d36");
        } else {
            this.listeners = new ArrayList<>();
        }
    }

    public static FakePushManager getInstance() {
        return instance;
    }

    public void dispatchFakePush(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "384b45605f68417dfd73eb29453b0e87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "384b45605f68417dfd73eb29453b0e87");
            return;
        }
        // Listeners run synchronously in insertion order. A listener that adds or removes a
        // listener during its callback makes the ArrayList iterator throw
        // ConcurrentModificationException, and an exception from any listener skips the listeners
        // after it.
        for (FakePushListener listener : this.listeners) {
            listener.onFakePush(str);
        }
    }

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void sendFakePush(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "67fdf738e6b29eefed9467c736ae3926", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "67fdf738e6b29eefed9467c736ae3926");
        } else {
            // The payload goes to PushClientDelegate with a null PushClient, then to the
            // listeners here.
            PushClientDelegate.getInstance().dispatchMessage((PushClient) null, str);
            dispatchFakePush(str);
        }
    }

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void addListener(@NonNull FakePushListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "97970a049d4a06dbaa05be65a8ae3715", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "97970a049d4a06dbaa05be65a8ae3715");
        } else if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }
    }

    @Override // com.meituan.qcs.r.module.dev.api.IFakePushFacade
    public void removeListener(@NonNull FakePushListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c19bbda7600cbbcb9ec3b818e3ef620", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c19bbda7600cbbcb9ec3b818e3ef620");
        } else {
            // Removing a listener that was never registered leaves the list unchanged.
            this.listeners.remove(listener);
        }
    }
}
