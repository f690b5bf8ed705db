/*
 * Reacts to driver work-status changes by starting or stopping two pollers: the
 * DriverRestController singleton and the status push handler's scheduled task. Busy and offline
 * stop the rest controller, and busy also subscribes to driverRestOff. Online starts the
 * controller, idle restarts status polling on the shared scheduled pool, and error stops status
 * polling. Each method can be diverted by a PatchProxy check, and idle runs a second check with
 * the handler as receiver.
 */
package com.meituan.taxi.android.homepage;

import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.config.ConfigManager;
import com.meituan.qcs.r.module.homepage.interfaces.IStatusHandler;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.push.handlers.other.StatusPushHandler;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class StatusHandlerImp implements IStatusHandler {
    public static ChangeQuickRedirect patchRedirect;

    public StatusHandlerImp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "082be3c88f1afff26de6b45ab3fe199a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "082be3c88f1afff26de6b45ab3fe199a", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void handleBusy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "32219abf1bfcff41695f8941ab081d6e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "32219abf1bfcff41695f8941ab081d6e", new Class[0], Void.TYPE);
            return;
        }
        // The client is stopped before its status observable is fetched and subscribed with a
        // fresh ApiCallback.
        DriverRestController.getInstance().stopPolling();
        // The raw Observable is subscribed with ApiCallback.create(), so its outcome goes only to
        // that callback, and the returned subscription is not kept.
        Observable statusObservable = DriverRestController.getInstance().driverRestOff();
        statusObservable.subscribe(ApiCallback.create());
    }

    @Override
    public final void handleIdle() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "535f34612089176dc6057548ee1546c4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "535f34612089176dc6057548ee1546c4", new Class[0], Void.TYPE);
            return;
        }
        StatusPushHandler handler = StatusPushHandler.getInstance();
        if (PatchProxy.isSupport(new Object[0], handler, StatusPushHandler.patchRedirect, false, "375170ba3d79d9bfe7f25bcd7894fb8e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], handler, StatusPushHandler.patchRedirect, false, "375170ba3d79d9bfe7f25bcd7894fb8e", new Class[0], Void.TYPE);
            return;
        }
        ScheduledExecutorService executor = ThreadPools.scheduledPool;
        // The handler's stopPolling runs before pollingFuture is overwritten below, so it is
        // called while the earlier future is still held.
        handler.stopPolling();
        // The interval is read from ConfigManager's current config on each idle call, so a config
        // change takes effect at the next idle.
        int interval = ConfigManager.getInstance().getConfig().pollWorkStatusInterval;
        // Falls back to 30 seconds when no positive interval is configured.
        int period = interval <= 0 ? 30 : interval;
        // The task runs at once (delay 0) and then every period seconds. A configured 45 gives
        // runs at 0, 45 and 90 seconds, and a configured 0 or -5 gives 0, 30 and 60. The returned
        // future is stored in the handler's pollingFuture field.
        handler.pollingFuture = executor.scheduleAtFixedRate(new StatusPushHandler.PollingTask(), 0L, period, TimeUnit.SECONDS);
    }

    @Override
    public final void handleError() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d17a8b8c09fbe92e2180e1c4c4003676", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d17a8b8c09fbe92e2180e1c4c4003676", new Class[0], Void.TYPE);
            return;
        }
        // Error stops only status polling; the rest controller keeps its current state.
        StatusPushHandler.getInstance().stopPolling();
    }

    @Override
    public final void handleOffline() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "801e2030aa592b33b8eb0ead5e8bf8ca", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "801e2030aa592b33b8eb0ead5e8bf8ca", new Class[0], Void.TYPE);
            return;
        }
        // Offline stops the rest controller and leaves status polling as it is.
        DriverRestController.getInstance().stopPolling();
    }

    @Override
    public final void handleOnline() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "bf22ae0f46bf01548352553599bd2600", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "bf22ae0f46bf01548352553599bd2600", new Class[0], Void.TYPE);
            return;
        }
        // Online starts the rest controller and does not touch status polling.
        DriverRestController.getInstance().start();
    }
}
