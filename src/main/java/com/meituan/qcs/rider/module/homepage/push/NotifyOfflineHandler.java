/*
 * Brings the local profile offline when the server reports the work status as "OFFLINE", through
 * two paths that share offlineOnMainThread. A push triggers one asynchronous status request. A
 * fixed-rate poller runs the same query while the user is online with an assign-order dispatch
 * type. Listeners added once in the constructor start or stop that poller as dispatch type and
 * online state change, and stop it on logout. Both paths reach the main thread before acting.
 */
package com.meituan.qcs.rider.module.homepage.push;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.commonpush.interfaces.MessageCallback;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.DispatchType;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.api.IHomepageRiderService;
import com.meituan.qcs.r.module.homepage.model.DispatchNotifyMessage;
import com.meituan.qcs.r.module.homepage.model.WorkStatus;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.ThreadPools;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.DispatchTypeListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class NotifyOfflineHandler implements MessageCallback<DispatchNotifyMessage> {
    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance and registers its listeners exactly once; class initialization makes this
     * thread-safe.
     */
    private static final class InstanceHolder {
        private static NotifyOfflineHandler INSTANCE = new NotifyOfflineHandler();

        public static NotifyOfflineHandler getInstance() {
            return INSTANCE;
        }
    }

    public static NotifyOfflineHandler getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public void onMessage(CommonPushMessage<DispatchNotifyMessage> message) {

    }

    @Override
    public void onData(DispatchNotifyMessage data) {
        // networkApi is set once in the constructor; if the singleton returned null, every push is
        // ignored.
        if (networkApi == null) {
            return;
        }
        networkApi.create(IHomepageRiderService.class).getWorkStatusObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiCallback() {
            @Override
            public void onResponse(Object response) {
                handleWorkStatus((WorkStatus) response);
            }

            public void handleWorkStatus(WorkStatus status) {
                // TextUtils.equals accepts a null workStatus; any value other than exactly
                // "OFFLINE" is ignored.
                if (TextUtils.equals("OFFLINE", status.workStatus)) {
                    handleOffline(NotifyOfflineHandler.this);
                }
            }

            @Override
            public void onFailed(@NonNull ApiException exception) {

            }
        });
    }

    /**
     * Null until the first startPolling. stopPolling cancels it but keeps the reference, and
     * startPolling tells a stopped or ended future apart through isDone.
     */
    private ScheduledFuture pollFuture;

    private NetworkApi networkApi;

    private static final String TAG = "NotifyOfflineHandler";

    /**
     * Private, so the three listeners below are added only once, by the holder's instance.
     */
    private NotifyOfflineHandler() {
        networkApi = NetworkServiceSingleton.getInstance();

        UserManagerImpl.getInstance().getUserProfile().addUserListener(new UserListener() {
            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {
                Logger.log(TAG,"NotifyOfflineHandler on logout");
                stopPolling();
            }

            @Override
            public void onLogUpdate() {

            }

            @Override
            public void onLogCancel() {

            }
        });
        UserManagerImpl.getInstance().getUserProfile().addDispatchTypeListener(new DispatchTypeListener() {
            @Override
            public void onDispatchTypeChanged(@NonNull DispatchType distype) {
                // Both conditions must hold to poll; any other dispatch type, or being offline,
                // stops polling.
                if (DispatchType.isAssignOrder(distype) && UserManagerImpl.getInstance().getUserProfile().isOnline()) {
                    startPolling();
                } else {
                    stopPolling();
                }
            }
        });

        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(new WorkStatusListener() {
            @Override
            public void onWorkStatusChanged(boolean isOnline) {
                // Applies the same rule as the dispatch-type listener, reading the current
                // dispatch type from the profile.
                if (DispatchType.isAssignOrder(UserManagerImpl.getInstance().getUserProfile().getDispatchType()) &&  isOnline) {
                    startPolling();
                } else {
                    stopPolling();
                }
            }
        });
    }

    public void startPolling() {
        // A live future means polling is already running, so repeated listener callbacks do not
        // stack extra tasks. A cancelled or ended future allows rescheduling.
        if (pollFuture != null && !pollFuture.isDone()) {
            return;
        }

        ScheduledExecutorService poller = ThreadPools.scheduledPool;
        // The period in seconds comes from the feature level. For example, level 10 polls every 10
        // s. A null config, or a level of 0 or below, falls back to 30 s.
        int period = 0;
        IHomePageConfig.HomeFeatureFlags dispatchPageConfig  = HomePageManager.getInstance().getPageConfig();
        if (dispatchPageConfig != null && dispatchPageConfig.getFeatureLevel() > 0) {
            period = dispatchPageConfig.getFeatureLevel();
        }
        if (period <= 0) {
            period = 30;
        }
        // An initial delay of 0 runs the first check right away. Under scheduleAtFixedRate, an
        // unchecked exception from a run suppresses later runs, and isDone then becomes true.
        pollFuture = poller.scheduleAtFixedRate(new WorkStatusPoller(),
                0, period, TimeUnit.SECONDS);
    }

    public void stopPolling() {
        if (pollFuture != null) {
            // Does nothing before the first startPolling. cancel(true) also interrupts a run
            // already in progress.
            pollFuture.cancel(true);
        }
    }

    @MainThread
    private void offlineOnMainThread() {
        // Push and poller can both report offline; this check makes only the first one call
        // goOffline.
        if (UserManagerImpl.getInstance().getUserProfile().isOnline()) {
            UserManagerImpl.getInstance().getUserProfile().goOffline();
        }
    }

    /**
     * 被踢下线。
     */
    private static void handleOffline(NotifyOfflineHandler handler) {
        handler.offlineOnMainThread();
    }

    /**
     * A static class holds no reference to the handler, so it looks up the singleton when it needs
     * one.
     */
    private static class WorkStatusPoller implements Runnable {
        @Override
        public void run() {
            NetworkApi networkApi = NetworkServiceSingleton.getInstance();
            try {
                // execute() is synchronous, so the pool thread blocks until the response or an
                // IOException.
                Response<WorkStatus> response =
                        networkApi.create(IHomepageRiderService.class).getWorkStatus().execute();
                // Unsuccessful responses and IOExceptions are dropped, and the next period simply
                // tries again.
                if (response.isSuccessful()) {
                    notifyIfOffline(response.body());
                }
            } catch (IOException ignore) {
                // ignore the network exception
            }
        }

        /**
         * 主动查询状态可能会因为网络问题失败，处于在线状态，此时不需要报错。
         */
        private void notifyIfOffline(WorkStatus status) {
            // Moves delivery to the main thread, as offlineOnMainThread requires. Errors in the
            // chain reach the empty onError.
            Observable.just(status)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<WorkStatus>() {
                        @Override
                        public void onCompleted() {
                            // ignore
                        }

                        @Override
                        public void onError(Throwable e) {
                            // ignore
                        }

                        @Override
                        public void onNext(WorkStatus status) {
                            if (TextUtils.equals(status.workStatus,
                                    "OFFLINE")) {
                                handleOffline(NotifyOfflineHandler.getInstance());
                            }
                        }
                    });
        }
    }
}
