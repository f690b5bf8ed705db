/*
 * Runs on the scheduler thread each time startPoll's fixed-rate schedule fires and posts the
 * service's pollRunnable to its handler, so the one-shot location client is created on the
 * handler's thread.
 */
package com.meituan.taxi.android.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

final class PollTask implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    final OnRoadService owner;

    PollTask(OnRoadService service) {
        this.owner = service;
    }


    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6dc90a269a3a937f717a96038b65a0cd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6dc90a269a3a937f717a96038b65a0cd", new Class[0], Void.TYPE);
        } else
            OnRoadService.getHandler(this.owner).post(OnRoadService.getPollRunnable(this.owner));
    }
}
