package com.meituan.qcs.r.andorid.order.datasource;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.robust.ChangeQuickRedirect;

import rx.Observable;

/**
 * 订单数据源接口
 */
public interface IOrderDataSource {
    /**
     * 订单info详情
     */
    Observable<OrderInfo> getOrderInfo(@NonNull final String orderId, @NonNull final LocationInfo locationInfo);

    /**
     * 取消订单
     */
    Observable<Object> cancelOrder(@NonNull final String orderId, @NonNull final LocationInfo locationInfo);

    Observable<Object> submitOrder(@NonNull final String orderId, @NonNull final LocationInfo locationInfo);

    /**
     * @param orderId       订单id
     * @param locationInfo  位置信息
     */
    Observable<Object> reportOrder(@NonNull String orderId, @NonNull LocationInfo locationInfo);

    /**
     * 查询反作弊字段
     * @param orderId       订单ID
     * @param paymentParam  付款参数
     */
    Observable<FraudPaymentInfo> queryFraudPayment(@NonNull final String orderId, @NonNull final PaymentParam paymentParam);

    /**
     * 请求取消责任判定信息
     *
     * @param orderId           订单ID
     * @param cancelParam   取消参数
     * @return 取消责任判定信息
     */
    Observable<OrderCancelLiability> getCancelLiability(@NonNull final String orderId, @NonNull final CancelParam cancelParam);

    /**
     * 获取目的地位置
     *
     * @param orderId           订单ID
     * @param destinationParam   目的地请求参数
     * @return 目的地信息
     */
    Observable<DestinationLocation> getDestinationLocation(
            @NonNull final String orderId,
            @NonNull final DestinationParam destinationParam);

    /**
     * @param orderId           订单id
     * @param realtimeParam     请求实时参数
     */
    Observable<RealtimeOrderInfo> getRealtimeOrder(@NonNull String orderId, @NonNull RealtimeParam realtimeParam);

    /**
     * @param orderId           订单id
     * @param isFacePay         是否面付
     */
    Observable<Object> setOrderFlag(@NonNull String orderId, @NonNull boolean isFacePay);

    /**
     * 查询取消状态
     *
     * @param orderId           订单id
     */
    Observable<CancelResponsibilityInfo> getCancelStatus(@NonNull String orderId);

    /**
     * 获取反作弊信息
     *
     * @param orderId           订单id
     */
    Observable<FraudPaymentInfo> getFraudPaymentInfo(@NonNull String orderId);

    Observable<Object> confirmOrder(@NonNull final String orderId);

    Observable<Object> finishOrder(@NonNull final String orderId);


/**
 * Declared inside the interface, so it is implicitly public and static. Implementers such as the
 * proxy use the bare name, and other code writes IOrderDataSource.PaymentParam. Coordinates and
 * distance that are never assigned stay 0.0.
 */
class PaymentParam {
    public static ChangeQuickRedirect quickRedirect;

    public double distance; // 距离
    public double startLongitude; // 起点经度
    public double startLatitude; // 起点纬度
    public double endLongitude; // 终点经度
    public double endLatitude; // 终点纬度
}

/**
 * An unset reasonCode stays 0 and an unset reasonText stays null.
 */
class CancelParam {
    public static ChangeQuickRedirect quickRedirect;

    public int reasonCode; // 取消原因
    public String reasonText; // 取消原因文字
}

/**
 * Plain value holder. Any string that is not assigned stays null, and any coordinate that is not
 * assigned stays 0.0.
 */
class DestinationParam {
    public static ChangeQuickRedirect quickRedirect;

    public String address;
    public String name;
    public double latitude;
    public double longitude;
    public String districtCode; // 区域编码
    public String cityName;
    public String poiId;

}

/**
 * Per the field notes, the position is the current location and maxCount caps the number of nearby
 * drivers. Unset numbers default to 0 and cityId to null.
 */
class RealtimeParam {
    public static ChangeQuickRedirect quickRedirect;

    public double longitude; // 当前位置经度
    public double latitude; // 当前位置纬度
    public int radius;
    public int maxCount; // 周边司机数最大值
    public String cityId;
}
}
