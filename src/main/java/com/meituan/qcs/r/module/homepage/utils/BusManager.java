/*
 * Wraps one Otto Bus that is bound to the main thread and forwards post, register and unregister
 * to it. A nested holder class builds the single instance lazily on the first getInstance call,
 * and all callers then share that bus. Only subscribers registered at the moment of a post receive
 * that event.
 */
package com.meituan.qcs.r.module.homepage.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public final class BusManager {
    // 单例Bus
    private static class BusHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when BusHolder is first loaded, which happens on the first getInstance call.
         * Java class loading makes this thread-safe without explicit locking.
         */
        private static final BusManager INSTANCE = new BusManager();

        public BusHolder() {
        }

        public static BusManager getInstance() {
            return INSTANCE;
        }
    }

    public static BusManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ef8e400901d8507840890a9d62592246", 4611686018427387904L)) {
            return (BusManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ef8e400901d8507840890a9d62592246");
        }
        return BusHolder.getInstance();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    private Bus bus;

    private BusManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a0961da7e946c8be75c67aa50414477c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a0961da7e946c8be75c67aa50414477c");
            return;
        }
        // With ThreadEnforcer.MAIN, Otto throws if post, register or unregister is called off the
        // Android main thread.
        bus = new Bus(ThreadEnforcer.MAIN);
    }

    /**
     * 发送消息
     */
    public void post(Object event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "d0088172d4fcf319f1e98c98517a5190", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "d0088172d4fcf319f1e98c98517a5190");
            return;
        }
        // Handlers of the subscribers registered right now receive the event. If no handler
        // matches, Otto posts it wrapped in a DeadEvent instead.
        bus.post(event);
    }

    /**
     * 注册订阅者
     */
    public void register(Object subscriber) {
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "b5ede457663a6c61c8be74cbf82ee403", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "b5ede457663a6c61c8be74cbf82ee403");
            return;
        }
        // Otto scans the object for @Subscribe methods. From then on it receives every posted
        // event of a matching type.
        bus.register(subscriber);
    }


    /**
     * 取消订阅者
     */
    public void unregister(Object subscriber) {
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, false, "03d90ea5da23ed6598c8471a1c21c2fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, false, "03d90ea5da23ed6598c8471a1c21c2fb");
            return;
        }
        // Otto throws if this subscriber has no registered handlers, so pair each call with an
        // earlier register.
        bus.unregister(subscriber);
    }
}
