package com.meituan.qcs.r.andorid.order.datasource;

import android.support.annotation.Nullable;

import com.meituan.qcs.r.module.bean.order.realtime.RealtimeOrderInfo;

/**
 * Host hook that sees every real-time order answer after the order status has been synced.
 */
public interface IOrderRealTimerHook {

    void handleRealTimeOrder(@Nullable RealtimeOrderInfo realtimeOrderInfo);
}
