/*
 * Implements the order data source by turning each interface call into one IGOrderAPI request.
 * Interface names differ from the endpoints they call: for example, cancelOrder calls
 * arrivePassengerLocation, submitOrder calls passengerBoardingCar, reportOrder calls
 * arriveDestination, confirmOrder calls rejectPreOrder, and finishOrder calls activatePreOrder.
 * Location calls unpack LocationInfo into coordinates, and the boarding and arrival calls also
 * send its source and JSON form. Only submitOrder sets a subscribe scheduler.
 */
package com.meituan.qcs.r.andorid.order.datasource.remote;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.andorid.order.datasource.IOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;

/**
 * Network-backed IOrderDataSource. Each method creates the IGOrderAPI service through create on
 * every call and returns its stream; nothing is cached here.
 */
public class RemoteOrderDataSource implements IOrderDataSource {

    /**
     * Fetched once from the process-wide singleton in the constructor; every method builds its
     * service from it.
     */
    @NonNull
    private NetworkApi apiClient;

    public RemoteOrderDataSource() {
        apiClient = NetworkServiceSingleton.getInstance();
    }

    @Override
    public rx.Observable<OrderInfo> getOrderInfo(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        // Argument order is longitude, then latitude, as in the other LocationInfo calls; keep it
        // in step with the IGOrderAPI signature.
        return apiClient.create(IGOrderAPI.class).getOrderInfo(orderId, locationInfo.getLongitude(), locationInfo.getLatitude());
    }

    @Override
    public rx.Observable<Object> cancelOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        return apiClient.create(IGOrderAPI.class).arrivePassengerLocation(orderId, locationInfo.getLongitude(), locationInfo.getLatitude());
    }

    @Override
    public rx.Observable<Object> submitOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        // subscribeOn(io) moves the request off the subscribing thread for this call only; other
        // methods leave scheduling to the caller.
        return apiClient.create(IGOrderAPI.class).passengerBoardingCar(orderId, locationInfo.getLongitude(), locationInfo.getLatitude(), locationInfo.getSource(), locationInfo.toJsonString()).subscribeOn(rx.schedulers.Schedulers.io());
    }

    @Override
    public rx.Observable<Object> reportOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo) {
        // Sends both the raw coordinates and the whole LocationInfo as JSON, plus its source, like
        // submitOrder.
        return apiClient.create(IGOrderAPI.class).arriveDestination(orderId, locationInfo.getLongitude(), locationInfo.getLatitude(), locationInfo.getSource(), locationInfo.toJsonString());
    }

    @Override
    public rx.Observable<FraudPaymentInfo> queryFraudPayment(@NonNull String orderId, @NonNull PaymentParam param) {
        // Passes the distance, then each coordinate pair with latitude first, which is the reverse
        // of the LocationInfo-based calls.
        return apiClient.create(IGOrderAPI.class).confirmOrderInfo(orderId, param.distance, param.startLatitude, param.startLongitude, param.endLatitude, param.endLongitude);
    }

    @Override
    public rx.Observable<OrderCancelLiability> getCancelLiability(@NonNull String orderId, @NonNull CancelParam param) {
        return apiClient.create(IGOrderAPI.class).riderCancelOrder(orderId, param.reasonCode, param.reasonText);
    }

    @Override
    public rx.Observable<RealtimeOrderInfo> getRealtimeOrder(@NonNull String orderId, @NonNull RealtimeParam param) {
        // Latitude comes before longitude here; radius, maxCount and cityId are passed through
        // unchanged.
        return apiClient.create(IGOrderAPI.class).getRealTimeOrderInfo(orderId, param.latitude, param.longitude, param.radius, param.maxCount, param.cityId);
    }

    @Override
    public rx.Observable<CancelResponsibilityInfo> getCancelStatus(@NonNull String orderId) {
        return apiClient.create(IGOrderAPI.class).getCancelReasonList(orderId);
    }

    @Override
    public rx.Observable<FraudPaymentInfo> getFraudPaymentInfo(@NonNull String userId) {
        return apiClient.create(IGOrderAPI.class).payedoffLine(userId);
    }

    @Override
    public rx.Observable<DestinationLocation> getDestinationLocation(@NonNull String orderId, @NonNull DestinationParam param) {
        return apiClient.create(IGOrderAPI.class).changeRoute(orderId, param.name, param.address, param.latitude, param.longitude, param.cityName, param.districtCode);
    }

    @Override
    public rx.Observable<Object> confirmOrder(@NonNull String orderId) {
        // confirmOrder sends rejectPreOrder, and finishOrder below sends activatePreOrder; callers
        // get whatever those endpoints return.
        return apiClient.create(IGOrderAPI.class).rejectPreOrder(orderId);
    }

    @Override
    public rx.Observable<Object> finishOrder(@NonNull String orderId) {
        return apiClient.create(IGOrderAPI.class).activatePreOrder(orderId);
    }

    @Override
    public rx.Observable<Object> setOrderFlag(@NonNull String orderId, @NonNull boolean enabled) {
        // The flag is passed straight through to preOrderSwitch; no state is kept locally.
        return apiClient.create(IGOrderAPI.class).preOrderSwitch(orderId, enabled);
    }

}
