/*
 * Binds three OrderPushType values to the classes their payloads are read into, through
 * CommonPushFacade.bindType, when init is called.
 */
package com.meituan.qcs.commonpush;

import com.meituan.qcs.commonpush.interfaces.IPushTypeAnnotationHandler;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.bean.order.push.OrderPushType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Registers the order push types of the bean module (OrderPushType): a new and a continuous order
 * carry an AcceptableOrder, a cancellation an OrderCancelNotice.
 */
public class PushTypeAnnotationHandler_4b6c63380e7e3a1a7b935c13308e0c8a implements IPushTypeAnnotationHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init() {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // instead, and the return skips every binding below on that path.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4b6c63380e7e3a1a7b935c13308e0c8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4b6c63380e7e3a1a7b935c13308e0c8a");
            return;
        }
        // A new order and a continuous order share AcceptableOrder. Only a cancellation is read as
        // OrderCancelNotice.
        CommonPushFacade.bindType(OrderPushType.NEW_ORDER, AcceptableOrder.class);
        CommonPushFacade.bindType(OrderPushType.NEW_CONTINUOUS_ORDER, AcceptableOrder.class);
        CommonPushFacade.bindType(OrderPushType.CANCEL_ORDER, OrderCancelNotice.class);
    }
}
