package com.meituan.qcs.r.module.cancelorder.api;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;

import java.util.Map;

import rx.Observable;

/**
 * The cancel-order module as the Flutter side uses it: cancellations, their notices and pushes.
 */
public interface ICancelOrderFlutterService {

    void onOrderCanceled(OrderInfo orderInfo);

    void showCancelNotification(String title, String content, boolean isBackground, String openPageSchema);

    Observable<OrderCancelNotice> getCancelNotice();

    Observable<Map<String, Object>> getPushDataObservable();
}
