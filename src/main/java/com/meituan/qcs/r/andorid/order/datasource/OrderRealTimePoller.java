/*
 * Keeps one app-wide real-time poller for the ongoing order and routes each polled result to
 * cancel handling, pre-order bookkeeping and listeners. On the native path, setDataSource
 * registers this object with OrderManager. Its order start, update and end callbacks then start or
 * stop polling depending on whether the order is on the road. Each startPolling builds a fresh
 * worker poller bound to one order ID and the stored data source, and stops the previous one.
 * Results pass through handleCanceled first; a canceled order ends there, otherwise pre-order
 * state, the per-start listener, registered listeners, the OrderManager status and the hook are
 * handled in that order.
 */
package com.meituan.qcs.r.andorid.order.datasource;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.bean.order.continuous.ContinuousOrder;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时状态控制轮询的时间控制层
 */
public class OrderRealTimePoller implements OrderManager.OrderStateCallback {
    /**
     * Redirect checked at the start of each method; when PatchProxy reports support, the call is
     * dispatched through it and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * logger tag
     */
    private static final String TAG = "OrderRealTimePolling";
    /**
     * 真正干活的是poll
     */
    @Nullable
    private com.meituan.qcs.r.andorid.order.datasource.poll.OrderRealTimePoller poller;
    /**
     * 监听者
     */
    @NonNull
    private List<RealTimeInfoListener> listeners;
    /**
     * 数据源
     */
    private OrderDataSource dataSource;
    /**
     * 实时订单HOOK
     */
    private IOrderRealTimerHook realTimeHook;
    /**
     * 用于判断使用 dart 还是 native 轮询
     */
    public IOrderSourceConfig sourceConfig;

