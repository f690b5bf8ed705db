/*
 * Base for order-related prompts that go through a shared DialogQueue and close themselves when
 * their order ends or finishes. The constructor builds the dialog through the subclass's
 * createDialog and attaches this holder as its show and dismiss listener. tryShow enqueues the
 * dialog and, only if that succeeds, subscribes to on-going order callbacks. dismiss unsubscribes
 * and removes the dialog from the queue by its subclass tag, and onDismiss also unsubscribes.
 */
package com.meituan.qcs.r.module.homepage.recoverorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;

public abstract class BaseOrderDialogHolder implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, OrderManager.OrderStateCallback {

    private static final String TAG = "BaseOrderDialogHolder";
    /**
     * Created once in the constructor and never replaced.
     */
    @NonNull
    protected QcsDialog dialog;
    @NonNull
    protected DialogQueue dialogQueue;
    /**
     * Stays null after the two-argument constructor until a subclass assigns it. Null or empty
     * never matches an order.
     */
    @NonNull
    protected String orderId;

    public BaseOrderDialogHolder(@NonNull Activity activity, @NonNull DialogQueue dialogQueue) {
        this.dialogQueue = dialogQueue;
        // createDialog runs inside this constructor, before any subclass field initialisers, so
        // implementations must not depend on subclass state. Here it receives an empty string as
        // the id.
        this.dialog = createDialog("", activity);
        this.dialog.setOnDismissListener(this);
        this.dialog.setOnShowListener(this);
    }

    public BaseOrderDialogHolder(@NonNull String orderId, @NonNull Activity activity, @NonNull DialogQueue dialogQueue) {
        this.orderId = orderId;
        this.dialogQueue = dialogQueue;
        // orderId is assigned first, so createDialog already sees it set on this holder.
        this.dialog = createDialog(orderId, activity);
        this.dialog.setOnDismissListener(this);
        this.dialog.setOnShowListener(this);
    }

    public abstract QcsDialog createDialog(String orderId, @NonNull Activity activity);

    public abstract boolean enqueueDialog();

    public abstract void removeFromQueue();

    @Override
    public void onShow(DialogInterface dialog) {
        Logger.trace(TAG, "onShow");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.trace(TAG, "onDismiss");
        // Covers dialogs closed by the user or by the queue, so a closed dialog stops receiving
        // order events.
        OrderManager.getInstance().unregisterCallback(this, OrderType.TYPE_ON_GOING);
    }

    /**
     * 尝试显示弹窗
     * @return 最终是否会挂起弹窗
     */
    public boolean tryShow(){
        //当前加入弹窗队列
        boolean isInQueue = enqueueDialog();
        if (isInQueue) {
            // A dialog the queue rejected is never subscribed, so it leaves nothing to unregister.
            OrderManager.getInstance().registerCallback(this, OrderType.TYPE_ON_GOING);
        }
        return isInQueue;
    }
    /**
     * 强制消失弹窗
     */
    public void dismiss(){
        OrderManager.getInstance().unregisterCallback(this, OrderType.TYPE_ON_GOING);
        removeFromQueue();
    }
    /**
     * 判断订单ID是否是匹配的
     * @param currentOrderID 订单ID
     * @return 订单ID是否匹配
     */
    public boolean matchesOrderId(String currentOrderID) {
        Logger.trace(TAG, "orderId in BaseOrderDialogHolder" + orderId);
        // TextUtils.isEmpty treats null as empty, so an unset id returns false without a null
        // check. For example, "A1" against "A1" is true, and null against "A1" is false.
        return !TextUtils.isEmpty(orderId) && this.orderId.equals(currentOrderID);
    }

    /**
     * 持有者状态，弹窗已显示
     *
     * @return 弹窗是否显示中
     */
    public boolean isShowing() {
        return dialog.isShowing();
    }

    @Override
    public void onOrderUpdate(@NonNull GoingOrder order) {
        // An order that is still running with the same id leaves the dialog up. Only a finished
        // status closes it. With orderId null, equals returns false.
        if (order.getOrderId().equals(orderId) && order.getStatus().isFinished()) {
            dismiss();
        }
    }

    @Override
    public void onOrderStart(@NonNull GoingOrder order) {
        // do nothing
    }

    @Override
    public void onOrderEnd(@NonNull GoingOrder order) {
        // Any end event for the matching order closes the dialog, whatever its status.
        if (order.getOrderId().equals(orderId)) {
            dismiss();
        }
    }
}
