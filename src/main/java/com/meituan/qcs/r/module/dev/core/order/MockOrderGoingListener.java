/*
 * Singleton order-state callback that tracks whether network access is blocked during a mock trip.
 * Once register() adds it for on-going orders, onOrderStart copies DebugConfig's forbid-network
 * flag when the order id is shorter than four characters. onOrderEnd clears the flag, and
 * isNetworkForbidden reports its current value.
 */
package com.meituan.qcs.r.module.dev.core.order;

import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.dev.core.DebugConfig;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;

public class MockOrderGoingListener implements OrderManager.OrderStateCallback {

  private boolean networkForbidden;

  private static MockOrderGoingListener INSTANCE = new MockOrderGoingListener();

  @Override
  public void onOrderStart(@NonNull GoingOrder order) {
    // Longer ids leave the flag as it was; for example, it stays false after a previous
    // onOrderEnd.
    if (order.getOrderId().length() < 4) {
      networkForbidden = DebugConfig.getInstance().isForbidNetworkDuringMock();
    }
  }

  @Override
  public void onOrderEnd(@NonNull GoingOrder order) {
    networkForbidden = false;
  }

  @Override
  public void onOrderUpdate(@NonNull GoingOrder order) {

  }

  public static MockOrderGoingListener getInstance() {
    return INSTANCE;
  }

  public void register() {
    OrderManager.getInstance().registerCallback(this, OrderType.TYPE_ON_GOING);
  }

  public boolean isNetworkForbidden() {
    return networkForbidden;
  }
}