    /**
     * Looks up the source config and the real-time hook once. Either may come back null, which
     * setDataSource and the result callback both check before use.
     */
    private OrderRealTimePoller() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ef747e1b4195ef2854974d302c48763b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ef747e1b4195ef2854974d302c48763b");
            return;
        }
        sourceConfig = ServiceLocator.getDefaultService(IOrderSourceConfig.class);
        this.listeners = new ArrayList<>(2);
        realTimeHook = ServiceLocator.getDefaultService(IOrderRealTimerHook.class);
    }

    /**
     * Returns the holder's instance, which is created when SingletonHolder is first loaded; JVM
     * class initialization runs that creation once, even under concurrent first calls.
     */
    public static OrderRealTimePoller getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeRedirect, true, "5594e40461509946aa9629a7b53f3645", 4611686018427387904L)) {
            return (OrderRealTimePoller) PatchProxy.accessDispatch(new Object[0], null, changeRedirect, true, "5594e40461509946aa9629a7b53f3645");
        }
        return SingletonHolder.get();
    }

    public void setDataSource(OrderDataSource dataSource) {
        if (PatchProxy.isSupport(new Object[]{dataSource}, this, changeRedirect, false, "45ff811eb582c7a5409cb999d8d2bcec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataSource}, this, changeRedirect, false, "45ff811eb582c7a5409cb999d8d2bcec");
            return;
        }
        // When the dart source is enabled, nothing is registered and dataSource keeps its previous
        // value. OrderManager callbacks then never reach this object, and any later startPolling
        // builds its poller with that older or null data source.
        if (null != sourceConfig && sourceConfig.isOrderSourceEnabled()) {
            Logger.trace(TAG, "init dart order real time polling");
        } else {
            Logger.trace(TAG, "init native real time polling");
            //注册订单回调
            OrderManager.getInstance().registerCallback(this, OrderType.TYPE_ON_GOING);
            this.dataSource = dataSource;
        }
    }

    /**
     * 开始轮询
     *
     * @param orderId  订单 ID
     * @param listener 监听者
     */
    public void startPolling(@NonNull String orderId, @Nullable RealTimeInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{orderId, listener}, this, changeRedirect, false, "c9f15b2a8c8670705aa265fbb643e950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, listener}, this, changeRedirect, false, "c9f15b2a8c8670705aa265fbb643e950");
            return;
        }
        Logger.trace(TAG, "try startPolling, orderId:" + orderId);
        // Skips the restart only when the same order is already running and no extra listener was
        // passed. A non-null listener always forces a stop and rebuild, because that listener is
        // captured only by the new callback and is not added to listeners.
        if (poller != null) {
            if (poller.getOrderId().equals(orderId) && poller.isRunning() && listener == null) {
                Logger.trace(TAG, "no need startPolling, orderId:" + orderId);
                // 已经在轮询，并且没设置额外listener，则无需再启动
                return;
            } else {
                //停轮询
                poller.stop();
            }
        }
        // The new worker uses whatever dataSource holds now. Listeners registered through
        // addListener are not cleared here, so they keep receiving results from the new poller,
        // even when it polls a different order.
        poller = new com.meituan.qcs.r.andorid.order.datasource.poll.OrderRealTimePoller(orderId, dataSource);
        poller.startPolling(new RealTimeInfoListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRealTimeInfo(@Nullable RealtimeOrderInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "eff55dd2de91fc4619328b8a11d800b2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "eff55dd2de91fc4619328b8a11d800b2");
                    return;
                }

                // A canceled result becomes a cancel notice and nothing below runs, so the
                // listeners, the status sync and the hook never see canceled info.
                if (handleCanceled(info)) {
                    return;
                }

                handlePreOrder(info);

                // The per-start listener hears each result before the shared listeners, and only
                // from this poller; once another startPolling replaces it, that listener gets
                // nothing more.
                if (listener != null) {
                    listener.onRealTimeInfo(info);
                }

                dispatchToListeners(info);
                // Null results still reach both listener paths but skip the status sync; the hook
                // is called with null as well.
                if (info != null) {
                    // 同步状态，防止出现：内存状态和db状态不一致状态
                    OrderManager.getInstance().changeOrderStatus(info.orderId, info.orderStatus, OrderType.TYPE_ON_GOING);
                }
                if (realTimeHook != null) {
                    realTimeHook.handleRealTimeOrder(info);
                }
            }
        });
    }

    /**
     * 如果是预约单相关则会进行处理
     */
    private void handlePreOrder(@Nullable RealtimeOrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "8fb08f856a7d5ee7e781e2c7a87e61a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "8fb08f856a7d5ee7e781e2c7a87e61a3");
            return;
        }
        if (info == null) {
            Logger.trace(TAG, "realTimeOrderInfo is null");
            return;
        }
        ContinuousOrder nextOrder = info.nextOrder;
        if (nextOrder == null) {
            Logger.trace(TAG, "nextOrder is null");
            return;
        }
        // Three cases, decided by whether a pre-order is stored and how nextOrder.orderStatus
        // compares with the values of PUSH and PAYED.
        GoingOrder preOrder = OrderManager.getInstance().getOrder(OrderType.TYPE_PRE);
        // For example, with no stored pre-order and a status at or below PUSH's value, a TYPE_PRE
        // order is created from nextOrder with no extra data.
        if (preOrder == null && nextOrder.orderStatus <= OrderStatus.PUSH.getValue()) {
            // 没预约单，实时轮询响应来的消息是预约单；则新建订单
            Logger.trace(TAG, "create pre order:" + nextOrder.orderId);
            OrderManager.getInstance().createOrder(nextOrder.orderId,
                    OrderStatus.fromValue(nextOrder.orderStatus), null, OrderType.TYPE_PRE);
        } else if (preOrder != null && !preOrder.getStatus().isCanceled() && nextOrder.orderStatus > OrderStatus.PAYED.getValue()) {
            // 之前有预约单，现在被取消了
            Logger.trace(TAG, "pre order canceled:" + nextOrder.orderId);
            // A stored pre-order that is not yet canceled, and whose status is now above PAYED's
            // value, gets a locally built cancel notice, sent through the same dispatcher a real
            // cancel uses.
            OrderCancelNotice cancelNotice = OrderCancelNotice.buildOrderCancelNotice(
                    nextOrder.orderId, nextOrder.orderStatus, null);
            // 预约单模拟取消
            OrderNoticeDispatcher.getInstance().notifyOrderCanceled(cancelNotice);
        } else {
            //更新一下status
            Logger.trace(TAG, "update pre order status:" + nextOrder.orderStatus + "pre order id：" + nextOrder.orderId);
            // Reached in every other case, including no stored pre-order with a status above PUSH,
            // or a stored pre-order that is already canceled; the status is passed to OrderManager
            // for TYPE_PRE either way.
            OrderManager.getInstance().changeOrderStatus(nextOrder.orderId, nextOrder.orderStatus, OrderType.TYPE_PRE);
        }
    }

    /**
     * Returns true only for non-null info whose status maps to a canceled OrderStatus, after
     * dispatching a cancel notice built from the whole info. Null counts as not canceled, so the
     * caller goes on.
     */
    private boolean handleCanceled(@Nullable RealtimeOrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "1944786bf0b664e5b510c61926b8ea99", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "1944786bf0b664e5b510c61926b8ea99");
        }
        if (info == null) {
            return false;
        }
        if (OrderStatus.fromValue(info.orderStatus).isCanceled()) {
            Logger.trace(TAG, "on order canceled , order-id:" + info.orderId);
            OrderCancelNotice cancelNotice = OrderCancelNotice.buildOrderCancelNotice(info);
            OrderNoticeDispatcher.getInstance().notifyOrderCanceled(cancelNotice);
            return true;
        }
        return false;
    }

    /**
     * 把信息派发给所有的监听方
     */
    private void dispatchToListeners(@Nullable RealtimeOrderInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "10b24838f76b8969eea3389a9404aeb9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "10b24838f76b8969eea3389a9404aeb9");
            return;
        }
        if (info != null) {
            Logger.debug(TAG, "notifyRealTimeInfoChanged , order-id:" + info.orderId + " status:" + info.orderStatus);
        }
        // Iterates over an array snapshot so a listener may add or remove listeners inside its
        // callback without breaking the loop; such changes apply from the next dispatch.
        RealTimeInfoListener[] temp = new RealTimeInfoListener[listeners.size()];
        for (RealTimeInfoListener listener : listeners.toArray(temp)) {
            listener.onRealTimeInfo(info);
        }
    }

    /**
     * 停止轮询
     */
    public void stopPolling(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeRedirect, false, "8d15df91914420cd9e2c701e1e37fb85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeRedirect, false, "8d15df91914420cd9e2c701e1e37fb85");
            return;
        }
        Logger.trace(TAG, "try stopPolling, orderId:" + orderId);
        // Stops only when the current poller belongs to orderId; a stop for any other ID is
        // ignored. The stopped poller stays referenced, so getCurrentOrder still reads from it and
        // addListener still accepts that ID.
        if (poller != null && poller.getOrderId().equals(orderId)) {
            poller.stop();
        }
    }

    /**
     * 清除所有状态和监听者
     */
    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "4077874899766bc1ea985a2bd18ff593", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "4077874899766bc1ea985a2bd18ff593");
            return;
        }
        Logger.trace(TAG, "clear");
        if (poller != null) {
            poller.stop();
        }
        // With the poller gone, getCurrentOrder returns null and addListener refuses every order
        // until the next startPolling. The OrderManager registration and dataSource are kept.
        poller = null;
        listeners.clear();
    }

    /**
     * 拿一份当前最后一次轮询到的数据
     */
    @Nullable
    public RealtimeOrderInfo getCurrentOrder() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "31ea310d57d67b79796af31b3e2dbb81", 4611686018427387904L)) {
            return (RealtimeOrderInfo) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "31ea310d57d67b79796af31b3e2dbb81");
        }
        if (poller != null) {
            return poller.getRealTimeInfo();
        }
        return null;
    }

    /**
     * 设置轮询间隔
     */
    public void setPollingInterval(int seconds) {
        if (PatchProxy.isSupport(new Object[]{seconds}, this, changeRedirect, false, "b43b1957757ddf2d1e29acffe6c1f002", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{seconds}, this, changeRedirect, false, "b43b1957757ddf2d1e29acffe6c1f002");
            return;
        }
        // Forwarded only to the current poller; with no poller nothing is stored, so a poller
        // created later does not receive this value.
        if (poller != null) {
            poller.setSequenceNo(seconds);
        }
    }

    public void setPollingMode(int difference) {
        if (PatchProxy.isSupport(new Object[]{difference}, this, changeRedirect, false, "85bd9d2ffa01397bf10402d81b3ea8da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{difference}, this, changeRedirect, false, "85bd9d2ffa01397bf10402d81b3ea8da");
            return;
        }
        // Like setPollingInterval, this does nothing when no poller exists and is not kept for
        // later pollers.
        if (poller != null) {
            poller.setLastSequenceNo(difference);
        }
    }

    /**
     * 添加监听者，仅当正在轮询该订单时生效
     */
    public boolean addListener(@NonNull String orderId, @NonNull RealTimeInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{orderId, listener}, this, changeRedirect, false, "25e55bb82fcddc854c26c91ac5ffeb3a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId, listener}, this, changeRedirect, false, "25e55bb82fcddc854c26c91ac5ffeb3a");
        }
        // Listeners are accepted only while a poller exists for this order ID, whether it is
        // running or stopped.
        if (poller == null || !poller.getOrderId().equals(orderId)) {
            return false;
        }
        // A listener that is already present returns true without being added again, so each
        // listener is called at most once per result.
        return listener != null && (listeners.contains(listener) || listeners.add(listener));
    }

    /**
     * 删除监听者
     */
    public boolean removeListener(@NonNull RealTimeInfoListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "9e9b146889ca79fb2e923663c702148a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "9e9b146889ca79fb2e923663c702148a");
        }
        // False when the listener is null or was not registered.
        return listener != null && listeners.remove(listener);
    }

    @Override
    public void onOrderStart(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeRedirect, false, "a9e92476d31904068229242240fc9d19", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeRedirect, false, "a9e92476d31904068229242240fc9d19");
            return;
        }
        // A start is handled exactly like an update.
        onOrderUpdate(order);
    }

    @Override
    public void onOrderUpdate(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeRedirect, false, "49949ec7da0358d6d9258b897aa00d4f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeRedirect, false, "49949ec7da0358d6d9258b897aa00d4f");
            return;
        }
        // Writes the new status value into the info object returned by the current poller,
        // whichever order that poller belongs to.
        if (poller != null && poller.getRealTimeInfo() != null) {
            poller.getRealTimeInfo().orderStatus = order.getStatus().getValue();
        }
        // An on-road status goes through startPolling with no listener, which does nothing if that
        // order is already being polled; any other status stops polling for that order ID.
        if (order.getStatus().isOnRoad()) {
            startPolling(order.getOrderId(), null);
        } else {
            stopPolling(order.getOrderId());
        }
    }

    @Override
    public void onOrderEnd(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, changeRedirect, false, "8eb3da7412c46399006793e1f023cf88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, changeRedirect, false, "8eb3da7412c46399006793e1f023cf88");
            return;
        }
        // Ending an order only stops its poller; listeners and the last polled info stay until
        // clear() is called.
        stopPolling(order.getOrderId());
    }

    /**
     * Receives each polled result. The info can be null, and neither dispatch path filters out
     * null.
     */
    public interface RealTimeInfoListener {
        /**
         * the listener
         *
         * @param realTimeInfo order real-time info
         */
        void onRealTimeInfo(@Nullable RealtimeOrderInfo realTimeInfo);
    }

    /**
     * Holder class whose static field is initialized on first use, so the instance is built only
     * when get is first called.
     */
    private static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static OrderRealTimePoller INSTANCE = new OrderRealTimePoller();

        public static OrderRealTimePoller get() {
            return SingletonHolder.INSTANCE;
        }
    }

}
