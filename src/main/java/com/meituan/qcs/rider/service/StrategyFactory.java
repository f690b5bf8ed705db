/*
 * Chooses the foreground-notification behaviour of the on-road service from network, order, login
 * and driver state. getStrategy maps that state to one of six type codes. getCachedStrategy
 * creates and keeps one instance per code in a static map, so repeated calls for the same state
 * return the same object. Five strategies extend AbstractStrategy, which builds a notification
 * from the subclass title, priority and id and calls startForeground. StoppedStrategy only leaves
 * the foreground.
 */
package com.meituan.qcs.rider.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.android.module.net.state.NetStateManager;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.splash.api.SplashRouter;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;

import java.util.HashMap;
import java.util.Map;

public class StrategyFactory {
    private static final int TYPE_SERVICE_UI = 1;      // 网络断开，重连中
    private static final int TYPE_TRIP_IN_PROGRESS = 2;  // 行程中
    private static final int TYPE_RUNNING = 3;         // 服务人员，Running 模式
    private static final int TYPE_TAKING_ORDER = 4;    // 服务人员，接单模式
    private static final int TYPE_IDLE = 5;            // 服务人员，休息中
    private static final int TYPE_STOPPED = 6;         // 停止服务


    private static IMainActivityRouter mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    /**
     * Filled on demand by getCachedStrategy. Entries are never removed, so each strategy instance
     * lives as long as the class.
     */
    private static Map<Integer, OnRoadStrategy> strategies = new HashMap<>();

