/*
 * Turns a Flutter notification named QCSCurrentOrderHasBeenCancelledNotification into a native
 * cancel notice. handle copies the top-level orderId into an OrderCancelNotice and passes it to
 * the order notice dispatcher with false as the first argument, which the linked-order handler
 * sets to true.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 当前订单取消，需要通知Native做出反应
 */
public class CurrentOrderCancelNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QcsCurrentOrderCancelNotify";

    @Override
    public boolean handle(Map jsonMap) {
        // When changeQuickRedirect holds a patch that PatchProxy.isSupport accepts, accessDispatch
        // runs it and its result is returned instead of the body below.
        if (PatchProxy.isSupport(new Object[] {jsonMap}, this, changeQuickRedirect, false, "2d135460ec6661fedbc6d28e02ccb693", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {jsonMap}, this, changeQuickRedirect, false, "2d135460ec6661fedbc6d28e02ccb693");
        }
        boolean handled = false;
        String notifyName = null;
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }
        // A missing name leaves notifyName null, and equalsIgnoreCase returns false for null, so
        // the method returns false.
        if ("QCSCurrentOrderHasBeenCancelledNotification".equalsIgnoreCase(notifyName)) {
            Logger.trace(TAG, "q4 flutter,handle cancel current order notify");
            String orderId = (String) jsonMap.get("orderId");
            OrderCancelNotice notice = new OrderCancelNotice();
            notice.orderId = orderId;
            OrderNoticeDispatcher.getInstance().notifyOrderCanceledFromDart(false, notice);
            handled = true;
        }
        return handled;
    }
}
