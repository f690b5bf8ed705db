/*
 * Implements INewOrderPushService by returning NewOrderPusher's shared order stream, so every
 * caller observes the same orders that NewOrderPusher emits.
 */
package com.meituan.qcs.r.android.push.neworder;

import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.plugins.inter.INewOrderPushService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

/**
 * 描述：新订单推送服务
 */
public class INewOrderPushServiceImpl implements INewOrderPushService {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Observable<AcceptableOrder> observeAcceptableOrders() {
        // When PatchProxy reports a redirect installed on patchRedirect, the call is dispatched
        // there and the stream below is not returned.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "");
        }
        return NewOrderPusher.orderStream();
    }
}
