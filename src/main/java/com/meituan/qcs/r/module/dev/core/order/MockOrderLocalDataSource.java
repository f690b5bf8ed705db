/*
 * Implements IOrderDataSource entirely in memory from a valid MockOrder. The constructor builds
 * one OrderInfo and one RealtimeOrderInfo, and each method returns Rx observables over them, over
 * a new object, or over null. Realtime reads take the live status from OrderManager and refresh
 * the passenger timestamp. Cancel, submit, report, payment, liability and finish calls overwrite
 * orderInfo.orderStatus with a fixed value, and getDestinationLocation rewrites the navigation
 * fields.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.support.annotation.NonNull;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.r.andorid.order.datasource.IOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.CancelReason;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;
import com.meituan.qcs.android.navi.base.enums.NaviScene;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

import java.util.ArrayList;

import rx.Observable;

/**
 * In-memory data for one mock trip. Actions mutate the shared orderInfo that getOrderInfo hands
 * back, so later reads show the effect of earlier calls.
 */
public class MockOrderLocalDataSource implements IOrderDataSource {

  @NonNull
  private final OrderInfo orderInfo;
  @NonNull
  private final RealtimeOrderInfo realtimeInfo;

  /**
   * Counts getRealtimeOrder calls on this instance; each new router creates a new source, so the
   * count starts again at zero.
   */
  private int requestCount;

  MockOrderLocalDataSource(MockOrder mockOrder) {
    // Rejecting null or invalid input keeps both final fields non-null, which every method below
    // relies on.
    if (mockOrder == null || !mockOrder.isValid()) {
      throw new IllegalArgumentException();
    }
    orderInfo = mockOrder.buildOrderInfo();
    realtimeInfo = mockOrder.buildRealtimeOrder();
  }

  @Override
  public Observable<OrderInfo> getOrderInfo(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    return Observable.just(this.orderInfo);
  }

  @Override
  public Observable<RealtimeOrderInfo> getRealtimeOrder(@NonNull String orderId,
      @NonNull RealtimeParam realtimeParam) {
    // The realtime status follows OrderManager's on-going order, not the values the action methods
    // write into orderInfo.
    realtimeInfo.orderStatus = OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING);
    if (realtimeInfo.passengerLocation != null) {
      // The timestamp is stamped with server time on each poll, so the passenger location reads as
      // current.
      realtimeInfo.passengerLocation.timestamp = ServerClock.currentTimeMillis();
    }
    // only the first request fails; later ones return the mock data
    if (requestCount++ > 0) {
      // The post-increment means the test sees the old count. On the first call 0 > 0 is false, so
      // the error below is returned with the counter already at 1. On the second call 1 > 0, so
      // the data is returned.
      return Observable.just(this.realtimeInfo);
    }
    // The error is a bare Exception with no message.
    return Observable.error(new Exception());
  }

  @Override
  public Observable<Object> cancelOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    // Each action stamps its own fixed status on orderInfo; the numbers are only read back through
    // getOrderInfo and are not interpreted here.
    orderInfo.orderStatus = 4;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<Object> submitOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    orderInfo.orderStatus = 5;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<Object> reportOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    orderInfo.orderStatus = 6;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<FraudPaymentInfo> queryFraudPayment(@NonNull String orderId,
      @NonNull PaymentParam paymentParam) {
    orderInfo.orderStatus = 7;
    // In RxJava 1, Observable.just(null) emits one null item, so subscribers get onNext(null) and
    // then completion, not an empty stream.
    return Observable.just(null);
  }

  @Override
  public Observable<FraudPaymentInfo> getFraudPaymentInfo(@NonNull String orderId) {
    orderInfo.orderStatus = 8;
    return Observable.just(null);
  }

  @Override
  public Observable<OrderCancelLiability> getCancelLiability(@NonNull String orderId,
      @NonNull CancelParam cancelParam) {
    // Unlike the other action methods, this one uses the named OrderStatus.DRIVER_CANCEL value
    // rather than a literal.
    orderInfo.orderStatus = OrderStatus.DRIVER_CANCEL.getValue();
    return Observable.just(null);
  }

  @Override
  public Observable<CancelResponsibilityInfo> getCancelStatus(@NonNull String orderId) {
    // A new object is built on every call, holding two fixed reasons with codes 1 and 2; the
    // second reason is a long repeated string.
    CancelResponsibilityInfo cancelInfo = new CancelResponsibilityInfo();
    cancelInfo.cancelReasonList = new ArrayList<>();
    CancelReason cancelReason = new CancelReason();
    cancelReason.code = 1;
    cancelReason.reason = "reason 1";
    CancelReason cancelReason2 = new CancelReason();
    cancelReason2.code = 2;
    cancelReason2.reason =
        "reason 2 reason 2 reason 2 reason 2 reason 2 reason 2 reason 2 reason 2 "
            + " reason 2 "
            + " reason 2 "
            + " reason 2 "
            + " reason 2 "
            + " reason 2 "
            + " reason 2";
    cancelInfo.cancelReasonList.add(cancelReason);
    cancelInfo.cancelReasonList.add(cancelReason2);
    return Observable.just(cancelInfo);
  }

  @Override
  public Observable<DestinationLocation> getDestinationLocation(@NonNull String orderId,
      @NonNull DestinationParam locationInfo) {
    // The requested destination is echoed back and also copied into orderInfo.travelInfo, so the
    // next getOrderInfo shows the new navigation target. The scene is always NaviScene.SEND,
    // passed as a string.
    DestinationLocation drivingScene = new DestinationLocation(locationInfo.name,
        locationInfo.latitude,
        locationInfo.longitude,
        locationInfo.poiId,
        locationInfo.cityName,
        locationInfo.districtCode,
        String.valueOf(NaviScene.SEND.getValue()));
    // This requires orderInfo.travelInfo to be non-null, as left by buildOrderInfo.
    orderInfo.travelInfo.navigationLatitude = locationInfo.latitude;
    orderInfo.travelInfo.navigationLongitude = locationInfo.longitude;
    orderInfo.travelInfo.navigationPoiId = locationInfo.poiId;
    orderInfo.travelInfo.navigationAddress = locationInfo.name;
    orderInfo.travelInfo.drivingSceneModel = drivingScene.drivingMode;
    return Observable.just(drivingScene);
  }

  @Override
  public Observable<Object> confirmOrder(@NonNull String orderId) {
    // No state changes here; the call only emits a single null.
    return Observable.just((Object) null);
  }

  @Override
  public Observable<Object> finishOrder(@NonNull String orderId) {
    // This writes 3, the same number MockOrderActivity puts into MockOrder.orderStatus.
    orderInfo.orderStatus = 3;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<Object> setOrderFlag(@NonNull String orderId,
      @NonNull boolean allowSeek) {
    return Observable.just((Object) null);
  }
}
