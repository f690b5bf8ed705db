/*
 * Opens the assign-order screen for an incoming AcceptableOrder unless that order is already the
 * ongoing one. openAssignOrder compares order.orderId with the id OrderManager holds for
 * OrderType.TYPE_ON_GOING. A match is only logged as a duplicate; any other order is passed with
 * the context to AssignOrderActivity.start.
 */
package com.meituan.qcs.r.neworder.assign;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.neworder.api.IAssignOrderRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 快派单路由器，用于打开快派订单。
 */
public class AssignOrderRouter implements IAssignOrderRouter {

    /**
     * When this supports a method, PatchProxy.accessDispatch runs in place of that method's local
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public AssignOrderRouter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ade661a5dcec8dee884e35958a0a54a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ade661a5dcec8dee884e35958a0a54a2", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final void openAssignOrder(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, this, patchRedirect, false, "3b57deab0b32c034c7f2bbdb7f7c8a65", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, this, patchRedirect, false, "3b57deab0b32c034c7f2bbdb7f7c8a65", new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE);
            return;
        }
        // TextUtils.equals treats two nulls as equal, so an order with a null orderId is logged as
        // a duplicate when there is no ongoing order id either.
        if (TextUtils.equals(OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING), order.orderId)) {
            Logger.log("AssignOrderRouter", "duplicate [" + order.orderId + "]");
        } else {
            AssignOrderActivity.start(context, order);
        }
    }
}
