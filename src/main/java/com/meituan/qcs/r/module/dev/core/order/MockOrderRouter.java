/*
 * Routes every IOrderDataSource call by order id. The one id copied from the MockOrder is served
 * by a MockOrderLocalDataSource built from that order, and every other id by a
 * RemoteOrderDataSource, with arguments passed through unchanged. The local source keeps state, so
 * calls for the mock id through one router see each other's effects; for example, finishOrder then
 * getOrderInfo returns status 3. Each submit in MockOrderActivity creates a new router, so the
 * local state and the realtime request counter start over.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.andorid.order.datasource.IOrderDataSource;
import com.meituan.qcs.r.andorid.order.datasource.bean.DestinationLocation;
import com.meituan.qcs.r.andorid.order.datasource.bean.LocationInfo;
import com.meituan.qcs.r.andorid.order.datasource.remote.RemoteOrderDataSource;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.CancelResponsibilityInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelLiability;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;

import rx.Observable;

public class MockOrderRouter implements IOrderDataSource {

  @NonNull
  private RemoteOrderDataSource remoteDataSource;
  @NonNull
  private MockOrderLocalDataSource localDataSource;

  @NonNull
  private String orderId;

  public MockOrderRouter(MockOrder mockOrder) {
    // A null mockOrder fails here when its id is read. An invalid one throws in the local source
    // before the remote source is created.
    orderId = mockOrder.orderId;
    localDataSource = new MockOrderLocalDataSource(mockOrder);
    remoteDataSource = new RemoteOrderDataSource();
  }

  @Override
  public Observable<OrderInfo> getOrderInfo(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    // Here the argument is the receiver, so a null orderId throws a NullPointerException instead
    // of reaching the remote source. The match is exact and case-sensitive.
    if (orderId.equals(this.orderId)) {
      return localDataSource.getOrderInfo(orderId, locationInfo);
    }
    return remoteDataSource.getOrderInfo(orderId, locationInfo);
  }

  @Override
  public Observable<RealtimeOrderInfo> getRealtimeOrder(@NonNull String orderId,
      @NonNull RealtimeParam realtimeParam) {
    if (orderId.equals(this.orderId)) {
      // For the mock id, the first realtime request errors and later ones succeed, because the
      // counter lives in the local source this router keeps.
      return localDataSource.getRealtimeOrder(orderId, realtimeParam);
    }
    return remoteDataSource.getRealtimeOrder(orderId, realtimeParam);
  }

  @Override
  public Observable<Object> cancelOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    if (orderId.equals(this.orderId)) {
      // A local cancel only rewrites orderInfo.orderStatus; nothing is sent to the server for the
      // mock id.
      return localDataSource.cancelOrder(orderId, locationInfo);
    }

    return remoteDataSource.cancelOrder(orderId, locationInfo);
  }

  @Override
  public Observable<Object> submitOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.submitOrder(orderId, locationInfo);
    }
    return remoteDataSource.submitOrder(orderId, locationInfo);
  }

  @Override
  public Observable<Object> reportOrder(@NonNull String orderId,
      @NonNull LocationInfo locationInfo) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.reportOrder(orderId, locationInfo);
    }
    return remoteDataSource.reportOrder(orderId, locationInfo);
  }

  @Override
  public Observable<FraudPaymentInfo> queryFraudPayment(@NonNull String orderId,
      @NonNull PaymentParam paymentParam) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.queryFraudPayment(orderId, paymentParam);
    }
    return remoteDataSource.queryFraudPayment(orderId, paymentParam);
  }

  @Override
  public Observable<CancelResponsibilityInfo> getCancelStatus(
      @NonNull String orderId) {
    if (orderId.equals(this.orderId)) {
      // The mock id gets a fixed two-reason list instead of server data.
      return localDataSource.getCancelStatus(orderId);
    }
    return remoteDataSource.getCancelStatus(orderId);
  }

  @Override
  public Observable<FraudPaymentInfo> getFraudPaymentInfo(
      @NonNull String orderId) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.getFraudPaymentInfo(orderId);
    }
    return remoteDataSource.getFraudPaymentInfo(orderId);
  }

  @Override
  public Observable<OrderCancelLiability> getCancelLiability(
      @NonNull String orderId,
      @NonNull CancelParam cancelParam) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.getCancelLiability(orderId, cancelParam);
    }
    return remoteDataSource.getCancelLiability(orderId, cancelParam);
  }

  @Override
  public Observable<DestinationLocation> getDestinationLocation(
      @NonNull String orderId,
      @NonNull DestinationParam locationInfo) {
    if (orderId.equals(this.orderId)) {
      // For the mock id, the new destination is also written into the cached orderInfo, so the
      // next getOrderInfo through this router returns it.
      return localDataSource.getDestinationLocation(orderId, locationInfo);
    }

    return remoteDataSource.getDestinationLocation(orderId, locationInfo);
  }

  @Override
  public Observable<Object> confirmOrder(@NonNull String orderId) {
    if (orderId.equals(this.orderId)) {
      return localDataSource.confirmOrder(orderId);
    }
    return remoteDataSource.confirmOrder(orderId);
  }

  @Override
  public Observable<Object> finishOrder(@NonNull String orderId) {
    if (orderId.equals(this.orderId)) {
      // A local finish writes status 3 into the shared orderInfo that getOrderInfo returns for the
      // mock id.
      return localDataSource.finishOrder(orderId);
    }
    return remoteDataSource.finishOrder(orderId);
  }

  @Override
  public Observable<Object> setOrderFlag(@NonNull String orderId,
      @NonNull boolean allowSeek) {
    if (orderId.equals(this.orderId)) {
      // allowSeek is ignored for the mock id, since the local call only emits null.
      return localDataSource.setOrderFlag(orderId, allowSeek);
    }
    return remoteDataSource.setOrderFlag(orderId, allowSeek);
  }
}
