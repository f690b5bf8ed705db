/*
 * Routes each OrderDataSource call by order id. Calls for the one id copied from the MockOrder go
 * to a MockNewOrderLocalDataSource built from that order, and every other id goes to a
 * RemoteNewOrderDataSource. Arguments are passed through unchanged, so callers get either the
 * mock's canned observables or the remote results. Both delegates are created in the constructor,
 * so an invalid MockOrder makes construction fail with the local source's
 * IllegalArgumentException.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.r.android.neworder.datasource.OrderDataSource;
import com.meituan.qcs.r.android.neworder.datasource.bean.OrderActivity;
import com.meituan.qcs.r.android.neworder.datasource.remote.RemoteNewOrderDataSource;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.neworder.CheckOrderResult;

import rx.Observable;

public class MockNewOrderRouter implements OrderDataSource {

  @NonNull
  private MockNewOrderLocalDataSource localDataSource;
  @NonNull
  private RemoteNewOrderDataSource remoteDataSource;

  @NonNull
  private String orderId;

  MockNewOrderRouter(MockOrder mockOrder) {
    // The id is read before the local source validates the order, so a null mockOrder fails here
    // with a NullPointerException.
    orderId = mockOrder.orderId;
    remoteDataSource = new RemoteNewOrderDataSource();
    localDataSource = new MockNewOrderLocalDataSource(mockOrder);
  }

  @Override
  public Observable<OrderInfo> fetchOrderInfo(@NonNull String orderId) {
    // The stored id is the receiver, so a null argument makes equals return false and falls
    // through to the remote source. The match is exact and case-sensitive.
    if (this.orderId.equals(orderId)) {
      return localDataSource.fetchOrderInfo(orderId);
    }
    return remoteDataSource.fetchOrderInfo(orderId);
  }

  @Override
  public Observable<CheckOrderResult> fetchNewOrder(@NonNull String orderId,
      @Nullable String originalPid) {
    if (this.orderId.equals(orderId)) {
      return localDataSource.fetchNewOrder(orderId, originalPid);
    }
    return remoteDataSource.fetchNewOrder(orderId, originalPid);
  }

  @Override
  public Observable<Object> submitOrderAction(@NonNull String orderId, String action) {
    if (this.orderId.equals(orderId)) {
      return localDataSource.submitOrderAction(orderId, action);
    }
    return remoteDataSource.submitOrderAction(orderId, action);
  }

  @Override
  public Observable<Object> uploadLocation(@NonNull String orderId,
      String action,
      double longitude,
      double latitude) {
    if (this.orderId.equals(orderId)) {
      return localDataSource.uploadLocation(orderId, action, longitude, latitude);
    }
    return remoteDataSource.uploadLocation(orderId, action, longitude, latitude);
  }

  @Override
  public Observable<CheckOrderResult> fetchNewOrderDetail(@NonNull String orderId,
      @Nullable String originalPid) {
    if (this.orderId.equals(orderId)) {
      return localDataSource.fetchNewOrderDetail(orderId, originalPid);
    }
    return remoteDataSource.fetchNewOrderDetail(orderId, originalPid);
  }

  @Override
  public Observable<OrderActivity> fetchEstimate(@NonNull String orderId,
      double startLatitude,
      double startLongitude,
      double endLatitude,
      double endLongitude) {
    if (this.orderId.equals(orderId)) {
      return localDataSource.fetchEstimate(orderId, startLatitude, startLongitude, endLatitude,
          endLongitude);
    }
    return remoteDataSource.fetchEstimate(orderId, startLatitude, startLongitude, endLatitude,
        endLongitude);
  }
}
