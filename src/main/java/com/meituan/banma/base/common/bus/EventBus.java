/*
 * Wraps one Otto Bus so that events can be posted from any thread but are always delivered on the
 * main thread. A post made on the main looper reaches the bus at once; from any other thread it is
 * queued through ThreadManager.postToMain and delivered later. register and unregister are passed
 * straight through with no thread switch.
 */
package com.meituan.banma.base.common.bus;

import android.os.Looper;

import com.meituan.banma.base.common.ThreadManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Bus;

public class EventBus {
    public static ChangeQuickRedirect patchRedirect;
    private Bus bus;

    public EventBus() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "54a4927e96c8a80347e10998dd2b329f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "54a4927e96c8a80347e10998dd2b329f");
        } else {
            // Otto's no-argument Bus enforces the main thread, which is why post switches threads;
            // register and unregister get no such switch, so callers must already be on the main
            // thread.
            this.bus = new Bus();
        }
    }

    public void register(Object handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "f9ca6052c263e79fe5057aeca462352d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "f9ca6052c263e79fe5057aeca462352d");
        } else {
            // Otto scans the handler's annotated subscriber and producer methods; events posted
            // before this call are not delivered to it.
            this.bus.register(handler);
        }
    }

    public void unregister(Object handler) {
        if (PatchProxy.isSupport(new Object[]{handler}, this, patchRedirect, false, "1e8209b8972349433f3cab484462a471", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{handler}, this, patchRedirect, false, "1e8209b8972349433f3cab484462a471");
        } else {
            // Otto throws if this handler was never registered, so unregister calls must match
            // earlier register calls.
            this.bus.unregister(handler);
        }
    }

    public void post(final Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, patchRedirect, false, "690847438f661588fa5c45358971c482", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, patchRedirect, false, "690847438f661588fa5c45358971c482");
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            this.bus.post(event);
        } else {
            // 非主线程时切换到主线程分发
            ThreadManager.postToMain(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "620acb733f193dabe847238c727e5a41", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "620acb733f193dabe847238c727e5a41");
                    } else {
                        // Runs after post has already returned, so a caller off the main thread
                        // cannot assume subscribers have seen the event when post returns.
                        EventBus.this.bus.post(event);
                    }
                }
            });
        }
    }
}
