package com.meituan.taxi.android.ui.bill;

import android.content.DialogInterface;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.network.api.IPayService;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The "cash received" answer of the collect screen's reminder: the order is reported paid
 * offline; the answer (or its failure) reaches CollectActivity.CashPayCallback, which frees the button again.
 */
final class ConfirmReceivedClick {

    private ConfirmReceivedClick() {
    }

    static DialogInterface.OnClickListener create(CollectActivity activity) {
        return (dialog, which) -> {
            dialog.dismiss();
            activity.alreadyButton.setEnabled(false);
            NetworkServiceProvider.getInstance().getService(IPayService.class)
                    .payedoffLine(activity.goingOrder.getOrderId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CollectActivity.CashPayCallback(activity));
        };
    }
}
