package com.meituan.taxi.android.ui.bill;

import android.widget.Toast;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.bean.order.pay.taxi.FraudPaymentInfo;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;

/**
 * Receives the result of the online sendPay started from the total button. Both outcomes re-enable
 * that button so collection can be retried.
 */
public final class CollectActivity$3 extends ApiCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CollectActivity activity;

    public CollectActivity$3(CollectActivity collectActivity) {
        super();
        this.activity = collectActivity;
    }

    @Override
    public final void onError(ApiException reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "738062ecaae689ede2b5415582ecc697", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "738062ecaae689ede2b5415582ecc697", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // On failure: log the reason, show a long toast, and let the driver tap the total again.
        Logger.error("sendpay", "send pay online error:", reason);
        Toast.makeText(activity, R.string.bill_collect_fee_fail, 1).show();
        CollectActivity.getTotalView(activity).setEnabled(true);
    }

    @Override
    public final void onSuccess(Object result) {
        // result is taken as FraudPaymentInfo or null. A null info opens the bill detail inside
        // showFraudWarning.
        FraudPaymentInfo info = (FraudPaymentInfo) result;//在线支付成功
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "ea1a78c4eb5e0a159a43b4f8285d3bfe", 4611686018427387904L, new Class[]{FraudPaymentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "ea1a78c4eb5e0a159a43b4f8285d3bfe", new Class[]{FraudPaymentInfo.class}, Void.TYPE);
            return;
        }
        // The warning or bill detail is shown first, then the total button is re-enabled.
        CollectActivity.showFraudWarning(activity, info);
        CollectActivity.getTotalView(activity).setEnabled(true);
    }
}
