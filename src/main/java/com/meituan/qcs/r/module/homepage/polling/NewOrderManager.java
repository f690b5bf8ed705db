/*
 * Starts and stops assigned-order polling from several signals and opens the main page when a new
 * order arrives. The lazily created singleton decides in its constructor whether native polling is
 * used at all: only when a page config exists and isFeatureFOneEnabled returns false does it
 * create an AssignOrderPuller and register order, login, account and work-status listeners. Those
 * listeners call startWork when an ongoing order ends or work turns on, and stop polling on
 * logout, an abnormal account, work turning off or an order starting. startWork refuses while work
 * is off or an ongoing order is active, and onOrderPolled filters each match before launching
 * MainActivity.
 */
package com.meituan.qcs.r.module.homepage.polling;

import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.mainpage.MainActivity;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.AccountStatusListener;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 新订单管理类,从新订单至接单状态
 */
public class NewOrderManager implements AssignOrderPuller.PollListener, OrderManager.OrderStateCallback {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "NOrderManager";

    /**
     * Taken from OrderManager.getInstance in the constructor; used to register callbacks and to
     * check for an active ongoing order.
     */
    @NonNull
    private OrderManager orderManager;

    /**
     * Stays null on the path the constructor logs as the dart order center; startWork and
     * stopPollingTask then only log.
     */
    private AssignOrderPuller assignOrderPuller;//指派单主动拉去

