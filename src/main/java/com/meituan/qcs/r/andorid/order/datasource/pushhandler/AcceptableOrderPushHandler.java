/*
 * Registers as the push handler for AcceptableOrder messages; both callbacks have empty bodies, so
 * a delivered order is received and dropped without any side effect.
 */
package com.meituan.qcs.r.andorid.order.datasource.pushhandler;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

public class AcceptableOrderPushHandler implements PushHandler<AcceptableOrder> {
    @Override
    public void handle(AcceptableOrder data) {
    }

    @Override
    public void handleMessage(CommonPushMessage<AcceptableOrder> message) {

    }
}
