/*
 * On a click, the typed number is stripped of spaces and sent with the order id. The input dialog
 * closes at once without waiting for the reply. The reply is handled on the main thread and always
 * ends in the call dialog.
 */
package com.meituan.taxi.android.utils;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.taxi.android.model.chat.VirtualTelInfo;
import com.meituan.taxi.android.network.api.IChatService;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Submits the driver's new number: the order's virtual number is asked for anew with it, and the
 * call dialog offers the number the server gives (the one the order had when it gives none or fails).
 */
public final class SubmitClickListener implements View.OnClickListener {
    private final EditText input;
    private final String orderId;
    private final int orderStatus;
    private final FragmentActivity activity;
    private final String virtualPhone;
    private final Dialog dialog;

    public SubmitClickListener(EditText input, String orderId, int orderStatus, FragmentActivity activity,
                               String virtualPhone, Dialog dialog) {
        this.input = input;
        this.orderId = orderId;
        this.orderStatus = orderStatus;
        this.activity = activity;
        this.virtualPhone = virtualPhone;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Removes every space, so a number shown as "138 1234 5678" is sent as "13812345678".
        String phone = input.getText().toString().replace(" ", "");
        Logger.info("virtual_tel", "change driver phone, order " + orderId + ", status " + orderStatus);
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // dialogs they open must be shown.
        NetworkServiceProvider.getInstance().getService(IChatService.class).getVirtualTelNo(orderId, phone)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<VirtualTelInfo>() {
                    @Override
                    public void onSuccess(VirtualTelInfo info) {
                        // A null reply, or a null or empty virtualNumber, falls back to the number
                        // the order already had.
                        boolean given = info != null && info.virtualNumber != null && !info.virtualNumber.isEmpty();
                        VirtualTelProtectUtils.showMakeCallDialog(activity, given ? info.virtualNumber : virtualPhone);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // A failed request still offers a call, through the order's existing
                        // virtual number.
                        VirtualTelProtectUtils.showMakeCallDialog(activity, virtualPhone);
                    }
                });
        // Runs right after subscribing, before any reply arrives; the dismiss is skipped once the
        // screen is finishing or destroyed.
        if (DialUtils.isActivityAlive(activity)) {
            dialog.dismiss();
        }
    }
}
