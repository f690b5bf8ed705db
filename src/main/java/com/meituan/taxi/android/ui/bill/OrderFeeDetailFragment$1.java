package com.meituan.taxi.android.ui.bill;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.NetworkCallback;

/**
 * Submission callback bound to one fragment. On success it switches that fragment to the
 * paid-by-cash layout.
 */
public final class OrderFeeDetailFragment$1 extends NetworkCallback<Object> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final OrderFeeDetailFragment fragment;

    public OrderFeeDetailFragment$1(OrderFeeDetailFragment orderFeeDetailFragment, Activity activity) {
        super(activity);
        this.fragment = orderFeeDetailFragment;
    }

    @Override // com.meituan.taxi.android.network.NetworkCallback
    public final String getLoadingMessage() {
        // The loading text is read from the fragment, so the fragment must still be attached when
        // the request starts.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93977d9c35da7a1a068a6990504f80ce", RobustBitConfig.DEFAULT_VALUE, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93977d9c35da7a1a068a6990504f80ce", new Class[0], String.class) : this.fragment.getString(R.string.progress_submitting);
    }

    @Override // com.meituan.taxi.android.network.NetworkCallback
    public final void onFailure(ApiException apiException) {
        if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "61a47c1d4bbe740620a7582cac7ab308", RobustBitConfig.DEFAULT_VALUE, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "61a47c1d4bbe740620a7582cac7ab308", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        String string = this.fragment.getString(R.string.net_request_failed);
        // Shows the server message when there is one. A null exception or an empty msg falls back
        // to the generic failure text. 0 is Toast.LENGTH_SHORT.
        Toast.makeText(this.fragment.getContext(), (apiException == null || TextUtils.isEmpty(apiException.msg)) ? string : apiException.msg, 0).show();
    }

    @Override // com.meituan.taxi.android.network.NetworkCallback
    public final void onSuccess(Object obj) {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e084f76060bbaa5524081a03b3ba9e45", RobustBitConfig.DEFAULT_VALUE, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e084f76060bbaa5524081a03b3ba9e45", new Class[]{Object.class}, Void.TYPE);
        } else {
            // Uses the static helper, which always renders the paid, paid-by-cash layout.
            OrderFeeDetailFragment.refreshAsPaid(this.fragment, true, true);
        }
    }
}
