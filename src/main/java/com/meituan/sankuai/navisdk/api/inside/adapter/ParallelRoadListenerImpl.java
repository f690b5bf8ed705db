/*
 * Relays parallel-road status updates to every registered IParallelRoadListener, acting itself as
 * one such listener so a producer needs a single target. addParallelRoadListener and
 * removeParallelRoadListener edit a copy-on-write list that notifyParallelRoad walks. Because
 * iteration runs over a snapshot, adding or removing listeners from another thread or from inside
 * a callback never disturbs a notification already in progress.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.IParallelRoadListener;
import com.meituan.sankuai.navisdk.api.inside.model.NaviParallelRoadStatus;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParallelRoadListenerImpl implements IParallelRoadListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copy-on-write: each add or remove copies the backing array, which lets every notification
     * iterate without locking.
     */
    private CopyOnWriteArrayList<IParallelRoadListener> mArrListener;

    public ParallelRoadListenerImpl() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ParallelRoadListenerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1cf55007d405450e0aa8c819913acdea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1cf55007d405450e0aa8c819913acdea");
        } else {
            this.mArrListener = new CopyOnWriteArrayList<>();
        }
    }

    public void addParallelRoadListener(IParallelRoadListener listener) {
        Object[] params = {listener};
        ChangeQuickRedirect changeQuickRedirect = ParallelRoadListenerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "0a6d84bd8625b254ed23f8e88b344bd8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "0a6d84bd8625b254ed23f8e88b344bd8");
        } else if (listener != null && !this.mArrListener.contains(listener)) {
            this.mArrListener.add(listener);
        }
    }

    public void removeParallelRoadListener(IParallelRoadListener listener) {
        Object[] params = {listener};
        ChangeQuickRedirect changeQuickRedirect = ParallelRoadListenerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "89201b161454634d428b47545b65a0df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "89201b161454634d428b47545b65a0df");
        } else {
            // Removing a null or unregistered listener leaves the list unchanged.
            this.mArrListener.remove(listener);
        }
    }

    @Override // com.meituan.sankuai.navisdk.api.inside.interfaces.IParallelRoadListener
    public void notifyParallelRoad(NaviParallelRoadStatus status) {
        Object[] params = {status};
        ChangeQuickRedirect changeQuickRedirect = ParallelRoadListenerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "7ad503a522e269b861475acf9c9f5ebe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "7ad503a522e269b861475acf9c9f5ebe");
            return;
        }
        // The iterator sees the list as it was when created: a listener removed during this loop
        // still receives this status, and one added during it waits for the next update.
        Iterator<IParallelRoadListener> it = this.mArrListener.iterator();
        while (it.hasNext()) {
            it.next().notifyParallelRoad(status);
        }
    }
}