    public static OnRoadStrategy getStrategy(Context context) {
        // The network check comes first: without a connection the offline strategy is returned
        // whatever the order or login state.
        if (!NetStateManager.isNetworkConnected(context)) {
            return getCachedStrategy(TYPE_SERVICE_UI);
        }

        int type;
        // Precedence is: ongoing order, then logged out, then driver running, then taking orders.
        // For example, a logged-in user with no ongoing order whose DriverRestController is not
        // running gets TYPE_TAKING_ORDER, which maps to TakingOrderStrategy.
        if (OrderManager.getInstance().isOrderActive(OrderType.TYPE_ON_GOING)) {
            // 如果有订单。
            type = TYPE_TRIP_IN_PROGRESS;
        } else {
            if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
                // On 8.0 and later a logged-out user keeps a foreground notification through
                // IdleStrategy. Earlier versions get StoppedStrategy, which drops the foreground.
                if(isOreoOrLater()){
                    type = TYPE_IDLE;
                } else {
                    type = TYPE_STOPPED;
                }
            } else if (DriverRestController.getInstance().isRunning()) {
                type = TYPE_RUNNING;
            } else {
                type = TYPE_TAKING_ORDER;
            }
        }
        return getCachedStrategy(type);
    }

    /**
     * A type outside the six codes returns null and nothing is cached. Otherwise an instance is
     * created only the first time its type is requested.
     */
    private static OnRoadStrategy getCachedStrategy(int type) {
        OnRoadStrategy strategy = strategies.get(type);
        if (strategy == null) {
            switch (type) {
                case TYPE_SERVICE_UI:
                    strategy = new OfflineReconnectStrategy();
                    break;
                case TYPE_TRIP_IN_PROGRESS:
                    strategy = new TripInProgressStrategy();
                    break;
                case TYPE_RUNNING:
                    strategy = new ServiceRunningStrategy();
                    break;
                case TYPE_TAKING_ORDER:
                    strategy = new TakingOrderStrategy();
                    break;
                case TYPE_IDLE:
                    strategy = new IdleStrategy();
                    break;
                case TYPE_STOPPED:
                    strategy = new StoppedStrategy();
                    break;
                default:
                    break;
            }
            if (strategy != null) {
                strategies.put(type, strategy);
            }
        }
        return strategy;
    }

    /**
     * 是否为 Android 8.0 及以上
     */
    private static boolean isOreoOrLater(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * config and splashRouter are looked up once, when each instance is constructed. service is
     * set again on every onAttach, so getAppName and getPrimaryColor only work after an onAttach.
     */
    private abstract static class AbstractStrategy implements OnRoadStrategy {
        private static final String TAG = "StrategyAdapter";
        protected Service service;
        private OnRoadServiceConfig config;
        public SplashRouter splashRouter;

        private AbstractStrategy() {
            config = ServiceLocator.getDefaultService(OnRoadServiceConfig.class);
            splashRouter = ServiceLocator.getDefaultService(SplashRouter.class);
        }

        public String getAppName() {
            return service.getString(R.string.app_name);
        }

        public
        @ColorInt
        int getPrimaryColor() {
            return service.getResources().getColor(R.color.colorPrimary);
        }

        @Override
        public void onAttach(@NonNull Service service) {
            this.service = service;

            // Title, priority and later the id come from the subclass hooks, and the channel is
            // the one created by OnRoadServiceUiStrategy.
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(service, OnRoadServiceUiStrategy.ON_ROAD_CHANNEL_ID)
                            .setContentTitle(getAppName())
                            .setContentText(getTitle())
                            .setPriority(getPriority())
                            .setColor(getPrimaryColor());
            if (config != null) {
                builder.setSmallIcon(config.getRetryCount());
            }
            // The splash intent is made to look like a launcher entry. NEW_TASK is needed because
            // the activity is started from outside an activity context, and RESET_TASK_IF_NEEDED
            // brings the existing task forward the way the launcher icon does.
            Intent intent = splashRouter.getSplashIntent(AppContext.getContext());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            if (intent != null) {
                // FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's
                // extras instead of keeping the old ones.
                builder.setContentIntent(PendingIntent.getActivity(service, (int) ServerClock.getSntpTime() / 1000, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            }
            // Failures in build or startForeground are logged, so a bad notification does not
            // propagate out of onAttach.
            try {
                Notification notification = builder.build();
                service.startForeground(getNotificationId(), notification);
            } catch (Exception e) {
                Logger.error(TAG, "abstract notification error", e);
            }
        }

        @Override
        public void onDetach(@NonNull Service service) {
            // The blank notification is posted first, and then stopForeground(true) removes the
            // notification and leaves foreground state.
            OnRoadServiceUiStrategy.startFakeForeground(service);
            service.stopForeground(true);
        }

        public abstract String getTitle();

        /**
         * Returns a NotificationCompat priority constant.
         */
        public abstract int getPriority();

        public abstract int getNotificationId();
    }

    /**
     * This is the only AbstractStrategy subclass with low priority; the other four use high
     * priority.
     */
    private static class IdleStrategy extends AbstractStrategy {
        public static final int NOTIFICATION_ID = 0x11;

        private IdleStrategy() {
            super();
        }

        @Override
        public String getTitle() {
            return "点击出车 开始听单";
        }

        @Override
        public int getPriority() {
            return NotificationCompat.PRIORITY_LOW;
        }

        @Override
        public int getNotificationId() {
            return NOTIFICATION_ID;
        }
    }

    private static class TakingOrderStrategy extends AbstractStrategy {
        public static final int NOTIFICATION_ID = 0x10;

        private TakingOrderStrategy() {
            super();
        }

        @Override
        public String getTitle() {
            return "听单中 订单马上就来";
        }

        @Override
        public int getPriority() {
            return NotificationCompat.PRIORITY_HIGH;
        }

        @Override
        public int getNotificationId() {
            return NOTIFICATION_ID;
        }
    }

    /**
     * 无网络
     */
    private static class OfflineReconnectStrategy extends AbstractStrategy {
        public static final int NOTIFICATION_ID = 0x13;

        private OfflineReconnectStrategy() {
            super();
        }

        @Override
        public String getTitle() {
            return "已掉线 重连中";
        }

        @Override
        public int getPriority() {
            return NotificationCompat.PRIORITY_HIGH;
        }

        @Override
        public int getNotificationId() {
            return NOTIFICATION_ID;
        }
    }

    /**
     * Chosen whenever an ongoing order is active and the network is connected, before any login or
     * driver check.
     */
    private static class TripInProgressStrategy extends AbstractStrategy {
        public static final int NOTIFICATION_ID = 0x12;

        private TripInProgressStrategy() {
            super();
        }

        @Override
        public String getTitle() {
            return "行程中 请您注意安全";
        }

        @Override
        public int getPriority() {
            return NotificationCompat.PRIORITY_HIGH;
        }

        @Override
        public int getNotificationId() {
            return NOTIFICATION_ID;
        }
    }

    private static class ServiceRunningStrategy extends AbstractStrategy {
        public static final int NOTIFICATION_ID = 0x14;

        private ServiceRunningStrategy() {
            super();
        }

        @Override
        public String getTitle() {
            return "服务运行中";
        }

        @Override
        public int getPriority() {
            return NotificationCompat.PRIORITY_HIGH;
        }

        @Override
        public int getNotificationId() {
            return NOTIFICATION_ID;
        }
    }

    /**
     * 退出前台服务，不展示通知
     */
    private static class StoppedStrategy implements OnRoadStrategy {

        /**
         * Posts no notification and just leaves the foreground, removing any notification shown
         * before. That is why onDetach has nothing to undo.
         */
        @Override
        public void onAttach(@NonNull Service service) {
            service.stopForeground(true);
        }

        @Override
        public void onDetach(@NonNull Service service) {
            return;
        }
    }
}
