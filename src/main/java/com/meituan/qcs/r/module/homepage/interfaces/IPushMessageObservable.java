package com.meituan.qcs.r.module.homepage.interfaces;

import com.meituan.qcs.r.module.homepage.module.PushEvent;
import com.meituan.qcs.r.module.homepage.module.PushStatus;

import rx.Observable;

/**
 * Order and cancel streams carry PushEvent; status carries PushStatus.
 */
public interface IPushMessageObservable {

    /**
     * @return 订单推送 push rx管道
     */
    Observable<PushEvent> getOrderPushObservable();

    /**
     * @return 订单取消 push 的 rx管道
     */
    Observable<PushEvent> getCancelPushObservable();

    /**
     * @return 订单状态信息 rx管道
     */
    Observable<PushStatus> getStatusPushObservable();
}
