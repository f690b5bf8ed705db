/*
 * Holds the id, type and status of one ongoing order and fans change events out to three listener
 * sets: general status callbacks, callbacks keyed by order id, and order-info listeners. Updating
 * fields through updateOrderIdAndStatus does not notify anyone; a notify method has to be called
 * separately. Every add and remove method refuses to act once destroy has set the destroyed flag.
 * Every constructor and method first asks PatchProxy.isSupport, and when that returns true it
 * hands the call to PatchProxy.accessDispatch in place of the code below.
 */
package com.meituan.qcs.rider.module.order.going.impl;

import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Status callbacks and info listeners are lists that keep insertion order and skip duplicates when
 * they are added. The keyed callbacks map holds at most one callback per order id, the last one
 * added.
 */
public class OrderImpl implements GoingOrder {

    /**
     * Passed to every PatchProxy check below; the dispatch branch runs only when
     * PatchProxy.isSupport returns true.
     */
    public static ChangeQuickRedirect changeRedirect;
    private static final String TAG = "OrderImpl";

    /**
     * 订单 id
     *
     * @see #getOrderId()
     */
    private String orderId;

    /**
     * 业务类型
     */
    private OrderType orderType;

    /**
     * 订单状态
     */
    @NonNull
    private OrderStatus status;

    /**
     * Receive onOrderAdded from notifyStatusChanged, in the order they were added.
     */
    @NonNull
    private List<OrderCallback> statusListeners;

    /**
     * notifyStatusChangedById looks up only the entry for the id it is given.
     */
    @NonNull
    private Map<String, OrderCallback> statusListenersByOrderId;

    /**
     * Receive onOrderChanged from notifyOrderInfoChanged.
     */
    @NonNull
    private List<OrderListener> orderInfoListeners;

    /**
     * Set only by destroy and never reset. It blocks every add and remove but does not clear the
     * collections, so listeners already registered still get notified. isPinned also returns this
     * flag.
     */
    private boolean destroyed;

    /**
     * Creates a placeholder with an empty id and UNKNOWN status, and destroyed keeps its default
     * of false. updateOrderIdAndStatus can fill in the id and status later.
     */
    public OrderImpl(OrderType orderType) {
        // When the patch check succeeds, the dispatched body replaces this one and the return
        // skips all the field setup below.
        if (PatchProxy.isSupport(new Object[]{orderType}, this, changeRedirect, false, "debbdb211ce7c332e78d00739539331b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderType}, this, changeRedirect, false, "debbdb211ce7c332e78d00739539331b");
            return;
        }
        this.orderId = "";
        this.status = OrderStatus.UNKNOWN;
        this.statusListeners = new ArrayList<>();
        this.statusListenersByOrderId = new HashMap<>();
        this.orderInfoListeners = new ArrayList<>();
        this.orderType = orderType;
    }

    public OrderImpl(String orderId, OrderType orderType, OrderStatus status) {
        if (PatchProxy.isSupport(new Object[]{orderId, orderType, status}, this, changeRedirect, false, "a096d4840dbd1fd80e556b33c52b7515", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId, orderType, status}, this, changeRedirect, false, "a096d4840dbd1fd80e556b33c52b7515");
            return;
        }
        this.orderId = "";
        this.status = OrderStatus.UNKNOWN;
        this.statusListeners = new ArrayList<>();
        this.statusListenersByOrderId = new HashMap<>();
        this.orderInfoListeners = new ArrayList<>();
        // Null and empty ids both fail here; for example, passing "" throws IllegalStateException
        // instead of creating an order with a blank id.
        if (TextUtils.isEmpty(orderId)) {
            throw new IllegalStateException("invalid order id");
        }

        this.destroyed = false;
        this.orderId = orderId;
        this.orderType = orderType;
        this.status = status;
        Logger.trace(TAG, "create :" + this.orderId + ", order type:" + this.orderType + ", order status: " + this.status);
    }

