/*
 * Shows a prompt about a newly assigned order through the shared dialog queue under the
 * NEW_ASSIGN_ORDER tag. Confirming closes the holder, registers the order with OrderManager as an
 * on-going order of unknown status, and opens the in-trip waybill page for it. Registering for
 * order callbacks and unregistering from them are handled by the base class.
 */
package com.meituan.qcs.r.module.homepage.recoverorder;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.r.module.homepage.mainpage.PageRedirect;
import com.meituan.qcs.r.module.homepage.utils.DialogQueue;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;

/**
 * Always built with an order id, so matchesOrderId and the order callbacks work from construction.
 */
public class AssignOrderDialogHolder extends BaseOrderDialogHolder {
    private static final String TAG = "OrderRecoverDialogHolder";

    public AssignOrderDialogHolder(@NonNull String orderId, @NonNull Activity activity, @NonNull DialogQueue dialogQueue) {
        super(orderId, activity, dialogQueue);
    }

    @Override
    public QcsDialog createDialog(String orderId, @NonNull Activity activity) {
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(R.string.workbench_new_assign_order);
        return new QcsDialog.Builder(activity, R.string.workbench_dialog_common_title)
                .setCustomViewObject(textContentView)
                .setPositiveTextRes(R.string.workbench_start_new_order)
                .setButtonClickListener((d, w) -> {
                    // Runs for any button click, because the `which` value is not checked.
                    onAssignConfirmed(orderId, activity, d, w);
                })
                .create();
    }

    private void onAssignConfirmed(String orderId, Activity activity, DialogInterface dialog, int which) {
        Logger.trace(TAG, "click assign-order-dialog:" + orderId);
        // Unregisters the callbacks before createOrder, so order events raised by creating the
        // order do not reach this holder.
        dismiss();
        OrderManager.getInstance().createOrder(orderId, OrderStatus.UNKNOWN, null, OrderType.TYPE_ON_GOING);
        PageRedirect.openWaybillInTripPage(activity, orderId, null);
    }

    @Override
    public boolean enqueueDialog() {
        // The boolean result decides in tryShow whether this holder subscribes to on-going order
        // callbacks.
        return dialogQueue.enqueue(dialog, DialogQueue.DialogTag.NEW_ASSIGN_ORDER);
    }

    @Override
    public void removeFromQueue() {
        dialogQueue.remove(DialogQueue.DialogTag.NEW_ASSIGN_ORDER);
    }
}
