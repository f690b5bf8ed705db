/*
 * Keeps the on-road service's foreground notification in line with app state. On attach it creates
 * the low-importance channel on Android 8.0+, picks a strategy from StrategyFactory, and registers
 * with the work-status, order, network and driver-state sources. Every callback from those sources
 * just repeats that choice. onDetach detaches the current strategy and removes all four
 * registrations. The static startFakeForeground posts a blank notification, and AbstractStrategy
 * calls it in onDetach before leaving the foreground.
 */
package com.meituan.qcs.rider.service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.net.state.NetStateListener;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.android.module.net.state.NetType;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.driverrest.DriverStateListener;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;

public class OnRoadServiceUiStrategy implements NetStateListener, DriverStateListener, OrderManager.OrderChangeListener,
        OnRoadService.ServiceLifecycleListener, WorkStatusListener {
    private static final String TAG = "ServiceUIStrategy";
    public static final String ON_ROAD_CHANNEL_ID = "com.meituan.qcs.r.android.service_on_road_channel";
    /**
     * Used as the id of the blank notification in startFakeForeground. It has the same value,
     * 0x11, as IdleStrategy's id.
     */
    public static final int NOTIFICATION_ID = 0x11;

    /**
     * Holds the strategy picked by the last refresh. It is replaced on every refresh and is only
     * detached in onDetach.
     */
    private OnRoadStrategy strategy;

    private Service service;
    private Handler handler;

    public OnRoadServiceUiStrategy() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    /**
     * service must be stored first, because createNotificationChannel and refreshStrategy both
     * read this.service. The channel is created before the strategy posts a notification on it.
     */
    @Override
    public void onAttach(@NonNull Service service) {
        this.service = service;
        createNotificationChannel();
        // 重设策略
        refreshStrategy();
        // 监听服务人员或司机的工作状态(收工/开工)
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(this);
        // 监听订单状态
        OrderManager.getInstance().addChangeListener(this);
        // 监听服务端网络变化
        NetStateManager.getInstance().addListener(this);
        // 监听司机状态
        DriverRestController.getInstance().addListener(this);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Below API 26 the builders' channel id is ignored, so nothing is created.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // 在运行低版本的机器上，不需要创建notification channel
            return;
        }

        String channelName = "QCS OnRoadService";
        int channelImportance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel notificationChannel =
                new NotificationChannel(OnRoadServiceUiStrategy.ON_ROAD_CHANNEL_ID, channelName,
                        channelImportance);

        NotificationManager notificationManager =
                (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
        // If no NotificationManager is returned, channel creation is skipped silently.
        if (null != notificationManager) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    @Override
    public void onDetach(@NonNull Service service) {
        // Only the strategy from the latest refresh gets onDetach.
        if (this.strategy != null) {
            this.strategy.onDetach(service);
        }
        UserManagerImpl.getInstance().getUserProfile().removeWorkStatusListener(this);
        OrderManager.getInstance().removeChangeListener(this);
        NetStateManager.getInstance().removeListener(this);
        DriverRestController.getInstance().removeListener(this);
    }

    /**
     * All six listener callbacks ignore their arguments and recompute the strategy from global
     * state.
     */
    @Override
    public void onWorkStatusChanged(final boolean working) {
        refreshStrategy();
    }

    @Override
    public void onStatusChanged(final String orderId, final int status) {
        refreshStrategy();
    }

    @Override
    public void onDriverStateChanged() {
        refreshStrategy();
    }

    @Override
    public void onOrderStateChanged() {
        refreshStrategy();
    }

    @Override
    public void onNetTypeChanged(NetType netType) {
        refreshStrategy();
    }

    @Override
    public void onDisconnected() {
        refreshStrategy();
    }

    /**
     * The factory caches one instance per type, so the same strategy can be attached again, which
     * posts its notification again under the same id. If the factory returns null, the field
     * becomes null and a "configStrategy error" track event is logged.
     */
    private void refreshStrategy() {
        this.strategy = StrategyFactory.getStrategy(this.service);
        if (this.strategy != null) {
            this.strategy.onAttach(this.service);
        } else {
            LocationReporter.reportTrack(TAG, "configStrategy error");
        }
    }

    /**
     * Builds a min-priority notification with empty title and text under NOTIFICATION_ID. No small
     * icon is set when no config is registered. Any exception from building or startForeground is
     * logged and not thrown.
     */
    public static void startFakeForeground(@NonNull Service service) {
        OnRoadServiceConfig config = ServiceLocator.getDefaultService(OnRoadServiceConfig.class);
        try {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(service, OnRoadServiceUiStrategy.ON_ROAD_CHANNEL_ID)
                            .setContentTitle("")
                            .setContentText("")
                            .setPriority(Notification.PRIORITY_MIN);
            if (config != null) {
                builder.setSmallIcon(config.getRetryCount());
            }
            service.startForeground(OnRoadServiceUiStrategy.NOTIFICATION_ID, builder.build());
        } catch (Exception e) {
            Logger.error(TAG, "fake foreground", e);
        }
    }
}
