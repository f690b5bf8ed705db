package com.meituan.taxi.android.ui.bill;

import android.content.DialogInterface;

import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.taxi.android.network.api.IPayService;
import com.trello.rxlifecycle.FragmentEvent;

import rx.android.schedulers.AndroidSchedulers;

/**
 * The "cash received" answer of the fee screen's reminder: the order is reported paid offline,
 * and the fee screen shows it paid by cash once the server agrees.
 */
final class CashConfirmFactory {

    private CashConfirmFactory() {
    }

    static DialogInterface.OnClickListener create(OrderFeeDetailFragment fragment) {
        return (dialog, which) -> {
            dialog.dismiss();
            NetworkServiceProvider.getInstance().getService(IPayService.class)
                    .payedoffLine(fragment.orderInfo.orderId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
                    .subscribe(new OrderFeeDetailFragment.CashConfirmCallback(fragment, fragment.getActivity()));
        };
    }
}
