/*
 * Tracks two rider orders, an on-going one and a pre order, each held as an OrderImpl and checked
 * against OrderCache, with the path taken by several methods set by
 * ConsistencyGuard.isConsistent(). createOrder keeps the held order when isSameOrder finds the
 * same ids; otherwise createAndRegister ends the old order of that type and announces the new one
 * to that type's OrderStateCallback list. Status changes come in through changeOrderStatus or
 * updateOrderStatus and reach those callbacks and the OrderChangeListener observers. setPinned,
 * bindOrder, clearType and a logout from the user profile destroy held orders and send onOrderEnd.
 * Most methods first offer the call to PatchProxy and run their own body only when no patch
 * redirect supports it.
 */
package com.meituan.qcs.rider.module.order.going.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.preconditions.CheckerRegistry;
import com.meituan.qcs.preconditions.PreconditionChecker;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.ConsistencyGuard;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderCache;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.UserListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class GoingOrderFacade extends OrderManager {
    /**
     * Redirect slot read by PatchProxy; while it supports a method, that method's own body below
     * the check is bypassed.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final String LOG_TAG = "GOrderFacade";
    /**
     * Checker looked up from CheckerRegistry for this class; createOrder hands it the incoming
     * order id.
     */
    private PreconditionChecker logger;
    /**
     * Held on-going order: null until createOrder runs unless init fills it in consistent mode,
     * and clearType leaves the destroyed instance here rather than nulling it.
     */
    @Nullable
    private OrderImpl onGoingOrder;
    @Nullable
    private OrderImpl preOrder;
    /**
     * Callbacks per order type, told of start, update and end of that type's order; getListeners
     * picks the list by the order's own type.
     */
    private List<OrderStateCallback> onGoingListeners;
    private List<OrderStateCallback> preListeners;
    /**
     * Observers told of raw (id, status) pairs by dispatchStatusChange, whatever the order type.
     */
    @NonNull
    private List<OrderChangeListener> observers;

    public GoingOrderFacade() {
        Object[] objArr = new Object[0];
        // The three lists are built before init() so that a logout, which reaches notifyDestroyed
        // through clearType, always finds a list to read.
        if (!PatchProxy.isSupport(objArr, this, patchRedirect, false, "6160a0dbe11da4b54fce1f2400738c2c", 4611686018427387904L)) {
            this.logger = CheckerRegistry.getChecker(GoingOrderFacade.class);
            this.onGoingListeners = new ArrayList();
            this.preListeners = new ArrayList();
            this.observers = new ArrayList();
            init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "6160a0dbe11da4b54fce1f2400738c2c");
    }

    private void init() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "d39ec9066cd5443efc03bf5dd3d24e6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "d39ec9066cd5443efc03bf5dd3d24e6c");
            return;
        }
        // Drop both tracked orders when the user logs out
        UserManagerImpl.getInstance().getUserProfile().addListener(new UserListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onLogin() {
            }

            @Override
            public void onLogUpdate() {
            }

            @Override
            public void onLogout() {
                Object[] objArr = new Object[0];
                if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "1da9811c4a868a0e82e73fd724854242", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "1da9811c4a868a0e82e73fd724854242");
                    return;
                }
                // On-going is cleared before pre; each clearType destroys its order and sends
                // onOrderEnd to that type's callbacks.
                GoingOrderFacade.this.clearType(OrderType.TYPE_ON_GOING);
                GoingOrderFacade.this.clearType(OrderType.TYPE_PRE);
            }

            @Override
            public void onLogCancel() {
            }
        });
        // In consistent mode both slots start with an OrderImpl built from the type alone, so
        // getOrder and getOrderIdOf see an object rather than null from construction on.
        if (ConsistencyGuard.isConsistent()) {
            this.onGoingOrder = new OrderImpl(OrderType.TYPE_ON_GOING);
            this.preOrder = new OrderImpl(OrderType.TYPE_PRE);
        }
    }

    private OrderStateCallback[] getListeners(@NonNull GoingOrder goingOrder) {
        Object[] objArr = new Object[]{goingOrder};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "4d49508e5a60217e4c30df32091db398", 4611686018427387904L)) {
            return (OrderStateCallback[]) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "4d49508e5a60217e4c30df32091db398");
        }
        List list;
        // Any type other than TYPE_ON_GOING falls to the pre list.
        if (goingOrder.getType() == OrderType.TYPE_ON_GOING) {
            list = this.onGoingListeners;
        } else {
            list = this.preListeners;
        }
        // Returning a copy lets a callback register or unregister callbacks during a notification
        // without disturbing the loop over the array.
        return (OrderStateCallback[]) list.toArray(new OrderStateCallback[list.size()]);
    }

    private void notifyStatusChanged(@NonNull GoingOrder goingOrder) {
        Object[] objArr = new Object[]{goingOrder};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "477fa39848fe35593f7fa273bd6c6e83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "477fa39848fe35593f7fa273bd6c6e83");
            return;
        }
        Logger.trace("GOrderFacade", "notifyOrderStatusChanged  :" + goingOrder.getOrderId());
        // Callbacks run in registration order, on the calling thread, one after another.
        for (OrderStateCallback onOrderUpdate : getListeners(goingOrder)) {
            onOrderUpdate.onOrderUpdate(goingOrder);
        }
    }

    private void notifyCreated(@NonNull GoingOrder goingOrder) {
        Object[] objArr = new Object[]{goingOrder};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "cd551d4c6cdf6fb2558f2c93bbcbf7bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "cd551d4c6cdf6fb2558f2c93bbcbf7bc");
            return;
        }
        Logger.trace("GOrderFacade", "notifyOrderCreated  :" + goingOrder.getOrderId());
        for (OrderStateCallback onOrderStart : getListeners(goingOrder)) {
            onOrderStart.onOrderStart(goingOrder);
        }
    }

    private void notifyDestroyed(@NonNull GoingOrder goingOrder) {
        Object[] objArr = new Object[]{goingOrder};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "05f75b533fd3c1077b54533c671be272", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "05f75b533fd3c1077b54533c671be272");
            return;
        }
        Logger.trace("GOrderFacade", "notifyOrderDestroyed :" + goingOrder.getOrderId());
        for (OrderStateCallback onOrderEnd : getListeners(goingOrder)) {
            onOrderEnd.onOrderEnd(goingOrder);
        }
    }

    private <T> boolean isEmpty(List<T> list) {
        Object[] objArr = new Object[]{list};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "ebfc25daa5ba8fadd57d3f3bf846fc02", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ebfc25daa5ba8fadd57d3f3bf846fc02")).booleanValue();
        } else if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    // Same order means the same main order id plus the same set of pooled order ids
    private boolean isSameOrder(GoingOrder goingOrder, String str, @Nullable List<OrderInfo> list) {
        GoingOrder goingOrder2 = goingOrder;
        Object[] objArr = new Object[]{goingOrder2, str, list};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "f5e03938e0f0fd1e0a659776350684fb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "f5e03938e0f0fd1e0a659776350684fb")).booleanValue();
        } else if (goingOrder2 == null) {
            return false;
        } else {
            // Pooled ids come from the cached OrderInfo of the held order, not from the OrderImpl;
            // a held order missing from the cache never matches.
            OrderInfo order = OrderCache.getInstance().getOrder(goingOrder.getOrderId());
            if (order == null) {
                return false;
            }
            // Neither side pooled: only the main ids are compared. Exactly one side pooled:
            // treated as different orders.
            if (isEmpty(order.pinList) && isEmpty(list)) {
                return TextUtils.equals(order.getOrderId(), str);
            } else if (isEmpty(order.pinList) || isEmpty(list)) {
                return false;
            } else {
                if (order.pinList.size() != list.size()) {
                    return false;
                }
                // Both lists start with the main id and then collect non-null pooled ids; the
                // result is whether every incoming id appears among the held ones. Example: held A
                // with pins [B, C] and incoming A with [C, B] give [A, B, C] and [A, C, B], so
                // true; incoming A with [B, D] fails on D.
                ArrayList arrayList = new ArrayList();
                arrayList.add(order.getOrderId());
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(str);
                // The bound is list.size(), which equals pinList.size() after the size check, so
                // both get(i) calls stay in range.
                for (int i = 0; i < list.size(); i++) {
                    OrderInfo orderInfo = order.pinList.get(i);
                    if (orderInfo != null) {
                        arrayList.add(orderInfo.orderId);
                    }
                    OrderInfo orderInfo2 = list.get(i);
                    if (orderInfo2 != null) {
                        arrayList2.add(orderInfo2.orderId);
                    }
                }
                return arrayList.containsAll(arrayList2);
            }
        }
    }

    @Override
    public GoingOrder createOrder(@NonNull String str, @NonNull OrderStatus orderStatus, @Nullable List<OrderInfo> list, @NonNull OrderType orderType) {
        String str2 = str;
        OrderStatus orderStatus2 = orderStatus;
        OrderType orderType2 = orderType;
        Object[] objArr = new Object[]{str2, orderStatus2, list, orderType2};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "25c50eb4e9b16e8c0be4aa98b7a793bd", 4611686018427387904L)) {
            return (GoingOrder) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "25c50eb4e9b16e8c0be4aa98b7a793bd");
        }
        // An empty id still yields null rather than an order, and nothing held is changed.
        this.logger.checkNotNull((Object) str2);
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        if (orderType2 == OrderType.TYPE_ON_GOING) {
            Logger.trace("GOrderFacade", "createOnGoingOrder :" + str2);
            // Returning the held instance sends no onOrderEnd or onOrderStart for a repeated
            // create of the same order.
            if (isSameOrder(this.onGoingOrder, str2, list)) {
                Logger.trace("GOrderFacade", "hasSameOrder :" + str2);
                return this.onGoingOrder;
            }
            // A different order replaces the held one; createAndRegister ends the old order before
            // the new one is announced.
            this.onGoingOrder = createAndRegister(str2, orderStatus2, orderType2);
            return this.onGoingOrder;
        }
        // Every type other than TYPE_ON_GOING is handled as a pre order.
        Logger.trace("GOrderFacade", "createPrdOrder :" + str2);
        if (isSameOrder(this.preOrder, str2, list)) {
            Logger.trace("GOrderFacade", "hasSameOrder :" + str2);
            return this.preOrder;
        }
        this.preOrder = createAndRegister(str2, orderStatus2, orderType2);
        return this.preOrder;
    }

    @Override
    public boolean changeOrderStatus(@NonNull String str, int i, @NonNull OrderType orderType) {
        String str2 = str;
        OrderType orderType2 = orderType;
        Object[] objArr = new Object[]{str2, Integer.valueOf(i), orderType2};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "e34b58daef42e81d8e64d7b71ef35a85", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "e34b58daef42e81d8e64d7b71ef35a85")).booleanValue();
        }
        // The result is false on every path, whatever updateOrder does.
        Logger.trace("GOrderFacade", "updateOrderStatus,  " + str2 + ", " + i);
        if (orderType2 == OrderType.TYPE_ON_GOING) {
            updateOrder(str, this.onGoingOrder, i, orderType2);
        } else {
            updateOrder(str, this.preOrder, i, orderType2);
        }
        return false;
    }

    private OrderImpl buildOrder(String str, OrderType orderType, OrderStatus orderStatus) {
        Object[] objArr = new Object[]{str, orderType, orderStatus};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "ac33833ec1b4d74d23164b9cc30f6325", 4611686018427387904L)) {
            return (OrderImpl) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ac33833ec1b4d74d23164b9cc30f6325");
        }
        // Builds an OrderImpl without ending the held order and without telling any callback.
        return new OrderImpl(str, orderType, orderStatus);
    }

    private void updateOrder(String str, OrderImpl orderImpl, int i, OrderType orderType) {
        String str2 = str;
        OrderImpl orderImpl2 = orderImpl;
        int i2 = i;
        Object[] objArr = new Object[]{str2, orderImpl2, Integer.valueOf(i2), orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "d147958457579db57ccbeb1a32e60fa7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "d147958457579db57ccbeb1a32e60fa7");
        } else if (orderImpl2 != null && i2 > 0) {
            // Consistent mode only updates the OrderImpl and sends no notification from here.
            if (ConsistencyGuard.isConsistent()) {
                orderImpl2.updateOrderIdAndStatus(str2, i2);
            } else if (orderImpl2.updateOrderIdAndStatus(str2, i2) && orderType == OrderType.TYPE_PRE) {
                // The cache is looked up by the incoming id str, not by the id the order held
                // before the update.
                OrderInfo order = OrderCache.getInstance().getOrder(str);
                applyStatus(str2, order, i2, orderType);
                updateOrderStatus(str2, i2);
            }
        }
    }

    private void applyStatus(String str, OrderInfo orderInfo, int i, OrderType orderType) {
        Object[] objArr = new Object[]{str, orderInfo, Integer.valueOf(i), orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "a3230d33f59e1bc022edc87947dbfc28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "a3230d33f59e1bc022edc87947dbfc28");
            return;
        }
        // A missing cached order is skipped. On-going: the status is written on the info itself,
        // and the id is replaced only when pinOrder is set. Pre: the status goes on nextOrder, if
        // there is one.
        if (orderInfo != null) {
            if (orderType == OrderType.TYPE_ON_GOING) {
                orderInfo.orderStatus = i;
                if (orderInfo.pinOrder) {
                    orderInfo.orderId = str;
                }
            } else if (orderInfo.nextOrder != null) {
                orderInfo.nextOrder.orderStatus = i;
            }
        }
    }

    private OrderImpl createAndRegister(String str, OrderStatus orderStatus, OrderType orderType) {
        Object[] objArr = new Object[]{str, orderStatus, orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "0988e27fb08c02b4c198e5194b4c6cdd", 4611686018427387904L)) {
            return (OrderImpl) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "0988e27fb08c02b4c198e5194b4c6cdd");
        }
        // Clearing first makes onOrderEnd for the old order reach callbacks before onOrderStart
        // for the new one.
        clearType(orderType);
        // The caller assigns the field only after this returns, so during onOrderStart getOrder
        // still yields the old, destroyed instance.
        OrderImpl order = new OrderImpl(str, orderType, orderStatus);
        notifyCreated(order);
        return order;
    }

    @Override
    public void clearAll() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "6c23b885dc1a404d0603c4565d4ab4d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "6c23b885dc1a404d0603c4565d4ab4d1");
            return;
        }
        // Only the on-going order is told its info changed; the pre order is left alone and no
        // order is destroyed here.
        Logger.trace("GOrderFacade", new StringBuilder("orderChangeNotify, mOnGoingOrder is null ").append(this.onGoingOrder == null).toString());
        if (!(this.onGoingOrder == null)) {
            this.onGoingOrder.notifyOrderInfoChanged();
        }
    }

    @Override
    public void updateOrderStatus(String str, int i) {
        Object[] objArr = new Object[]{str, Integer.valueOf(i)};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "6d97ec3ef20b863ec98e5dd800e8e144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "6d97ec3ef20b863ec98e5dd800e8e144");
            return;
        }
        Logger.trace("GOrderFacade", new StringBuilder("orderStatusChangeNotify, mOnGoingOrder is null ").append(this.onGoingOrder == null).toString());
        // Consistent mode tells only the observers; otherwise nothing is sent unless an on-going
        // order is held.
        if (ConsistencyGuard.isConsistent()) {
            dispatchStatusChange(str, i);
        } else if (!(this.onGoingOrder == null)) {
            notifyStatusChanged(this.onGoingOrder);
            dispatchStatusChange(str, i);
            // The order's own id-based notification runs after both the callbacks and the
            // observers have been told.
            this.onGoingOrder.notifyStatusChangedById(str);
        }
    }

    @Override
    public void bindOrder(@NonNull String str, @NonNull OrderType orderType) {
        Object[] objArr = new Object[]{str, orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "7a92a05ad2f21b99e4366183cae1f1bd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "7a92a05ad2f21b99e4366183cae1f1bd");
            return;
        }
        // Binding never forces, so the on-going order is cleared only when its id equals str.
        setPinned(str, false, orderType);
    }

    @Override
    public void cancelOrderStatus(String str, int i) {
        Object[] objArr = new Object[]{str, Integer.valueOf(i)};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "36610a6ffec6eaac9a2874e2a4103a3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "36610a6ffec6eaac9a2874e2a4103a3f");
        } else {
            // Routed to the pre order through changeOrderStatus, so a status of zero or below has
            // no effect.
            changeOrderStatus(str, i, OrderType.TYPE_PRE);
        }
    }

    // The force flag only applies to the on-going order; a pre order is destroyed only on an id match
    @Override
    public void setPinned(@NonNull String str, boolean z, @NonNull OrderType orderType) {
        // For the on-going type, z true clears the order whatever its id, and z false clears it
        // only on an id match.
        Object[] objArr = new Object[]{str, Byte.valueOf(z ? (byte) 1 : 0), orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "ed2c0115d67c1dc41bcb24ac7f80c307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ed2c0115d67c1dc41bcb24ac7f80c307");
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            Logger.trace("GOrderFacade", "try to destroy OnGoingOrder :" + str);
            destroyIfMatches(this.onGoingOrder, str, z, orderType);
        } else {
            Logger.trace("GOrderFacade", "try to destroy Pre Order :" + str);
            destroyIfMatches(this.preOrder, str, false, orderType);
        }
    }

    private void destroyIfMatches(OrderImpl orderImpl, String str, boolean z, OrderType orderType) {
        Object[] objArr = new Object[]{orderImpl, str, Byte.valueOf(z ? (byte) 1 : 0), orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "fe85a29966406ac996dce21deb33b6ec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "fe85a29966406ac996dce21deb33b6ec");
        } else if (orderImpl == null) {
        } else {
            // TextUtils.equals treats two nulls as equal, so a held order with a null id matches a
            // null str.
            if (z || TextUtils.equals(orderImpl.getOrderId(), str)) {
                clearType(orderType);
            }
        }
    }

    @Override
    public void clearType(@NonNull OrderType orderType) {
        Object[] objArr = new Object[]{orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "70de4f20e54aa46e60de123c29ac9b08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "70de4f20e54aa46e60de123c29ac9b08");
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            // The field keeps its reference after this, so later getters read from the destroyed
            // instance until createOrder replaces it.
            if (this.onGoingOrder != null) {
                Logger.trace("GOrderFacade", "do destroy OnGoingOrder :" + this.onGoingOrder.getOrderId());
                this.onGoingOrder.destroy();
                // destroy() runs before the callbacks hear onOrderEnd, so they receive an order
                // that is already destroyed.
                notifyDestroyed(this.onGoingOrder);
            }
        } else if (this.preOrder != null) {
            Logger.trace("GOrderFacade", "do destroy Pre Order :" + this.preOrder.getOrderId());
            this.preOrder.destroy();
            notifyDestroyed(this.preOrder);
        }
    }

    @Override
    @Nullable
    public GoingOrder getOrder(@NonNull OrderType orderType) {
        // No patch check here; the held instance may be null or already destroyed.
        return orderType == OrderType.TYPE_ON_GOING ? this.onGoingOrder : this.preOrder;
    }

    // An on-going order counts as active while it or any of its pooled orders is unfinished
    @Override
    public boolean isOrderActive(@NonNull OrderType orderType) {
        boolean z = true;
        Object[] objArr = new Object[]{orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "0c597679417d6d8f938c2d95e5bf355b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "0c597679417d6d8f938c2d95e5bf355b")).booleanValue();
        } else if (orderType != OrderType.TYPE_ON_GOING) {
            // A pre order is active only while held and not finished; its pooled orders are not
            // consulted.
            if (this.preOrder == null || this.preOrder.getStatus().isFinished()) {
                z = false;
            }
            return z;
        } else if (this.onGoingOrder == null) {
            return false;
        } else {
            // Pooled orders are read from OrderCache, so an on-going order missing from the cache
            // counts as inactive even when unfinished.
            OrderInfo order = OrderCache.getInstance().getOrder(this.onGoingOrder.getOrderId());
            if (order == null) {
                return false;
            }
            if (isEmpty(order.pinList)) {
                return this.onGoingOrder.getStatus().isFinished() ^ true;
            }
            // The loop stops at the first unfinished order. Example: main finished and pins
            // [finished, in progress] give false, then true, so the result is true.
            z = !this.onGoingOrder.getStatus().isFinished();
            for (OrderInfo orderInfo : order.pinList) {
                if (z) {
                    break;
                }
                // Each pooled info carries a raw int status, mapped through OrderStatus.fromValue
                // before the check.
                z = !OrderStatus.fromValue(orderInfo.orderStatus).isFinished();
            }
            return z;
        }
    }

    @Override
    @NonNull
    public String getOrderIdOf(@NonNull OrderType orderType) {
        Object[] objArr = new Object[]{orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "98e3a96cf5597f502381c4f4b573ac72", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "98e3a96cf5597f502381c4f4b573ac72");
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            // An empty string stands for no held order, keeping the return non-null.
            return this.onGoingOrder == null ? "" : this.onGoingOrder.getOrderId();
        } else {
            return this.preOrder == null ? "" : this.preOrder.getOrderId();
        }
    }

    @Override
    public int getStatusOf(@NonNull OrderType orderType) {
        Object[] objArr = new Object[]{orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "0286aeccb28e4e981c99338a92b7f04e", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "0286aeccb28e4e981c99338a92b7f04e")).intValue();
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            // -1 is returned when no order of that type is held.
            return this.onGoingOrder == null ? -1 : this.onGoingOrder.getStatus().getValue();
        } else {
            return this.preOrder == null ? -1 : this.preOrder.getStatus().getValue();
        }
    }

    public void dispatchStatusChange(String str, int i) {
        Object[] objArr = new Object[]{str, Integer.valueOf(i)};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "e6606b50cf4085145eeaac903e3322e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "e6606b50cf4085145eeaac903e3322e2");
            return;
        }
        Logger.trace("GOrderFacade", "notifyOrderStatusChanged new  :" + str + ", " + i);
        // Iterates the live list, so an observer must not add or remove observers from inside
        // onStatusChanged.
        for (OrderChangeListener onStatusChanged : this.observers) {
            onStatusChanged.onStatusChanged(str, i);
        }
    }

    @Override
    public boolean addChangeListener(OrderChangeListener orderChangeListener) {
        Object[] objArr = new Object[]{orderChangeListener};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "b40cc8fabd8d0eb60b0595541f538d56", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "b40cc8fabd8d0eb60b0595541f538d56")).booleanValue();
        } else if (orderChangeListener == null || !this.observers.add(orderChangeListener)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean removeChangeListener(OrderChangeListener orderChangeListener) {
        Object[] objArr = new Object[]{orderChangeListener};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "ede8c90fb1f7f1d6b921db23433e399d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "ede8c90fb1f7f1d6b921db23433e399d")).booleanValue();
        }
        // ArrayList.remove drops only the first occurrence, so a listener added twice stays
        // registered once.
        return this.observers.remove(orderChangeListener);
    }

    @Override
    public boolean registerCallback(OrderStateCallback orderStateCallback, @NonNull OrderType orderType) {
        Object[] objArr = new Object[]{orderStateCallback, orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "9f948ee4d1c64764148a6f40aa47cb61", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "9f948ee4d1c64764148a6f40aa47cb61")).booleanValue();
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            // Null is rejected; as with observers, a repeated callback is stored again and called
            // once per copy.
            if (orderStateCallback == null || !this.onGoingListeners.add(orderStateCallback)) {
                return false;
            }
            return true;
        } else if (orderStateCallback == null || !this.preListeners.add(orderStateCallback)) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void unregisterCallback(OrderStateCallback orderStateCallback, @NonNull OrderType orderType) {
        Object[] objArr = new Object[]{orderStateCallback, orderType};
        if (PatchProxy.isSupport(objArr, this, patchRedirect, false, "6fce392f8de36d531f7a646844a1f7f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, patchRedirect, false, "6fce392f8de36d531f7a646844a1f7f1");
        } else if (orderType == OrderType.TYPE_ON_GOING) {
            // Removes only the first occurrence from the list of the given type; a callback
            // registered under the other type stays.
            this.onGoingListeners.remove(orderStateCallback);
        } else {
            this.preListeners.remove(orderStateCallback);
        }
    }
}
