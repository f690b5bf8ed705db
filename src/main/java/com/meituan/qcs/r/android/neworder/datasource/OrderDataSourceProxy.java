/*
 * A singleton OrderDataSource that forwards every call to a replaceable delegate, which starts out
 * as RemoteNewOrderDataSource. setDelegate swaps the target for all later calls and ignores null,
 * so code holding the singleton always reaches the source set most recently. Each forwarding
 * method first lets a Robust patch take over. Otherwise it passes its arguments through unchanged
 * and returns the delegate's Observable as is, adding no threading, caching or error handling. The
 * instance is created lazily through a holder class on the first getInstance call.
 */
package com.meituan.qcs.r.android.neworder.datasource;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.qcs.r.android.neworder.datasource.remote.RemoteNewOrderDataSource;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class OrderDataSourceProxy implements OrderDataSource {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Kept non-null: the constructor fills it and setDelegate refuses null.
     */
    private OrderDataSource delegate;

    private OrderDataSourceProxy() {

        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect, false, "020be7c505964f22ce44250c269b11bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect, false, "020be7c505964f22ce44250c269b11bf");
            return;
        }
        // Remote network source is the default until setDelegate installs another one.
        this.delegate = new RemoteNewOrderDataSource();
    }

    public static OrderDataSourceProxy getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "8e67bf8cbf276a9d0d07cb55edbb9a60", 4611686018427387904L)) {
            return (OrderDataSourceProxy) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "8e67bf8cbf276a9d0d07cb55edbb9a60");
        }
        // The holder class initializes its instance only on first access, and the JVM does that
        // once, so every caller gets the same proxy.
        return OrderDataSourceHolder.getInstance();
    }

    /**
     * Takes effect for calls made after it returns; Observables already returned still belong to
     * the old delegate.
     */
    public void setDelegate(OrderDataSource datasource) {
        // Passing null leaves the current delegate in place rather than clearing it, which keeps
        // the forwarding methods from hitting a null delegate.
        if (datasource == null) {
            return;
        }
        this.delegate = datasource;
    }

    @Override
    public Observable<OrderInfo> fetchOrderInfo(@NonNull String orderId) {

        if (PatchProxy.isSupport(new Object[]{orderId}, this, quickRedirect, false, "96be483c3701f4293da048cd4ac40844", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId}, this, quickRedirect, false, "96be483c3701f4293da048cd4ac40844");
        }
        // The returned Observable is the delegate's own; subscribing to it runs whatever the
        // current delegate does.
        return delegate.fetchOrderInfo(orderId);
    }

    @Override
    public Observable<CheckOrderResult> fetchNewOrderDetail(@NonNull String orderId,
                                                            @Nullable String riderCode) {

        if (PatchProxy.isSupport(new Object[]{orderId, riderCode}, this, quickRedirect, false, "469f76824bf462f6357bae99f4d92da5", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId, riderCode}, this, quickRedirect, false, "469f76824bf462f6357bae99f4d92da5");
        }
        // riderCode is forwarded as given, including null.
        return delegate.fetchNewOrderDetail(orderId, riderCode);
    }

    @Override
    public Observable<CheckOrderResult> fetchNewOrder(@NonNull String orderId, @Nullable String riderCode) {

        if (PatchProxy.isSupport(new Object[]{orderId, riderCode}, this, quickRedirect, false, "101ae4be5204148d95f785788b655b46", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId, riderCode}, this, quickRedirect, false, "101ae4be5204148d95f785788b655b46");
        }
        // Same arguments and result type as fetchNewOrderDetail, but routed to the delegate's
        // fetchNewOrder, so each delegate decides how the two differ.
        return delegate.fetchNewOrder(orderId, riderCode);
    }

    @Override
    public Observable<Object> submitOrderAction(@NonNull String orderId, String action) {

        if (PatchProxy.isSupport(new Object[]{orderId, action}, this, quickRedirect, false, "6a14422e22a9eeea9a558318afcef86c", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId, action}, this, quickRedirect, false, "6a14422e22a9eeea9a558318afcef86c");
        }
        // action is passed through as given; this method adds no checks on its value.
        return delegate.submitOrderAction(orderId, action);
    }

    @Override
    public Observable<Object> uploadLocation(@NonNull String orderId, String route, double latitude, double longitude) {

        if (PatchProxy.isSupport(new Object[]{orderId, route, Double.valueOf(latitude), Double.valueOf(longitude)}, this, quickRedirect, false, "2387f489ea40fb52acf8233dde1063dd", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId, route, Double.valueOf(latitude), Double.valueOf(longitude)}, this, quickRedirect, false, "2387f489ea40fb52acf8233dde1063dd");
        }
        // Coordinates are forwarded as raw doubles with no range check here.
        return delegate.uploadLocation(orderId, route, latitude, longitude);
    }

    @Override
    public Observable<OrderActivity> fetchEstimate(@NonNull String orderId, double startLatitude, double startLongitude, double endLatitude, double endLongitude) {

        if (PatchProxy.isSupport(new Object[]{orderId, Double.valueOf(startLatitude), Double.valueOf(startLongitude), Double.valueOf(endLatitude), Double.valueOf(endLongitude)}, this, quickRedirect, false, "15be0ac2c4b477357488de182e3d4809", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{orderId, Double.valueOf(startLatitude), Double.valueOf(startLongitude), Double.valueOf(endLatitude), Double.valueOf(endLongitude)}, this, quickRedirect, false, "15be0ac2c4b477357488de182e3d4809");
        }
        // Argument order is preserved exactly: start latitude, start longitude, end latitude, end
        // longitude.
        return delegate.fetchEstimate(orderId, startLatitude, startLongitude, endLatitude, endLongitude);
    }

    private static class OrderDataSourceHolder {
        public static ChangeQuickRedirect quickRedirect;

        /**
         * Built when this holder class is first initialized, which is triggered by the first
         * getInstance call.
         */
        private static OrderDataSourceProxy instance = new OrderDataSourceProxy();

        public static OrderDataSourceProxy getInstance() {
            return instance;
        }
    }
}
