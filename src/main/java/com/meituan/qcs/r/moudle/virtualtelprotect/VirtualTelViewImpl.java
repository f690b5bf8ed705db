/*
 * Drives one phone button for an order. The constructor stores the activity, view and listener and
 * disables the button. bindOrder then builds a VirtualTelPresenter over a
 * VirtualTelRemoteDataSource, attaches to it, enables the button only when the order has a phone
 * number, and installs the click handler. A click either goes through the privacy dialog or calls
 * presenter.requestVirtualTel directly, then tells the listener. showVirtualTel and showErrorCode,
 * the View2 callbacks, open the call dialog or a failure toast on the same activity. The order is
 * constructor, then bindOrder, then detach; before bindOrder, detach has no presenter to reach.
 */
package com.meituan.qcs.r.moudle.virtualtelprotect;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.meituan.android.common.sniffer.MetricsReporter;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.rider.module.base.BasePresenter;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelInfo;
import com.meituan.qcs.r.moudle.virtualtelprotect.api.VirtualTelListener;
import com.meituan.qcs.r.moudle.virtualtelprotect.utils.VirtualTelProtectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VirtualTelViewImpl implements VirtualTelContract.View2 {
    private static final String TAG = "VirtualTelView";
    /**
     * Hook read by the PatchProxy guards of this class's methods; the click listener's guard reads
     * its own field at the anonymous class instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private FragmentActivity activity;
    @NonNull
    private View view;
    @NonNull
    private VirtualTelListener callback;
    /**
     * Stays null until bindOrder runs, which is why detach and the click handler test it.
     */
    private VirtualTelContract.PresenterContract presenter;

    public VirtualTelViewImpl(@NonNull FragmentActivity activity, @NonNull View view, @NonNull VirtualTelListener listener) {
        Object[] objArr = {activity, view, listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports a redirect for this method, accessDispatch gets the
        // arguments and the local body is skipped; most methods here open with this same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "596cd7fecc0cd7205ea56aa0cc92fb6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "596cd7fecc0cd7205ea56aa0cc92fb6e");
            return;
        }
        this.activity = activity;
        this.view = view;
        // Disabled from the start so the button ignores taps until bindOrder has seen a non-empty
        // phone number.
        this.view.setEnabled(false);
        this.callback = listener;
    }

    public void bindOrder(@NonNull VirtualTelInfo orderInfo) {
        Object[] objArr = {orderInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b89fb7e681a35a9fab245f2666ff36e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b89fb7e681a35a9fab245f2666ff36e5");
            return;
        }
        // Each call builds a fresh presenter for this order's id and status and replaces any
        // earlier one, so detach later reaches only the newest presenter.
        this.presenter = new VirtualTelPresenter(this, new VirtualTelRemoteDataSource(), orderInfo.orderId, orderInfo.orderStatus);
        this.presenter.onAttachView(this);
        // TextUtils.isEmpty counts null as empty too; the log and metric strings join fields
        // without a separator, e.g. orderId "42" with status 3 gives "orderId:42order status:3".
        if (TextUtils.isEmpty(orderInfo.phoneNumber)) {
            Logger.trace(TAG, " the virtual phone from orderinfo is empty, orderId is:" + orderInfo.orderId + "order status:" + orderInfo.orderStatus);
            this.view.setEnabled(false);
            MetricsReporter.getInstance().report("qcs_r", "model_virtual_tel", "type_empty_virtual_phone", "orderId:" + orderInfo.orderId + "order status:" + orderInfo.orderStatus);
        } else {
            this.view.setEnabled(true);
        }
        // Installed in both branches and replacing any earlier listener; it captures this call's
        // orderInfo, so clicks always use the latest bound phone number.
        this.view.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                Object[] objArr = {view};
                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                // This guard reads the anonymous class's own changeQuickRedirect, not the outer
                // one.
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8bd90cd1545eb1ca4e253ce8ec249b93", 4611686018427387906L)) {
                    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8bd90cd1545eb1ca4e253ce8ec249b93");
                    return;
                }
                // On first use the dialog comes first; afterwards the presenter is asked directly
                if (PreferenceStore.getDefault().getBoolean("virtual_tel_no_is_first", true)) {
                    // The dialog receives the presenter and the number so it can go on to the
                    // request itself.
                    VirtualTelProtectUtils.showPrivacyDialog(VirtualTelViewImpl.this.activity, VirtualTelViewImpl.this.presenter, orderInfo.phoneNumber);
                } else if (VirtualTelViewImpl.this.presenter != null) {
                    VirtualTelViewImpl.this.presenter.requestVirtualTel(orderInfo.phoneNumber);
                }
                // The listener is told after either branch, even when the presenter was null and
                // no request was made.
                if (VirtualTelViewImpl.this.callback != null) {
                    VirtualTelViewImpl.this.callback.onClick();
                }
            }
        });
    }

    public void detach() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a9f97631a61108dec03689619ed1136", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a9f97631a61108dec03689619ed1136");
            return;
        }
        // Read into a local once; it is null when bindOrder was never called, and then nothing
        // happens.
        VirtualTelContract.PresenterContract presenterContract = this.presenter;
        if (presenterContract != null) {
            presenterContract.onDetachView(this);
        }
    }

    public void setVisibility(int visibility) {
        Object[] objArr = {new Integer(visibility)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "878bccec6dda5e6412b0a0005a5bc590", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "878bccec6dda5e6412b0a0005a5bc590");
            return;
        }
        View view2 = this.view;
        // Checked even though the field is marked @NonNull, so a missing view is skipped without
        // an exception.
        if (view2 != null) {
            view2.setVisibility(visibility);
        }
    }

    public boolean isVisible() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8a39e6fa2484446980081deffeb2384", 4611686018427387904L)) {
            // On a redirect, the dispatched result is unboxed from Boolean and returned in place
            // of the view check.
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8a39e6fa2484446980081deffeb2384")).booleanValue();
        }
        // INVISIBLE and GONE both count as not visible.
        return this.view.getVisibility() == View.VISIBLE;
    }

    /**
     * Deliberately a no-op: the presenter is only ever created and stored by bindOrder.
     */
    @Override
    public void setPresenter(BasePresenter basePresenter) {
    }

    @Override
    public void showVirtualTel(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a076934fa63cf78e38e57c996debe34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a076934fa63cf78e38e57c996debe34");
            return;
        }
        // View2 callback that shows the received number in the make-call dialog on the activity
        // given to the constructor.
        VirtualTelProtectUtils.showMakeCallDialog(this.activity, str);
    }

    @Override
    public void showErrorCode(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "227287f7896894e8010860fb2f449176", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "227287f7896894e8010860fb2f449176");
            return;
        }
        // The error code goes to the toast helper unchanged; mapping it to text is left to
        // VirtualTelProtectUtils.
        VirtualTelProtectUtils.showRequestFailedToast(this.activity, i);
    }
}
