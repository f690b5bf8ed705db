/*
 * Handles a cancellation notice on the Flutter home page by rebinding order ids in the shared
 * OrderManager singleton, without calling the parent CancelOrderView's version. The constructor
 * only forwards the activity, dialog queue and presenter to the parent. On a notice, the cancelled
 * order id is bound under the ongoing type. When it also matches the id currently bound under the
 * pre-order type, it is bound under that type as well.
 */
package com.meituan.qcs.r.module.homepage.homeflutterimpl;

import android.app.Activity;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.cancel.OrderCancelNotice;
import com.meituan.qcs.r.module.homepage.mainpage.CancelOrderView;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchContract;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FlutterCancelOrderView extends CancelOrderView {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "FlutterCancelOderView";

    /**
     * The parent constructor has to run first, so the PatchProxy check can only come after it;
     * when that check applies, the remaining body, empty here, is skipped.
     */
    public FlutterCancelOrderView(Activity context, DialogQueue dialogQueue, WorkbenchContract.Presenter presenter){
        super(context, dialogQueue, presenter);
        if (PatchProxy.isSupport(new Object[]{context,dialogQueue,presenter}, this, patchRedirect, false, "ca6bfe7f87a93014691a27442c498873", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,dialogQueue,presenter},this,patchRedirect,false,"ca6bfe7f87a93014691a27442c498873");
            return;
        }
    }

    @Override
    public void cancelOngoingOrder(OrderCancelNotice orderCancelNotice) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // body below does not run.
        if (PatchProxy.isSupport(new Object[]{orderCancelNotice}, this, patchRedirect, false, "e1bed3047ceeac206c30e337461cf2ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{orderCancelNotice},this,patchRedirect,false,"e1bed3047ceeac206c30e337461cf2ea");
            return;
        }
        // This binding runs without any check, so a null or empty id is still passed to
        // OrderManager here. A null notice throws at this line. Only the pre-order rebinding below
        // is guarded.
        OrderManager.getInstance().bindOrder(orderCancelNotice.orderId, OrderType.TYPE_ON_GOING);
        // Looked up by type after the ongoing binding, so this is whatever id is bound as TYPE_PRE
        // at this moment.
        final String preOrderId = OrderManager.getInstance().getOrderIdOf(OrderType.TYPE_PRE);
        //Tip 根据preOrderId与cancelOrderId是否相等,判断是否绑定清空order
        if (!TextUtils.isEmpty(orderCancelNotice.orderId) && orderCancelNotice.orderId.equals(preOrderId)) {
            Logger.trace(TAG, "preOrderId : " + preOrderId + "cancelOrderId: " + orderCancelNotice.orderId);
            OrderManager.getInstance().bindOrder(orderCancelNotice.orderId, OrderType.TYPE_PRE);

        }
    }
}
