/*
 * Keeps a duplicate-free list of location listeners that can be changed and notified from
 * different threads. Adding, removing, clearing and taking the copy before delivery all lock on
 * the list object itself, so that monitor is the shared state the methods depend on. Delivery
 * walks a snapshot outside the lock, so listener callbacks never run while the lock is held. Each
 * method first asks PatchProxy whether a replacement is registered and, if so, hands the call to
 * it and skips its own body.
 */
package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ListenerList {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Guarded by its own monitor. Holds each listener at most once, in the order added.
     */
    private List<LocationListener> listeners;

    public ListenerList() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "77d6b32164d6c9e900365ae9fa929222", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "77d6b32164d6c9e900365ae9fa929222");
            return;
        }
        this.listeners = new ArrayList();
    }

    public void addListener(LocationListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "940793488c93c12c7636d2c71fdce96d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "940793488c93c12c7636d2c71fdce96d");
        } else if (listener != null) {
            synchronized (this.listeners) {
                // contains uses equals, so adding the same listener twice keeps one entry. For
                // example, adding A, then B, then A leaves [A, B].
                if (!this.listeners.contains(listener)) {
                    this.listeners.add(listener);
                }
            }
        }
    }

    public void removeListener(LocationListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8068042c14443c7783d5bae18e87d001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8068042c14443c7783d5bae18e87d001");
        } else if (listener != null) {
            synchronized (this.listeners) {
                // Removing a listener that was never added does nothing. Because the add check
                // prevents duplicates, the first match is the only one.
                this.listeners.remove(listener);
            }
        }
    }

    public void dispatchLocation(@NonNull QcsLocation location) {
        Object[] objArr = {location};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ee79801bfac3bb93200041ff15049cec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ee79801bfac3bb93200041ff15049cec");
            return;
        }
        // Notify a snapshot so listeners may add or remove themselves while being called
        List<LocationListener> copy;
        // Only the copy is taken under the lock. Callbacks run after the lock is released, so a
        // slow listener does not block add or remove calls on other threads.
        synchronized (this.listeners) {
            copy = new ArrayList(this.listeners);
        }
        // A listener removed after the copy was taken still receives this location, and one added
        // after it does not. An exception thrown by one listener ends delivery to the listeners
        // after it.
        for (LocationListener listener : copy) {
            listener.onLocationChanged(location);
        }
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6d0afbacad22d842498db1d6f056fd39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6d0afbacad22d842498db1d6f056fd39");
            return;
        }
        synchronized (this.listeners) {
            // After clearing, dispatchLocation reaches nobody until listeners are added again.
            this.listeners.clear();
        }
    }
}
