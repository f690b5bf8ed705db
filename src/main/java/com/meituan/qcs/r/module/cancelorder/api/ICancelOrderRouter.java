package com.meituan.qcs.r.module.cancelorder.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

/**
 * 取消订单页面路由
 */
public interface ICancelOrderRouter {

    /**
     * @return an Intent for the cancel page of the order, not yet started
     */
    Intent getCancelOrderIntent(@NonNull Context context, String orderId);

    void startCancelOrder(Activity activity, int requestCode, String orderId);

    /**
     * Dismisses the notification of an order cancelled during the trip.
     */
    void cancelNotify();
}
