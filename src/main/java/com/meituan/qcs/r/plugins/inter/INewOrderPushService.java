/*
 * Exposes acceptable-order pushes as an RxJava Observable that callers subscribe to for each new
 * order.
 */
package com.meituan.qcs.r.plugins.inter;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

import rx.Observable;

public interface INewOrderPushService {

    /**
     * 监听可接待订单推送
     *
     * @return 可接待订单数据流
     */
    Observable<AcceptableOrder> observeAcceptableOrders();
}
