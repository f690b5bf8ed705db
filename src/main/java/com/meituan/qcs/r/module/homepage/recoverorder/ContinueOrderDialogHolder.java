/*
 * Prompts the driver to continue work on an order, reporting an end statistic when shown and a
 * resume statistic on confirmation. The holder is built without an order id, so setOrderId must be
 * called before the callbacks or confirmation can refer to a real order. A positive click clears
 * pre-type orders, creates the on-going order and opens its waybill page. Every click then
 * dismisses the holder, which unregisters it and removes it from the queue under the
 * CONTINUE_ORDER tag.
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
import com.meituan.qcs.r.module.homepage.workbench.WorkbenchStatistics;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;

public class ContinueOrderDialogHolder extends BaseOrderDialogHolder {
    private static final String TAG = "OrderRecoverDialogHolder";

    public ContinueOrderDialogHolder(@NonNull Activity activity, @NonNull DialogQueue dialogQueue) {
        // Uses the constructor without an id, so orderId is null until setOrderId runs.
        super(activity, dialogQueue);
    }

    @Override
    public QcsDialog createDialog(String orderId, @NonNull Activity activity) {
        TextContentView textContentView = new TextContentView(activity);
        textContentView.setContentDetail(R.string.workbench_continue_work_prompt);
        return new QcsDialog.Builder(activity, R.string.workbench_dialog_common_title)
                .setCustomViewObject(textContentView)
                .setPositiveTextRes(R.string.workbench_continue_work)
                .setButtonClickListener((d, w) -> {
                    // orderId is read from the field when clicked, not when the dialog is built,
                    // so a value set later by setOrderId is used.
                    onRecoverConfirmed(activity, d, w);
                })
                .create();
    }

    private void onRecoverConfirmed(Activity activity, DialogInterface dialog, int which) {
        // Any other button skips the restore and only closes the dialog.
        if(which == DialogInterface.BUTTON_POSITIVE){
            Logger.trace(TAG, "click recover order dialog : " + orderId);
            WorkbenchStatistics.getInstance().reportResume();
            OrderManager.getInstance().clearType(OrderType.TYPE_PRE);
            OrderManager.getInstance().createOrder(orderId,
                    OrderStatus.fromValue(OrderManager.getInstance().getStatusOf(OrderType.TYPE_PRE)),
                    null, OrderType.TYPE_ON_GOING);
            PageRedirect.openWaybillInTripPage(activity, orderId, null);
        }
        // Runs for every button, positive or not, so the dialog always leaves the queue and stops
        // listening after a click.
        dismiss();
    }

    /**
     * Until this runs, matchesOrderId returns false and onOrderUpdate and onOrderEnd never match,
     * because they compare against a null id.
     */
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        super.onShow(dialog);
        // End is reported once the prompt appears, and resume is reported only on a positive click.
        WorkbenchStatistics.getInstance().reportEnd();
    }

    @Override
    public boolean enqueueDialog() {
        // The tag must match the one passed to remove in removeFromQueue, or dismiss would not
        // take this dialog out of the queue.
        return dialogQueue.enqueue(dialog, DialogQueue.DialogTag.CONTINUE_ORDER);
    }

    @Override
    public void removeFromQueue() {
        dialogQueue.remove(DialogQueue.DialogTag.CONTINUE_ORDER);
    }
}
