package com.meituan.taxi.android.ui.bill;

import android.content.DialogInterface;

/**
 * The "not received" answer of the fee screen's reminder: reported, and the reminder closes.
 */
final class NotReceivedListenerProvider {

    private NotReceivedListenerProvider() {
    }

    static DialogInterface.OnClickListener provide() {
        return OrderFeeDetailFragment::onCashConfirmClick;
    }
}
