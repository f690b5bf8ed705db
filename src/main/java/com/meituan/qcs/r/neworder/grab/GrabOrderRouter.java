/*
 * Decides whether a new grab order should open GrabOrderActivity. openGrabOrder first asks the
 * CommandReceiver singleton whether the order was rejected, then compares its id with
 * OrderManager's ongoing order id. A match on either check is only logged, and an order that
 * passes both starts the activity. The constructor looks up an IMainActivityRouter through
 * ServiceLocator and keeps it in a nullable field.
 */
package com.meituan.qcs.r.neworder.grab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.neworder.AcceptableOrder;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.r.neworder.api.IGrabOrderRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 抢单路由器，用于打开抢单界面。
 */
public class GrabOrderRouter implements IGrabOrderRouter {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Resolved once in the constructor from ServiceLocator and may be null.
     */
    @Nullable
    private IMainActivityRouter mainActivityRouter;

    public GrabOrderRouter() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cf855f46f6842126d03daffdf899d736", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cf855f46f6842126d03daffdf899d736", new Class[0], Void.TYPE);
            return;
        }
        mainActivityRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
    }

    @Override
    public final void openGrabOrder(Context context, AcceptableOrder order) {
        if (PatchProxy.isSupport(new Object[]{context, order}, this, patchRedirect, false, "9f61c27355656ec1f8a90daa1b363d80", 4611686018427387904L, new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, order}, this, patchRedirect, false, "9f61c27355656ec1f8a90daa1b363d80", new Class[]{Context.class, AcceptableOrder.class}, Void.TYPE);
            return;
        }
        CommandReceiver commandReceiver = CommandReceiver.getInstance();
        // Rejection is checked before duplication, so an order that is both rejected and ongoing
        // is logged as rejected.
        if (commandReceiver.isOrderRejected(order)) {
            Logger.log("GrabOrderRouter", "[" + order.orderId + "] rejected");
        } else if (TextUtils.equals(OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_ON_GOING), order.orderId)) {
            Logger.log("GrabOrderRouter", "duplicate [" + order.orderId + "]");
        } else {
            GrabOrderActivity.start(context, order);
        }
    }
}
