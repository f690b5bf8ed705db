/*
 * Keeps fetched order details in memory, keyed by order id, in one process-wide instance created
 * lazily through a holder class. A pinned order's entry lists its sub-orders in pinList and
 * pinCancelList. Lookups by a sub-order id therefore fall back to scanning those lists and return
 * the entry that contains it. Storing a pinned order displaces the entry it was found in. Public
 * methods are synchronized, and the scan helper is only called from them, so every map access
 * after construction holds the lock.
 */
package com.meituan.qcs.r.module.order.going;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.pinorder.PinOrderInfo;

import java.util.HashMap;
import java.util.Map;

public class OrderCache {
    private Map<String, OrderInfo> orders;

    private OrderCache() {
        orders = new HashMap<>();
    }

    private static class InstanceHolder {
        private static OrderCache INSTANCE = new OrderCache();

        public static OrderCache getInstance() {
            return INSTANCE;
        }
    }

    public static OrderCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public synchronized void putOrder(String orderId, OrderInfo orderInfo) {
        if (orderInfo.pinOrder) {
            // 该订单已是拼单，删除主单
            String primary = findOrderKey(orderId);
            if (primary != null) {
                orders.remove(primary);
            }
        }
        orders.put(orderId, orderInfo);
    }

    /**
     * 寻找真实的 OrderKey。有以下可能：
     * 1）传入的 OrderKey 就存在，返回 OrderKey
     * 2）传入的 OrderKey 不存在，但有拼子在其中，返回 primary 的 OrderKey
     * 3）传入的 OrderKey 不存在，也没有其它 OrderKey 使用它，返回 null
     *
     * @param orderKey 传入的 OrderKey，该值不一定是 primary 的
     * @return 处理完之后的 OrderKey，有可能为 null
     */
    private String findOrderKey(String orderKey) {
        // If several entries match, the first one met in HashMap iteration order wins.
        if (orders.get(orderKey) != null) {
            // 1
            return orderKey;
        } else {
            // 2
            for (String key : orders.keySet()) {
                OrderInfo orderInfo = orders.get(key);
                if (orderInfo == null) {
                    continue;
                }
                if (orderInfo.pinList != null) {
                    for (OrderInfo info : orderInfo.pinList) {
                        if (info == null) {
                            continue;
                        }
                        if (TextUtils.equals(info.orderId, orderKey)) {
                            return key;
                        }
                    }
                }
                if (orderInfo.pinCancelList != null) {
                    for (PinOrderInfo info : orderInfo.pinCancelList) {
                        if (info == null) {
                            continue;
                        }
                        if (TextUtils.equals(info.orderId, orderKey)) {
                            return key;
                        }
                    }
                }
            }
        }
        // 3
        return null;
    }

    public synchronized void removeOrder(String orderId) {
        // Removes only an exact key; a sub-order id is not resolved to its primary here.
        orders.remove(orderId);
    }

    @Nullable
    public synchronized OrderInfo getOrder(String orderId) {
        OrderInfo result = orders.get(orderId);
        if (result == null) {
            String orderKey = findOrderKey(orderId);
            if (orderKey != null) {
                result = orders.get(orderKey);
            }
        }
        return result;
    }

    public synchronized void clear() {
        orders.clear();
    }
}
