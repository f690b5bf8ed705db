/*
 * Describes one in-progress order: its id, status, type, pin state and callback registration, with
 * several registration methods marked deprecated. Two default methods tie an order to shared
 * singletons. getOrderInfo reads its details from OrderCache by id. getOrderInfoLoader builds a
 * loader that fetches the details from the data source along with the device's last location.
 * Loaded details with a positive status are pushed back through OrderManager, so a fetch also
 * drives status updates.
 */
package com.meituan.qcs.r.module.order.going;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.andorid.order.datasource.OrderDataSourceProxy;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.location.LocationManager;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 正在进行的单子
 */
public interface GoingOrder {

    boolean hasOrder(String orderId);

    @Deprecated
    boolean addOrderCallback(String orderId, @NonNull OrderCallback callback);

    @Deprecated
    boolean removeOrderCallback(String orderId, @NonNull OrderCallback callback);

    @Deprecated
    boolean addListener(@NonNull OrderListener listener);

    @Deprecated
    boolean removeListener(@NonNull OrderListener listener);

    boolean addCallback(@NonNull OrderCallback callback);

    boolean removeCallback(@NonNull OrderCallback callback);

    @NonNull
    OrderStatus getStatus();

    boolean isPinned();

    @NonNull
    String getOrderId();

    @NonNull
    OrderType getType();

    /** The order's details as last fetched (the order cache's entry); null before they arrive. */
    default OrderInfo getOrderInfo() {
        // The cache also resolves a sub-order id of a pinned order to its primary entry, so this
        // can return the primary's details.
        return OrderCache.getInstance().getOrder(getOrderId());
    }

    /** Loads this order's details from the server. */
    default OrderInfoLoader getOrderInfoLoader() {
        return () -> {
            QcsLocation location = LocationManager.getInstance().getLastLocation();
            LocationInfo info = new LocationInfo();
            // Without a valid last fix, the request carries a LocationInfo with no coordinates
            // set.
            if (location != null && location.isValid()) {
                info.setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
            }
            // The data source caches the details and takes on their status; the status is then told
            // to the order's callbacks as a status notice is.
            return OrderDataSourceProxy.getInstance().getOrderInfo(getOrderId(), info).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext(loaded -> {
                        // Runs on the main thread because it follows observeOn; a null item or a
                        // zero or negative status is not forwarded.
                        if (loaded != null && loaded.orderStatus > 0) {
                            OrderManager.getInstance().updateOrderStatus(loaded.orderId, loaded.orderStatus);
                        }
                    });
        };
    }

    interface OrderInfoLoader {
        Observable<OrderInfo> load();
    }

    interface OrderListener {
        void onOrderChanged(@NonNull final GoingOrder newOrder);
    }

    interface OrderCallback {
        void onOrderAdded(@NonNull final GoingOrder newOrder);
    }

}
