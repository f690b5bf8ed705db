/*
 * Serves new-order data from the network by mapping each method's arguments onto one INewOrderApi
 * endpoint. Every method builds a fresh service from the shared NetworkApi. Endpoints that return
 * Call are wrapped through api.toObservable, while endpoints that already return Observable are
 * handed back as they are. No results are cached or combined here.
 */
package com.meituan.qcs.r.android.neworder.datasource.remote;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.android.neworder.datasource.OrderDataSource;
import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;

public class RemoteNewOrderDataSource implements OrderDataSource {
    /**
     * When PatchProxy.isSupport reports a patch through this hook, each method hands its arguments
     * to PatchProxy.accessDispatch and returns that result instead of running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned once in the constructor from NetworkServiceSingleton. Every request method creates
     * its service and converts calls through it.
     */
    @NonNull
    private NetworkApi api;

    public RemoteNewOrderDataSource() {
        // A patched constructor skips the assignment below, so api is then left unset by this
        // class.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "764c94906587c1f558cfc276cc18c41e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "764c94906587c1f558cfc276cc18c41e");
        } else {
            this.api = NetworkServiceSingleton.getInstance();
        }
    }

    @Override
    public rx.Observable<OrderInfo> fetchOrderInfo(@NonNull String orderId) {
        if (PatchProxy.isSupport(new Object[]{orderId}, this, patchRedirect, false, "4e942e992eb3a51a1ce7c516c4857ede", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{orderId}, this, patchRedirect, false, "4e942e992eb3a51a1ce7c516c4857ede");
        }
        // A new service proxy is created on every call, so nothing is kept between requests.
        INewOrderApi service = api.create(INewOrderApi.class);
        Call<OrderInfo> call = service.getOrderInfo(orderId);
        // The Call is turned into an Observable, so the caller receives the OrderInfo by
        // subscribing.
        return api.toObservable(call);
    }

    @Override
    public rx.Observable<CheckOrderResult> fetchNewOrder(@NonNull String orderId, @Nullable String dispatchId) {
        if (PatchProxy.isSupport(new Object[]{orderId, dispatchId}, this, patchRedirect, false, "84ffe3a5410e86b03255e9365173a455", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{orderId, dispatchId}, this, patchRedirect, false, "84ffe3a5410e86b03255e9365173a455");
        }
        INewOrderApi api = this.api.create(INewOrderApi.class);
        // dispatchId may be null by its annotation and is passed on unchanged as the dispatchId
        // form field.
        Call<CheckOrderResult> call = api.checkOrderCanShow(orderId, dispatchId);
        return this.api.toObservable(call);
    }

    @Override
    public rx.Observable<Object> submitOrderAction(@NonNull String requestId, String orderId) {
        if (PatchProxy.isSupport(new Object[]{requestId, orderId}, this, patchRedirect, false, "457bf509692f19cb8b9f29e21b24e8fb", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{requestId, orderId}, this, patchRedirect, false, "457bf509692f19cb8b9f29e21b24e8fb");
        }
        INewOrderApi api = this.api.create(INewOrderApi.class);
        // requestId is sent as the orderId form field and orderId as dispatchId on the reject
        // endpoint. The service's Observable is returned without wrapping.
        return api.rejectDispatchOrder(requestId, orderId);
    }

    @Override
    public rx.Observable<Object> uploadLocation(@NonNull String orderId, String dispatchId, double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{orderId, dispatchId, new Double(latitude), new Double(longitude)}, this, patchRedirect, false, "b1079b8db0753894b2a9091128dc171d", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{orderId, dispatchId, new Double(latitude), new Double(longitude)}, this, patchRedirect, false, "b1079b8db0753894b2a9091128dc171d");
        }
        INewOrderApi api = this.api.create(INewOrderApi.class);
        // Posts to the accept endpoint with the position as the latitude and longitude form
        // fields. The Observable comes straight from the service.
        return api.acceptOrder(orderId, dispatchId, latitude, longitude);
    }

    @Override
    public rx.Observable<CheckOrderResult> fetchNewOrderDetail(@NonNull String orderId, @Nullable String dispatchId) {
        if (PatchProxy.isSupport(new Object[]{orderId, dispatchId}, this, patchRedirect, false, "709cc25a9981dc34eff33fbb29934b38", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{orderId, dispatchId}, this, patchRedirect, false, "709cc25a9981dc34eff33fbb29934b38");
        }
        INewOrderApi api = this.api.create(INewOrderApi.class);
        // Uses the GET validity check with both ids as query parameters and returns the service's
        // Observable directly.
        return api.checkAcceptOrder(orderId, dispatchId);
    }

    @Override
    public rx.Observable<OrderActivity> fetchEstimate(@NonNull String orderId, double routeDistance, double orderDistance, double driverLatitude, double driverLongitude) {
        if (PatchProxy.isSupport(new Object[]{orderId, new Double(routeDistance), new Double(orderDistance), new Double(driverLatitude), new Double(driverLongitude)}, this, patchRedirect, false, "a61b2c301024f3e576aed0ccd82f83ac", 4611686018427387904L)) {
            return (rx.Observable) PatchProxy.accessDispatch(new Object[]{orderId, new Double(routeDistance), new Double(orderDistance), new Double(driverLatitude), new Double(driverLongitude)}, this, patchRedirect, false, "a61b2c301024f3e576aed0ccd82f83ac");
        }
        // routeDistance is sent under the key distance. For example, routeDistance 3.5 and
        // orderDistance 1.2 produce the form fields distance=3.5 and orderDistance=1.2, together
        // with latitude and longitude.
        INewOrderApi api = this.api.create(INewOrderApi.class);
        Call<OrderActivity> call =
                api.getOrderActivities(orderId, routeDistance, orderDistance, driverLatitude, driverLongitude);
        // Unlike the Observable endpoints, this Call needs toObservable before the caller can
        // subscribe.
        return this.api.toObservable(call);
    }
}