    /**
     * INSTANCE is built on the first getInstance call, when the JVM initialises this holder class,
     * and the JVM does that once even with concurrent callers.
     */
    private static final class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        static final NewOrderManager INSTANCE = new NewOrderManager();
    }

    private NewOrderManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d909e7f45a0a70f1e7a22dca84b61df6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d909e7f45a0a70f1e7a22dca84b61df6");
            return;
        }

        orderManager = OrderManager.getInstance();

        IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        // A missing config also takes this path, so only a present config with
        // isFeatureFOneEnabled false gets native polling and its listeners.
        if (pageConfig == null || pageConfig.isFeatureFOneEnabled()) {
            Logger.trace(TAG, "new_order_from_poll by dart order center");
        } else {
            assignOrderPuller = new AssignOrderPuller(this);
            // Registered only on the native path; on the other path none of the listeners below
            // exist.
            registerListeners();
            Logger.trace(TAG, "new_order_from_poll by native order center");
        }


    }

    public static NewOrderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private void registerListeners() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "52bd5cde84f0918386e1beb7ae047d68", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "52bd5cde84f0918386e1beb7ae047d68");
            return;
        }

        // Subscribes to ongoing-order events so onOrderStart, onOrderUpdate and onOrderEnd below
        // can stop or restart polling.
        orderManager.registerCallback(this, OrderType.TYPE_ON_GOING);

        UserManagerImpl.getInstance().getUserProfile().addUserListener(new UserListener() {

            @Override
            public void onLogin() {

            }

            @Override
            public void onLogout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8e45a246457b75bcf445c719f6ae8fb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8e45a246457b75bcf445c719f6ae8fb");
                    return;
                }
                //  退出登录时，停止轮询
                Logger.debug(TAG, "try_stop_work --log out");
                NewOrderManager.stopWork(NewOrderManager.this);
            }

            @Override
            public void onLogCancel() {
            }

            @Override
            public void onLogUpdate() {

            }
        });

        UserManagerImpl.getInstance().getUserProfile().addAccountListener(new AccountStatusListener() {
            @Override
            public void onAccountStatusChanged(@NonNull AccountStatus currentStatus) {
                if (PatchProxy.isSupport(new Object[]{currentStatus}, this, changeQuickRedirect, false, "7966102587fb4a02ae137bb7c52f1644", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{currentStatus}, this, changeQuickRedirect, false, "7966102587fb4a02ae137bb7c52f1644");
                    return;
                }
                // Any status other than NORMAL stops polling; a return to NORMAL does not restart
                // it here.
                if (currentStatus != AccountStatus.NORMAL) {
                    Logger.debug(TAG, "try_stop_work --account status is not normal ");
                    NewOrderManager.stopWork(NewOrderManager.this);
                }
                Logger.debug(TAG, "account status changed");
            }
        });

        // Work on leads to startWork, and work off stops polling.
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(working -> onWorkStatusChanged(working));
    }

    private void onWorkStatusChanged(boolean working) {
        if (PatchProxy.isSupport(new Object[]{new Byte(working ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "29abf88901a3e3c5562ab89eff22493c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(working ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "29abf88901a3e3c5562ab89eff22493c");
            return;
        }
        // startWork reads the work status from the profile again rather than using this argument,
        // and it also refuses while an ongoing order is active.
        if (working) {
            startWork();
        } else {
            Logger.debug(TAG, "try_stop_work -- work status is off ");
            stopPollingTask();
        }
        Logger.debug(TAG, "work status changed:" + working);
    }

    @Override
    public void onOrderStart(@NonNull final GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "fb2ade44d86860358fbf1f2485f76d45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "fb2ade44d86860358fbf1f2485f76d45");
            return;
        }
        // Polling stops once an ongoing order starts; onOrderEnd starts it again.
        stopPollingTask();
    }

    @Override
    public void onOrderUpdate(@NonNull final GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "3d73a6fda050571d710894874c4c557c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "3d73a6fda050571d710894874c4c557c");
            return;
        }
        // A pinned or finished order triggers a restart attempt; startWork still declines while
        // the order counts as active.
        if (order.isPinned() || order.getStatus().isFinished()) {
            startWork();
        }

    }

    @Override
    public void onOrderEnd(@NonNull final GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeQuickRedirect, false, "011f0cb9d632e7ce0c64792101735c17", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeQuickRedirect, false, "011f0cb9d632e7ce0c64792101735c17");
            return;
        }
        // 结束订单, 所以启动轮询
        startWork();
    }

    /**
     * Shared stop path for the listeners and stopWork; stopPolling itself does nothing when no
     * stream is running.
     */
    private void stopPollingTask() {

        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9a4e9c64ae52c368a2fdc09dba9d8969", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9a4e9c64ae52c368a2fdc09dba9d8969");
            return;
        }

        if (assignOrderPuller != null) {
            Logger.trace(TAG, "stop work!!!!!!");
            assignOrderPuller.stopPolling();
        } else {
            Logger.trace(TAG, "mAssignOrderPuller is null");
        }
    }

    /**
     * Static entry used by the anonymous listeners above; it delegates to the given instance's
     * stopPollingTask.
     */
    public static void stopWork(NewOrderManager newOrderManager) {
        newOrderManager.stopPollingTask();
    }


    /**
     * 开始接单
     */
    public void startWork() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "1ccb30fe1f002d7eaab116ec677509a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "1ccb30fe1f002d7eaab116ec677509a4");
            return;
        }

        // Guards run in order: the work status must be on, and no ongoing order may be active.
        // Either failure returns without touching the puller.
        if (!UserManagerImpl.getInstance().getUserProfile().isWorkStatusOn()) {
            Logger.trace(TAG, "try_start_work_fail_because_work_off");
            return;
        }

        if (orderManager.isOrderActive(OrderType.TYPE_ON_GOING)) {
            Logger.trace(TAG, "try_start_work_fail_because_has_unfinish_order :" + orderManager.getOrderIdOf(OrderType.TYPE_ON_GOING));
            return;
        }

        if (assignOrderPuller != null) {
            Logger.trace(TAG, "start work!!!!!!");
            // Returns at once if a stream is already live, so repeated startWork calls from
            // several listeners start at most one poll.
            assignOrderPuller.startPolling();
        } else {
            Logger.trace(TAG, "mAssignOrderPuller is null");
        }

    }


    /**
     * 处理轮询到的新订单
     *
     * @param orderInfo 新订单
     */
    @Override
    public void onOrderPolled(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "e17ef3f0e66ee7fc658ec23efa74255a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "e17ef3f0e66ee7fc658ec23efa74255a");
            return;
        }

        // Runs on the main thread, since the puller observes its results there. An order polled
        // after logout is dropped.
        if (!UserManagerImpl.getInstance().getUserProfile().isLoggedIn()) {
            Logger.trace(TAG, "new order from poll can not show because not login" + orderInfo.orderId);
            return;
        }

        // Drops the order only when it is the same one already active as ongoing; a different id
        // still opens the page.
        if (orderManager.isOrderActive(OrderType.TYPE_ON_GOING) && orderManager.getOrderIdOf(OrderType.TYPE_ON_GOING).equals(orderInfo.orderId)) {
            Logger.trace(TAG, "new order from poll can not show because unfinished order" + orderInfo.orderId);
            return;
        }

        Logger.trace(TAG, "new_order_from_poll :" + orderInfo.orderId);

        // Hands the order to MainActivity using the application context from AppContext.
        MainActivity.startWithAssignOrder(AppContext.getContext(), orderInfo);

    }

}
