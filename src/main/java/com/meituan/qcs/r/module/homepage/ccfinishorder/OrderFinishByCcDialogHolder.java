/*
 * Builds and schedules the dialog telling the driver that customer service finished an order, and
 * adjusts local order and rest state around it. The constructor builds a dialog whose text and
 * buttons depend on whether the order carries a nextOrder, and registers the holder as its show
 * and dismiss listener. show() places the dialog in the shared DialogQueue under the
 * ORDER_FINISH_BY_CC tag, moves the pre-order into the ongoing slot of OrderManager, and starts
 * the rest controller when there is no next order. onDismiss turns that rest state off again.
 * Button clicks open either the in-trip page for the next order or the history detail of the
 * finished one, and both paths leave the queue through dismiss().
 */
package com.meituan.qcs.r.module.homepage.ccfinishorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.qcs.r.module.homepage.IHomePageConfig;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.HomePageManager;
import com.meituan.qcs.r.module.homepage.mainpage.PageRedirect;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class OrderFinishByCcDialogHolder implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "OrderFinishByCCDialogHolder";
    private DialogQueue dialogQueue;
    /**
     * Created once in the constructor. offerToQueue and both listeners work with this single
     * instance.
     */
    private QcsDialog dialog;
    private OrderInfo orderInfo;
    /**
     * Looked up from ServiceLocator and possibly null, which is why the history-detail button
     * checks it before use.
     */
    private IFlutterRouter flutterRouter;

    public OrderFinishByCcDialogHolder(@NonNull Activity activity, @NonNull DialogQueue dialogQueue2, @NonNull OrderInfo orderInfo2) {
        Object[] objArr = {activity, dialogQueue2, orderInfo2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a1c1fc0f5aed1b095247db08d527de6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a1c1fc0f5aed1b095247db08d527de6");
            return;
        }
        // orderInfo must be assigned before createDialog runs, because createDialog reads
        // this.orderInfo.nextOrder to choose the layout.
        this.flutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        this.orderInfo = orderInfo2;
        this.dialogQueue = dialogQueue2;
        this.dialog = createDialog(activity);
        this.dialog.setOnDismissListener(this);
        this.dialog.setOnShowListener(this);
    }

    public QcsDialog createDialog(@NonNull Activity activity) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect2, false, "df02046982f0e12abcf35decb12c5da2", 4611686018427387904L)) {
            return (QcsDialog) PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect2, false, "df02046982f0e12abcf35decb12c5da2");
        }
        // orderInfo is dereferenced here without a null check, so a non-null order is a hard
        // precondition of construction.
        OrderInfo orderInfo2 = this.orderInfo;
        // When a next order exists, the dialog has only a positive button, which takes the driver
        // on to that order.
        if (orderInfo2.nextOrder != null) {
            Logger.trace(TAG, "close by cc createDialog has nextOrder");
            TextContentView textContentView = new TextContentView(activity);
            textContentView.setContentDetail(R.string.order_finish_by_cc_pre_order_content);
            return new QcsDialog.Builder(activity, R.string.order_finish_by_cc_title).setCustomViewObject(textContentView)
                    .setPositiveTextRes(R.string.order_finish_by_cc_pre_order_positive)
                    .setButtonClickListener((dialogInterface, i) -> onPreOrderDialogClick(activity, dialogInterface, i)).create();
        }
        Logger.trace(TAG, "close by cc createDialog no nextOrder");
        TextContentView textContentView2 = new TextContentView(activity);
        textContentView2.setContentDetail(R.string.order_finish_by_cc_normal_order_content);
        // Without a next order there are two buttons. The negative one opens the finished order's
        // history detail, and the positive one only closes the dialog.
        return new QcsDialog.Builder(activity, R.string.order_finish_by_cc_title).setCustomViewObject(textContentView2)
                .setNegativeTextRes(R.string.order_finish_by_cc_normal_order_negative)
                .setPositiveTextRes(R.string.order_finish_by_cc_normal_order_positive)
                .setButtonClickListener((dialogInterface, i) -> onNormalOrderDialogClick(activity, dialogInterface, i)).create();
    }

    private void onPreOrderDialogClick(Activity activity, DialogInterface dialogInterface, int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, dialogInterface, new Integer(i)}, this, changeQuickRedirect2, false, "c1a5df7c447b3dfb9922b5274fdc5beb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogInterface, new Integer(i)}, this, changeQuickRedirect2, false, "c1a5df7c447b3dfb9922b5274fdc5beb");
            return;
        }
        Logger.trace(TAG, "close by cc go to new order");
        // Leaves the queue before navigating, so the dialog is no longer queued whatever the
        // lookup below finds.
        dismiss();
        // Reads the ongoing slot, which show() refills from the pre-order when
        // isFeatureFOneEnabled is off. If the slot is empty, only an error is logged and no page
        // opens.
        GoingOrder order = OrderManager.getInstance().getOrder(OrderType.TYPE_ON_GOING);
        if (order == null) {
            Logger.error(TAG, "close by cc order is null");
        } else {
            PageRedirect.openWaybillInTripPage(activity, order.getOrderId(), null);
        }
    }

    private void onNormalOrderDialogClick(Activity activity, DialogInterface dialogInterface, int i) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{activity, dialogInterface, new Integer(i)}, this, changeQuickRedirect2, false, "04f31e500c81c4fcaf2ce52128c190b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, dialogInterface, new Integer(i)}, this, changeQuickRedirect2, false, "04f31e500c81c4fcaf2ce52128c190b3");
            return;
        }
        // -2 is DialogInterface.BUTTON_NEGATIVE
        if (i == -2 && this.flutterRouter != null) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("orderId", this.orderInfo.orderId);
            this.flutterRouter.startFlutterActivity(activity, "historyOrderDetail", "", hashMap);
        }
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
    }

    public boolean show() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "df2310991a7807e6a1633a148904bedd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "df2310991a7807e6a1633a148904bedd")).booleanValue();
        }
        // The return value reflects only whether the queue accepted the dialog. The order and rest
        // changes below run even when it did not.
        boolean offered = offerToQueue();
        IHomePageConfig.HomeFeatureFlags pageConfig = HomePageManager.getInstance().getPageConfig();
        // With no page config the ongoing slot is left untouched. Only a non-null config with the
        // feature off triggers the move.
        if (pageConfig != null && !pageConfig.isFeatureFOneEnabled()) {
            // Move the pre-order, if any, into the ongoing slot
            GoingOrder order = OrderManager.getInstance().getOrder(OrderType.TYPE_PRE);
            // The pre-order is read before either slot is cleared, because clearType(TYPE_PRE)
            // below would otherwise discard it. The new ongoing entry keeps the pre-order's id and
            // status.
            OrderManager.getInstance().clearType(OrderType.TYPE_ON_GOING);
            if (order != null) {
                Logger.trace(TAG, "close by cc preOrder Id:" + order.getOrderId());
                OrderManager.getInstance().createOrder(order.getOrderId(), order.getStatus(), null, OrderType.TYPE_ON_GOING);
            }
        }
        // The pre-order slot is emptied on every call, whether or not it was moved.
        OrderManager.getInstance().clearType(OrderType.TYPE_PRE);
        OrderInfo orderInfo2 = this.orderInfo;
        // Rest mode starts only when the driver has no next order. onDismiss checks the same
        // condition to switch it off, so the two stay paired.
        if (orderInfo2 != null && orderInfo2.nextOrder == null) {
            DriverRestController.getInstance().start();
        }
        return offered;
    }

    public void dismiss() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "89eacf4fc469c199f4250135b2e8b2ea", 4611686018427387904L)) {
            // Removal is by tag, so it affects whatever the queue holds under ORDER_FINISH_BY_CC.
            removeFromQueue();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "89eacf4fc469c199f4250135b2e8b2ea");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{dialogInterface}, this, changeQuickRedirect2, false, "818602051c41f0ada035fe29973125cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface}, this, changeQuickRedirect2, false, "818602051c41f0ada035fe29973125cd");
            return;
        }
        OrderInfo orderInfo2 = this.orderInfo;
        if (orderInfo2 != null && orderInfo2.nextOrder == null) {
            // The result of driverRestOff is ignored through ApiCallback.empty(), and polling
            // stops even if that request fails.
            DriverRestController.getInstance().driverRestOff().subscribe(ApiCallback.empty());
            DriverRestController.getInstance().stopPolling();
        }
    }

    public boolean offerToQueue() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "9ff01acbb4a06b90a7614bfcdab04255", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "9ff01acbb4a06b90a7614bfcdab04255")).booleanValue();
        }
        // The boolean returned by the queue is what show() hands back to its caller.
        return this.dialogQueue.offer(this.dialog, DialogQueue.DialogTag.ORDER_FINISH_BY_CC);
    }

    public void removeFromQueue() {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect2, false, "79308a9e74cb568521e3dfed4bdbff33", 4611686018427387904L)) {
            this.dialogQueue.remove(DialogQueue.DialogTag.ORDER_FINISH_BY_CC);
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect2, false, "79308a9e74cb568521e3dfed4bdbff33");
        }
    }

    public boolean isNextOrder(String str) {
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect2, false, "5343b8f0972f215ebbd9f2e4c11de582", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect2, false, "5343b8f0972f215ebbd9f2e4c11de582")).booleanValue();
        }
        OrderInfo orderInfo2 = this.orderInfo;
        // With no order, or no next order, nothing can match.
        if (orderInfo2 == null || orderInfo2.nextOrder == null) {
            return false;
        }
        Logger.trace(TAG, "close by cc orderId:" + str + ",next orderId:" + this.orderInfo.nextOrder.orderId);
        // TextUtils.equals also treats two nulls as equal. For example, a nextOrder id of "A" with
        // str "A" gives true, and str "B" gives false.
        return TextUtils.equals(str, this.orderInfo.nextOrder.orderId);
    }
}
