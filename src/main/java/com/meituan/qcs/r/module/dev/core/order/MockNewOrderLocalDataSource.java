/*
 * Serves one mock new-order locally as Rx observables. The constructor builds an OrderInfo from a
 * valid MockOrder and wraps it in a single CheckOrderResult, which the fetch calls hand back.
 * fetchNewOrder resets that result's status to 0. submitOrderAction and uploadLocation set it to 1
 * one second after they are subscribed, so a later fetchNewOrderDetail sees 1. fetchEstimate emits
 * after two seconds without building an OrderActivity.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.android.neworder.datasource.OrderDataSource;
import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class MockNewOrderLocalDataSource implements OrderDataSource {

  @NonNull
  private final OrderInfo orderInfo;
  @NonNull
  private final CheckOrderResult newOrder;


  MockNewOrderLocalDataSource(MockOrder mockOrder) {
    // A null or invalid order is rejected here, so both final fields are non-null for the life of
    // the object.
    if (mockOrder == null || !mockOrder.isValid()) {
      throw new IllegalArgumentException();
    }
    orderInfo = mockOrder.buildOrderInfo();
    newOrder = new CheckOrderResult();
    newOrder.orderInfo = orderInfo;
  }

  @Override
  public Observable<OrderInfo> fetchOrderInfo(@NonNull String orderId) {
    return Observable.just(orderInfo);
  }

  @Override
  public Observable<CheckOrderResult> fetchNewOrder(@NonNull String orderId,
      @Nullable String originalPid) {
    // The status is reset on every fetch, which undoes any 1 written by an earlier delayed action.
    newOrder.status = 0;
    return Observable.just(newOrder);
  }

  @Override
  public Observable<Object> submitOrderAction(@NonNull String orderId,
      String extra) {
    // Observable.timer is cold, so the status write runs only if the caller subscribes, one second
    // after subscription; the emitted tick value is ignored.
    return Observable.timer(1L, TimeUnit.SECONDS)
        .flatMap(ignore -> applyDelayedStatus(ignore));
  }

  private Observable applyDelayedStatus(Long delayP) {
    newOrder.status = 1;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<Object> uploadLocation(@NonNull String orderId,
      String action,
      double longitude,
      double latitude) {
    return Observable.timer(1L, TimeUnit.SECONDS)
        .flatMap(ignore -> applyArrivedStatus(ignore));
  }

  private Observable applyArrivedStatus(Long delayP) {
    newOrder.status = 1;
    return Observable.just((Object) null);
  }

  @Override
  public Observable<CheckOrderResult> fetchNewOrderDetail(
      @NonNull String orderId,
      @Nullable String originalPid) {

    return Observable.just(newOrder);
  }

  @Override
  public Observable<OrderActivity> fetchEstimate(@NonNull String orderId,
      double startLatitude,
      double startLongitude,
      double endLatitude,
      double endLongitude) {
    return Observable.timer(2L, TimeUnit.SECONDS)
        .flatMap(MockNewOrderLocalDataSource::nullAfterDelay);
  }

  /**
   * No OrderActivity is built; null is handed to Observable.just.
   */
  private static Observable nullAfterDelay(Long ignore) {
    return Observable.just((Object) null);
  }
}
