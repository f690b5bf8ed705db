package com.meituan.taxi.android.network.api;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.taxi.android.model.order.HistoryOrderEntry;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.Query;

import rx.Observable;

public interface IOrderService {
    @GET("v1/order/getOrderDetail")
    Observable<OrderInfo> getOrderDetail(@Query("orderId") String orderId);

    /**
     * pageSize and pageIndex are passed through unchecked; the caller keeps them consistent across
     * pages.
     */
    @GET("v1/order/getOrderHistory")
    Observable<HistoryOrderEntry> getOrderHistory(@Query("pageSize") int pageSize, @Query("pageIndex") int pageIndex);
}
