package com.meituan.taxi.android.push.handlers.order;

import com.meituan.qcs.commonpush.interfaces.PushHandler;
import com.meituan.qcs.commonpush.model.CommonPushMessage;
import com.meituan.qcs.r.android.push.neworder.NewOrderPusher;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;

/**
 * New-order pushes (command 1 and type "NewOrder") of the legacy start: each order goes the way
 * of {@link NewOrderPusher}, onto its order stream.
 */
public class NewOrderHandler extends NewOrderPusher implements PushHandler<AcceptableOrder> {

    @Override
    public void handle(AcceptableOrder data) {
        super.onData(data);
    }

    @Override
    public void handleMessage(CommonPushMessage<AcceptableOrder> message) {
        super.onMessage(message);
    }
}