    /**
     * 更新订单 id 和状态，有变化时返回 true
     */
    public boolean updateOrderIdAndStatus(String orderId, int status) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Integer(status)}, this, changeRedirect, false, "41d198dd71c21d2dea6ed29dc61444ea", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId, new Integer(status)}, this, changeRedirect, false, "41d198dd71c21d2dea6ed29dc61444ea");
        }
        // The id and status are compared separately, and a change in either sets the flag.
        // Example: with id "A" and status code s stored, calling with ("A", s) changes nothing and
        // returns false, while ("B", s) replaces only the id and returns true.
        boolean updated = false;
        // TextUtils.equals treats null and "" as different, and a null id is stored if one is
        // passed.
        if (!TextUtils.equals(this.orderId, orderId)) {
            this.orderId = orderId;
            updated = true;
        }
        // fromValue is evaluated twice, once to compare and once to store; getStatus returns the
        // stored enum.
        if (this.status != OrderStatus.fromValue(status)) {
            this.status = OrderStatus.fromValue(status);
            updated = true;
        }
        return updated;
    }

    @Override
    @NonNull
    public OrderType getType() {
        return orderType;
    }

    @Override
    @NonNull
    public String getOrderId() {
        return orderId;
    }

    /**
     * 订单业务上的状态
     */
    @Override
    @NonNull
    public OrderStatus getStatus() {
        return status;
    }

    @Override
    public boolean isPinned() {
        return destroyed;
    }

    /**
     * 通知所有状态监听者，以及该订单 id 对应的监听者
     */
    public void notifyStatusChangedById(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeRedirect, false, "4418f2749d8108263e3373c0c37e18de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderId}, this, changeRedirect, false, "4418f2749d8108263e3373c0c37e18de");
            return;
        }
        // General status callbacks are told first, then the keyed callback for orderId if one
        // exists. A callback registered both ways receives onOrderAdded twice.
        notifyStatusChanged();
        final OrderCallback callback = statusListenersByOrderId.get(orderId);
        // The logged boolean is true when no keyed callback exists for this id.
        Logger.debug(TAG, "notifyOrderStatusChanged " + orderId + ", " + (callback == null));
        if (callback != null) {
            notifyStatusChangedListener(callback);
        }
    }

    /**
     * 通知所有状态监听者
     */
    @MainThread
    public void notifyStatusChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7670898cc830ce9cdd3979ffc89ddae8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7670898cc830ce9cdd3979ffc89ddae8");
            return;
        }
        Logger.debug(TAG, "notifyOrderStatusChanged " + this);
        // Copying to an array first means a callback that adds or removes listeners inside
        // onOrderAdded only changes the next pass. It also keeps this loop from hitting
        // ConcurrentModificationException on the list.
        OrderCallback[] listeners = new OrderCallback[statusListeners.size()];
        listeners = statusListeners.toArray(listeners);
        for (OrderCallback listener : listeners) {
            // Status changes are delivered through onOrderAdded, with this order as the argument.
            listener.onOrderAdded(this);
        }
    }

    /**
     * 通知所有订单信息监听者
     */
    @MainThread
    public void notifyOrderInfoChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "1ec8367ef727cc0cd810b0676182af75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "1ec8367ef727cc0cd810b0676182af75");
            return;
        }
        Logger.debug(TAG, "notifyOrderInfoChanged " + this);
        // Same snapshot approach as notifyStatusChanged, applied to the info listeners.
        OrderListener[] listeners = new OrderListener[orderInfoListeners.size()];
        listeners = orderInfoListeners.toArray(listeners);
        for (OrderListener listener : listeners) {
            listener.onOrderChanged(this);
        }
    }

    /**
     * 通知指定的 listener
     */
    @MainThread
    public void notifyStatusChangedListener(@Nullable OrderCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "5678a6942ef29b6fd7b7421c615fe558", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "5678a6942ef29b6fd7b7421c615fe558");
            return;
        }
        // A null listener, such as a missed map lookup, is ignored rather than throwing.
        if (listener == null) {
            return;
        }
        Logger.debug(TAG, "notifyOrderStatusChangedByOrderId " + this);
        listener.onOrderAdded(this);
    }

    @Override
    public boolean addCallback(@NonNull OrderCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "5621aea5e03949f1e4f6b4e26cb9e675", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "5621aea5e03949f1e4f6b4e26cb9e675");
        }
        Logger.debug(TAG, "addStatusChangedListener " + this + " " + listener);
        // Because of the contains check, a repeat add returns true without storing a second copy.
        // A null listener or a destroyed order returns false and leaves the list unchanged.
        return !destroyed && listener != null && (statusListeners.contains(listener) || statusListeners.add(listener));
    }

    @Override
    public boolean removeCallback(@NonNull OrderCallback listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "20073441823f1985a2536f0489ca3567", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "20073441823f1985a2536f0489ca3567");
        }
        Logger.debug(TAG, "removeStatusChangedListener " + this + " " + listener);
        // Returns false both after destroy and when the listener was not registered.
        return !destroyed && statusListeners.remove(listener);
    }

    @Override
    public boolean addOrderCallback(String orderId, @NonNull OrderCallback listener) {
        if (PatchProxy.isSupport(new Object[]{orderId, listener}, this, changeRedirect, false, "12b705f1e3283ca75c511e064a63e70b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId, listener}, this, changeRedirect, false, "12b705f1e3283ca75c511e064a63e70b");
        }
        Logger.debug(TAG, "addStatusChangedListenerByOrderId " + this + " " + listener);
        // put overwrites any callback already stored for orderId, so each id notifies at most one
        // keyed callback. The id itself is not checked, and HashMap accepts a null key.
        if (!destroyed && listener != null) {
            statusListenersByOrderId.put(orderId, listener);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean removeOrderCallback(String orderId, @NonNull OrderCallback listener) {
        if (PatchProxy.isSupport(new Object[]{orderId, listener}, this, changeRedirect, false, "35b3ef3b5a0debca1b6cc3172d599196", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId, listener}, this, changeRedirect, false, "35b3ef3b5a0debca1b6cc3172d599196");
        }
        Logger.debug(TAG, "removeStatusChangedListenerByOrderId " + this + " " + listener);
        // Removal goes by key only. The listener argument is not compared, so whatever callback is
        // stored under orderId is dropped, and true comes back even when nothing was stored.
        if (!destroyed) {
            statusListenersByOrderId.remove(orderId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加订单信息变更监听
     */
    @Override
    public boolean addListener(@NonNull OrderListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "62e308176b9bb87d3cedb4162abfdc6e", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "62e308176b9bb87d3cedb4162abfdc6e");
        }
        Logger.debug(TAG, "addOnGoingOrderInfoChangedListener " + this + " " + listener);
        // Same duplicate, null and destroyed rules as addCallback, applied to the info listeners.
        return !destroyed && listener != null && (orderInfoListeners.contains(listener) || orderInfoListeners.add(listener));
    }

    @Override
    public boolean removeListener(@NonNull OrderListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeRedirect, false, "1b40774a0e2a6870962919182b30591f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{listener}, this, changeRedirect, false, "1b40774a0e2a6870962919182b30591f");
        }
        Logger.debug(TAG, "removeOnGoingOrderInfoChangeListener " + this + " " + listener);
        // Returns false after destroy or when the listener was not registered.
        return !destroyed && orderInfoListeners.remove(listener);
    }

    /**
     * 没有订单 id 或订单信息时返回 true，否则判断是否为最后一单
     */
    @Override
    public boolean hasOrder(String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, changeRedirect, false, "5fb3c6c18102e55d53f262c334628862", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{orderId}, this, changeRedirect, false, "5fb3c6c18102e55d53f262c334628862");
        }
        // A null id, or an id with no entry in the OrderCache singleton, counts as true. Only a
        // cached order defers to orderIsLastOrder, with the same id passed back in.
        if (orderId == null) {
            return true;
        }
        OrderInfo orderInfo = OrderCache.getInstance().getOrder(orderId);
        if (orderInfo == null) {
            return true;
        }
        return orderInfo.orderIsLastOrder(orderId);
    }

    @MainThread
    public void destroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "7a5dae756da6e6942b8176de51e3158a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "7a5dae756da6e6942b8176de51e3158a");
            return;
        }
        Logger.trace(TAG, "destroy order :" + orderId);
        // Only the flag changes here; no listener is removed or notified. After this, every add
        // and remove call returns false and isPinned returns true.
        this.destroyed = true;
    }
}
