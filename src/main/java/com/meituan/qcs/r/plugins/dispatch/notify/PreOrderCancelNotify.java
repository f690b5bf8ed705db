/*
 * Turns a Flutter notification named QCSOrderCenterCancelLinkedOrderNotification into a native
 * cancel notice for a linked order, taking orderId from the top level of the map, not from a
 * params entry.
 */
package com.meituan.qcs.r.plugins.dispatch.notify;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.andorid.order.datasource.OrderNoticeDispatcher;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * 关联订单取消，需要通知Native做出反应
 */
public class PreOrderCancelNotify implements NotifyHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "QcsPreOrderCancelNotify";

    @Override
    public boolean handle(Map jsonMap) {
        // A matching installed patch takes over and returns its own result.
        if (PatchProxy.isSupport(new Object[] {jsonMap}, this, changeQuickRedirect, false, "33f510b59e0fc0b9a6f20c8eb96dee39", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[] {jsonMap}, this, changeQuickRedirect, false, "33f510b59e0fc0b9a6f20c8eb96dee39");
        }
        boolean handled = false;
        String notifyName = null;
        if (jsonMap.get("name") != null) {
            notifyName = (String) jsonMap.get("name");
        }
        if ("QCSOrderCenterCancelLinkedOrderNotification".equalsIgnoreCase(notifyName)) {
            Logger.trace(TAG, "q4 flutter,handle cancel pre order notify");
            String orderId = (String) jsonMap.get("orderId");
            OrderCancelNotice notice = new OrderCancelNotice();
            notice.orderId = orderId;
            // true here and false in the current-order handler; apart from the matched name and
            // the log text, this is the only difference between the two cancel paths.
            OrderNoticeDispatcher.getInstance().notifyOrderCanceledFromDart(true, notice);
            handled = true;
        }
        return handled;
    }
}
