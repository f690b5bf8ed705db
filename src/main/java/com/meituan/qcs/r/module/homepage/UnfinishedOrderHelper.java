/*
 * The dialog is built once in the constructor and kept in a public field together with the order
 * id, so callers queue and show it themselves. isShowing and dismiss only wrap that dialog.
 */
package com.meituan.qcs.r.module.homepage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.homepage.mainpage.PageRedirect;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.qcs.uicomponents.widgets.dialog.QcsDialog;
import com.meituan.qcs.uicomponents.widgets.dialog.innerview.TextContentView;

/**
 * The prompt for an order the driver left unfinished: continuing takes the order up again as the
 * going order and opens its waybill page. The caller shows {@link #dialog} (through its queue).
 */
public class UnfinishedOrderHelper {

    public final String orderId;
    public final Dialog dialog;

    public UnfinishedOrderHelper(@NonNull String orderId, @NonNull Activity activity) {
        this.orderId = orderId;
        TextContentView content = new TextContentView(activity);
        content.setContentDetail(R.string.workbench_continue_work_prompt);
        // The click listener captures the activity, which is later handed to the waybill redirect,
        // so the dialog is bound to that activity's lifetime.
        this.dialog = new QcsDialog.Builder(activity, R.string.workbench_dialog_common_title)
                .setCustomViewObject(content)
                .setPositiveTextRes(R.string.workbench_continue_work)
                .setButtonClickListener((d, which) -> onClick(activity, d, which))
                .create();
    }

    private void onClick(Activity activity, DialogInterface d, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            OrderManager.getInstance().clearType(OrderType.TYPE_PRE);
            OrderManager.getInstance().createOrder(orderId,
                    OrderStatus.fromValue(OrderManager.getInstance().getStatusOf(OrderType.TYPE_PRE)),
                    null, OrderType.TYPE_ON_GOING);
            // The waybill page opens only after OrderManager holds the order as the going one.
            PageRedirect.openWaybillInTripPage(activity, orderId, null);
        }
        // This runs for any button, so the dialog closes whether or not the driver continued.
        d.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * isShowing is checked first, so a call on a dialog that was never shown or is already closed
     * does nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
