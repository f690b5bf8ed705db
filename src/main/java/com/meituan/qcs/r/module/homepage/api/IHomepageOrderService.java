package com.meituan.qcs.r.module.homepage.api;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.sankuai.meituan.retrofit2.http.GET;

import rx.Observable;

/**
 * Order requests of the homepage: the driver's running order, polled by AssignOrderPuller and read
 * by the workbench.
 */
public interface IHomepageOrderService {

    @GET("v1/order/getRunningOrderInfo")
    Observable<OrderInfo> getRunningOrder();
}
