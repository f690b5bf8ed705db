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
 * Cash counterpart of CollectActivity$3. It re-enables alreadyButton instead of the total button.
 */
public final class CollectActivity$4 extends ApiCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final CollectActivity activity;

    public CollectActivity$4(CollectActivity collectActivity) {
        super();
        this.activity = collectActivity;
    }

    @Override
    public final void onError(ApiException reason) {
        if (PatchProxy.isSupport(new Object[]{reason}, this, changeQuickRedirect, false, "7fba04ea8d765cac125b3c414a066546", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reason}, this, changeQuickRedirect, false, "7fba04ea8d765cac125b3c414a066546", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // On failure: log under the same "sendpay" tag, show a long toast, and allow the cash
        // confirmation to be retried.
        Logger.error("sendpay", "send pay offline error:", reason);
        Toast.makeText(activity, R.string.bill_collect_fee_fail, 1).show();
        CollectActivity.getAlreadyButton(activity).setEnabled(true);
    }

    @Override
    public final void onSuccess(Object result) {
        // Handled like the online path: a null info or window opens the bill detail, otherwise the
        // warning dialog is queued.
        FraudPaymentInfo info = (FraudPaymentInfo) result;//线下收款
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "8e5bd3d8c53111b09b5b08ca9c1857de", 4611686018427387904L, new Class[]{FraudPaymentInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "8e5bd3d8c53111b09b5b08ca9c1857de", new Class[]{FraudPaymentInfo.class}, Void.TYPE);
            return;
        }
        CollectActivity.showFraudWarning(activity, info);
        CollectActivity.getAlreadyButton(activity).setEnabled(true);
    }
}
