/*
 * Reports the app as backgrounded whenever the user opens the recent-apps screen or makes the
 * full-screen gesture while OnRoadService runs. onAttach registers a SystemDialogReceiver for
 * ACTION_CLOSE_SYSTEM_DIALOGS, and onDetach unregisters it. The receiver also follows the network
 * type through NetStateManager callbacks. On a matching broadcast it builds an AppStatus record
 * and uploads it with a blocking call on the static executor, logging the result without retrying.
 */
package com.meituan.qcs.rider.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.module.net.state.NetStateListener;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.android.module.net.state.NetType;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.service.transport.IUploadWsApi;
import com.meituan.qcs.r.service.utils.BatteryUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.xchannel.model.AppStatusInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.ExecutorFactory;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.Executor;

public class RecentTaskUploader implements OnRoadService.ServiceLifecycleListener {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "AppStatusUploader";
    /**
     * Static, so every uploader and receiver queues its uploads on this one executor, created once
     * when the class loads.
     */
    private static final Executor executor;
    private static final String THREAD_NAME = "WS-APPSTATUS";

    static {
        executor = ExecutorFactory.newExecutor(THREAD_NAME);
    }

    public static Executor getExecutor() {
        return executor;
    }

    private static final int STATE_FOREGROUND = 1;
    private static final int STATE_BACKGROUND = 2;

    /**
     * Kept across attach and detach cycles, so a recreated attach reuses the same receiver and its
     * last known network type.
     */
    private SystemDialogReceiver dialogReceiver;
    private IntentFilter intentFilter;

    @Override
    public void onAttach(Service context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "d99faf919d0466b943cde02b3e7877c4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "d99faf919d0466b943cde02b3e7877c4");
            return;
        }
        // A new receiver adds itself as a net-state listener in its constructor. A reused one was
        // removed in onDetach and must be added back here, or its netType would stop updating.
        if (dialogReceiver == null) {
            dialogReceiver = new SystemDialogReceiver();
        } else {
            NetStateManager.getInstance().addListener(dialogReceiver);
        }

        if (intentFilter == null) {
            intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }

        // A failed registration is only logged; the service keeps running, but no recent-apps
        // uploads happen.
        try {
            AppContext.getInstance().registerReceiver(dialogReceiver, intentFilter);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onDetach(Service context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "13e1c33e56c7d8fdbea9a2a95388a6f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "13e1c33e56c7d8fdbea9a2a95388a6f3");
            return;
        }
        try {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered, for example after a failed onAttach, so the exception is caught and
            // logged.
            AppContext.getInstance().unregisterReceiver(dialogReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        if (dialogReceiver != null) {
            NetStateManager.getInstance().removeListener(dialogReceiver);
        }
    }

    /**
     * Holds the network type last seen through NetStateListener callbacks and the NetworkApi used
     * for uploads.
     */
    private static class SystemDialogReceiver extends BroadcastReceiver implements NetStateListener {

        public static ChangeQuickRedirect patchRedirect;
        public static final String EXTRA_REASON = "reason";

        public static final String REASON_RECENT_APPS = "recentapps";
        public static final String REASON_FS_GESTURE = "fs_gesture";


        private NetType netType;
        private NetworkApi networkApi;

        public SystemDialogReceiver() {
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5c08402db38974b35cfe501d7bbdc262", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5c08402db38974b35cfe501d7bbdc262");
                return;
            }
            this.networkApi = NetworkServiceSingleton.getInstance();
            // Seeded with the current type, so a report sent before any change callback still
            // names a network.
            this.netType = NetStateManager.getInstance().getNetType(AppContext.getInstance());
            NetStateManager.getInstance().addListener(this);
        }

        @Override
        public void onNetTypeChanged(NetType newNetType) {
            this.netType = newNetType;
        }

        @Override
        public void onDisconnected() {
            // After a disconnect, reports name UNKNOW until the next type change.
            this.netType = NetType.UNKNOW;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, patchRedirect, false, "43b5ea2b13e1c5494b9534f194b066a7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, patchRedirect, false, "43b5ea2b13e1c5494b9534f194b066a7");
                return;
            }
            final String action = intent.getAction();
            String reason = intent.getStringExtra(EXTRA_REASON);
            // Only the recent-apps and full-screen-gesture reasons pass, matched ignoring case;
            // any other reason, or a missing one, returns without an upload.
            if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action) ||
                    reason == null ||
                    !(reason.equalsIgnoreCase(REASON_RECENT_APPS) || reason.equalsIgnoreCase(REASON_FS_GESTURE))) {
                return;
            }

            // The upload blocks in call.execute(), so it runs on the executor rather than on the
            // broadcast's main thread.
            executor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "8aa3b300591f6e61182d32551ac9e6e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "8aa3b300591f6e61182d32551ac9e6e7");
                        return;
                    }
                    Logger.trace(TAG, "sExecutor run:" + Thread.currentThread().getName());
                    AppStatusInfo.AppStatus.Builder builder = AppStatusInfo.AppStatus.newBuilder();
                    // The record carries the user id as name, STATE_BACKGROUND (2) as status, the
                    // ongoing order id as summary, server time as timestamp, and battery level and
                    // network type as string extras.
                    builder.setName(UserManagerImpl.getInstance().getUserProfile().getUserId());
                    builder.setStatusCode(STATE_BACKGROUND);
                    builder.setSummary(OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING));
                    builder.setTimestamp(ServerClock.currentTimeMillis());
                    builder.putExtras("batteryPct", String.valueOf(BatteryUtils.getBatteryLevel(context)));
                    builder.putExtras("networkType", SystemDialogReceiver.this.netType.name());
                    // buildPartial skips the required-field check that build() performs, so this
                    // debug log cannot throw.
                    Logger.debug(TAG, "report " + builder.buildPartial().toString());
                    boolean success = false;
                    Call<Object> call = SystemDialogReceiver.this.networkApi.create(IUploadWsApi.class)
                            .uploadAppStatus(builder.build());
                    try {
                        Response<Object> response = call.execute();
                        // Success needs a non-null response that reports success. Anything else,
                        // including a thrown error, is only logged, and the status is not resent.
                        if (response != null && response.isSuccessful()) {
                            success = true;
                        }
                    } catch (IOException e) {
                        Logger.debug(TAG, "response error ", e);
                    } catch (Exception e) {
                        Logger.debug(TAG, "other error", e);
                    } finally {
                        // Runs on every path, so each attempt logs its final success flag.
                        Logger.debug(TAG, "upload finished " + success);
                    }
                }
            });

        }
    }
}
