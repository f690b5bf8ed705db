/*
 * Shows an order's fee summary: the total fee, a paid or unpaid label, a button for recording a
 * cash payment, and a dropdown list of price items under the total. onViewCreated binds the views
 * and wires clicks, and setOrderInfo must come after it, because it writes the total text and
 * calls updatePaymentViews to pick which views are visible. Tapping the total container opens the
 * PriceListPopup below it and turns the arrow up; the popup's dismiss listener is this fragment,
 * and onDismiss turns the arrow back down. The cash button opens a confirmation dialog, and
 * CashConfirmCallback turns a successful response into the paid-in-cash layout or a failure into a
 * toast. Most methods first offer their call to PatchProxy and run their own body only when
 * isSupport returns false.
 */
package com.meituan.taxi.android.ui.bill;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.bean.order.pay.PayInfo;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.widgets.SimpleDialogBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.RobustBitConfig;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.NetworkCallback;
import com.meituan.taxi.android.report.EventReporter;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.ui.base.BaseFragment;
import com.meituan.taxi.android.ui.widget.PriceListPopup;

public class OrderFeeDetailFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Static redirect slot passed to every PatchProxy check in this class; when isSupport reports
     * true, the call goes to accessDispatch instead of the local body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only by setOrderInfo, and only after both the order and its payInfo were checked
     * non-null.
     */
    OrderInfo orderInfo;
    private TextView paymentStatusText;
    private TextView totalFeesText;
    private LinearLayout totalMoneyContainer;
    private ImageView arrowImage;
    private TextView paidByCashText;
    private Button payByCashButton;
    /**
     * Null until setOrderInfo accepts an order; a fresh popup replaces it on each accepted call,
     * so the container click is ignored before then.
     */
    private PriceListPopup priceListPopup;

    public OrderFeeDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43c97226852b1e6763d710f7e0dc2a10", RobustBitConfig.DEFAULT_VALUE, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43c97226852b1e6763d710f7e0dc2a10", new Class[0], Void.TYPE);
        }
    }

    /**
     * Static, with the shape of a DialogInterface click handler, so the patch check passes null as
     * the target and true as the static flag. It reports an event and then closes the dialog.
     */
    public static void onCashConfirmClick(DialogInterface dialogInterface, int i) {
        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, null, changeQuickRedirect, true, "ca953acf99fc0537e966c037ea6c3189", RobustBitConfig.DEFAULT_VALUE, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, null, changeQuickRedirect, true, "ca953acf99fc0537e966c037ea6c3189", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // The report step has its own redirect through ReportHelper's slot; only when that does
        // not apply does EventReporter.report send the fixed ids.
        if (PatchProxy.isSupport(new Object[0], null, ReportHelper.changeQuickRedirect, true, "49ea839920141d875255b680932c14de", RobustBitConfig.DEFAULT_VALUE, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, ReportHelper.changeQuickRedirect, true, "49ea839920141d875255b680932c14de", new Class[0], Void.TYPE);
        } else {
            EventReporter.report("b_p3g6xj1t", "c_tq6b3918", "");
        }
        // Runs after either branch of the report check, so the dialog closes whether or not the
        // report was redirected.
        dialogInterface.dismiss();
    }

    /**
     * Passes true, true whatever its own flags are, so the fragment always switches to the
     * paid-in-cash layout: green paid label, cash note shown, total container and cash button
     * hidden.
     */
    public static void refreshAsPaid(OrderFeeDetailFragment orderFeeDetailFragment, boolean z, boolean z2) {
        orderFeeDetailFragment.updatePaymentViews(true, true);
    }

    /**
     * Sets the status text and colour and the visibility of the total container, the cash button
     * and the paid-by-cash note. Each branch assigns all three visibilities, so the result never
     * depends on the previous state. Needs the views bound in
     * onViewCreated and an attached activity for the colour lookup.
     */
    private void updatePaymentViews(boolean z, boolean z2) {
        // Both booleans are boxed as bytes, 1 or 0, for the patch argument array.
        if (PatchProxy.isSupport(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ebc8b0489a0385303178e7706ebc1b59", RobustBitConfig.DEFAULT_VALUE, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(z ? (byte) 1 : (byte) 0), new Byte(z2 ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "ebc8b0489a0385303178e7706ebc1b59", new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The first flag selects the paid label in green; the second then chooses between the cash
        // note and the total container.
        if (z) {
            this.paymentStatusText.setText(R.string.bill_detail_has_been_paid);
            this.paymentStatusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorGreenDark));
            if (z2) {
                this.totalMoneyContainer.setVisibility(View.GONE);
                this.payByCashButton.setVisibility(View.GONE);
                this.paidByCashText.setVisibility(View.VISIBLE);
                return;
            }
            this.totalMoneyContainer.setVisibility(View.VISIBLE);
            this.payByCashButton.setVisibility(View.GONE);
            this.paidByCashText.setVisibility(View.GONE);
            return;
        }
        // Unpaid: the cash button and the total stay visible and the label turns red. The second
        // flag has no effect here.
        this.payByCashButton.setVisibility(View.VISIBLE);
        this.paidByCashText.setVisibility(View.GONE);
        this.totalMoneyContainer.setVisibility(View.VISIBLE);
        this.paymentStatusText.setText(R.string.bill_detail_is_unpaid);
        this.paymentStatusText.setTextColor(ContextCompat.getColor(getActivity(), R.color.textColorRed));
    }

    /**
     * Ignores null input. Otherwise it stores the order, fills the total, sets the payment views
     * and rebuilds the price popup. It writes to totalFeesText, so calling it before onViewCreated
     * fails on the unbound view.
     */
    public final void setOrderInfo(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "ab05853a253cbe3fce034c816c66a796", RobustBitConfig.DEFAULT_VALUE, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "ab05853a253cbe3fce034c816c66a796", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
        }
        // A null order or payInfo leaves everything as it was, including any earlier order and
        // popup.
        if (orderInfo == null || orderInfo.payInfo == null) {
            return;
        }
        this.orderInfo = orderInfo;
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "117dcadc1ead783dce40af317de3b7ad", RobustBitConfig.DEFAULT_VALUE, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "117dcadc1ead783dce40af317de3b7ad", new Class[]{OrderInfo.class}, Void.TYPE);
        } else {
            // Starts at zero and adds totalFee, so a totalFee of 12.5 is passed as 12.5 to the fee
            // format string.
            double d = 0.0d;
            if (orderInfo != null && orderInfo.payInfo != null) {
                d = 0.0d + orderInfo.payInfo.totalFee;
            }
            this.totalFeesText.setText(getString(R.string.bill_detail_total_fee_precision, Double.valueOf(d)));
        }
        // Example: payStatus equal to PAY_SUCCESS's value with payMode 2 shows the cash note;
        // PAY_SUCCESS with any other payMode shows the total; any other status shows the cash
        // button whatever the payMode.
        updatePaymentViews(orderInfo.payInfo.payStatus == PayInfo.PayStatus.PAY_SUCCESS.getvalue(), orderInfo.payInfo.payMode == 2);
        // Built from the order's priceShowList with the current activity, so the fragment must be
        // attached when this runs.
        this.priceListPopup = new PriceListPopup(getActivity(), orderInfo.priceShowList);
        PriceListPopup priceListPopup = this.priceListPopup;
        // Makes this fragment the popup's dismiss listener, which is how onDismiss later resets
        // the arrow.
        if (PatchProxy.isSupport(new Object[]{this}, priceListPopup, PriceListPopup.changeQuickRedirect, false, "f02192ea7d6f526fae3406ec00f39f72", RobustBitConfig.DEFAULT_VALUE, new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{this}, priceListPopup, PriceListPopup.changeQuickRedirect, false, "f02192ea7d6f526fae3406ec00f39f72", new Class[]{PopupWindow.OnDismissListener.class}, Void.TYPE);
        } else {
            priceListPopup.popupWindow.setOnDismissListener(this);
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "14b57c8c2570635cd6a83948039c66d8", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "14b57c8c2570635cd6a83948039c66d8", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the cash button and the total container have this fragment as their click listener,
        // both set in onViewCreated.
        switch (view.getId()) {
            case R.id.btn_pay_by_cash:
                onPayByCashClick();
                return;
            case R.id.ll_total_money_container:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86f0414f8c9e5fb61a936d91ae2cc440", RobustBitConfig.DEFAULT_VALUE, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86f0414f8c9e5fb61a936d91ae2cc440", new Class[0], Void.TYPE);
                    return;
                }
                if (this.priceListPopup == null) {
                    return;
                }
                // The popup opens only when it is not already showing; the showing check can
                // itself be redirected through PriceListPopup's slot.
                if (PatchProxy.isSupport(new Object[0], this.priceListPopup, PriceListPopup.changeQuickRedirect, false, "8df4e896083e9e65147c69c1aad4210e", RobustBitConfig.DEFAULT_VALUE, new Class[0], Boolean.TYPE) ? !((Boolean) PatchProxy.accessDispatch(new Object[0], this.priceListPopup, PriceListPopup.changeQuickRedirect, false, "8df4e896083e9e65147c69c1aad4210e", new Class[0], Boolean.TYPE)).booleanValue() : !this.priceListPopup.popupWindow.isShowing()) {
                    PriceListPopup popup = this.priceListPopup;
                    View anchor = this.totalMoneyContainer;
                    if (PatchProxy.isSupport(new Object[]{anchor}, popup, PriceListPopup.changeQuickRedirect, false, "321505879314533c86036c4e473577df", RobustBitConfig.DEFAULT_VALUE, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{anchor}, popup, PriceListPopup.changeQuickRedirect, false, "321505879314533c86036c4e473577df", new Class[]{View.class}, Void.TYPE);
                    } else if (popup.popupWindow != null) {
                        // Example: an anchor 200 wide and a popup 600 wide give an x offset of
                        // -(300 - 100) = -200, so both centres sit at 100. Integer division drops
                        // half a pixel from odd widths.
                        int anchorWidth = anchor.getWidth();
                        int popupWidth = popup.popupWindow.getWidth();
                        // centre the popup horizontally below the container
                        popup.popupWindow.showAsDropDown(anchor, -(popupWidth / 2 - anchorWidth / 2), 0);
                    }
                    // The arrow stays up until the popup's dismissal calls onDismiss.
                    this.arrowImage.setImageResource(R.drawable.ic_arrow_up);
                    return;
                }
                // A tap while the popup is showing changes nothing, and the arrow stays up.
                return;
            default:
                return;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        return PatchProxy.isSupport(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "d8950ffa7b5d399adcc8184ef23d0b53", RobustBitConfig.DEFAULT_VALUE, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, "d8950ffa7b5d399adcc8184ef23d0b53", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : layoutInflater.inflate(R.layout.fragment_order_fee_detail, viewGroup, false);
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ed85b4483a6f6c23969de43c338bf28", RobustBitConfig.DEFAULT_VALUE, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ed85b4483a6f6c23969de43c338bf28", new Class[0], Void.TYPE);
        } else {
            // Runs on every dismissal of the popup, since setOrderInfo registered this fragment as
            // its listener.
            this.arrowImage.setImageResource(R.drawable.ic_arrow_down);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{view, bundle}, this, changeQuickRedirect, false, "23a15c812f22485be7da27aed007e27b", RobustBitConfig.DEFAULT_VALUE, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, bundle}, this, changeQuickRedirect, false, "23a15c812f22485be7da27aed007e27b", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        // The base class runs first, then the views are looked up in the inflated layout.
        super.onViewCreated(view, bundle);
        this.paymentStatusText = (TextView) view.findViewById(R.id.tv_payment_status);
        this.totalFeesText = (TextView) view.findViewById(R.id.tv_total_fees);
        this.totalMoneyContainer = (LinearLayout) view.findViewById(R.id.ll_total_money_container);
        // Container taps go to onClick, which opens the price popup.
        this.totalMoneyContainer.setOnClickListener(this);
        this.arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
        this.paidByCashText = (TextView) view.findViewById(R.id.tv_has_been_paid_by_cash);
        this.payByCashButton = (Button) view.findViewById(R.id.btn_pay_by_cash);
        // Button taps go to onClick, which calls onPayByCashClick.
        this.payByCashButton.setOnClickListener(this);
    }

    public void onPayByCashClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17c825fcc64dc32b5f0cfd9ec0372b4f", RobustBitConfig.DEFAULT_VALUE, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17c825fcc64dc32b5f0cfd9ec0372b4f", new Class[0], Void.TYPE);
        } else {
            // Builds the confirmation dialog on the current activity. The negative button,
            // labelled as received, takes the listener from CashConfirmFactory for this fragment;
            // the positive button, labelled as not received, takes the one from
            // NotReceivedListenerProvider.
            new SimpleDialogBuilder(getActivity()).setTitle(R.string.payment_reminder).setMessage(R.string.confirm_cash_received).setNegativeButton(R.string.confirm_received, CashConfirmFactory.create(this)).setPositiveButton(R.string.not_received, NotReceivedListenerProvider.provide()).create().show();
        }
    }

    /**
     * Network callback for the cash confirmation. It holds the fragment so that its results can
     * show a toast or refresh the payment views.
     */
    static final class CashConfirmCallback extends NetworkCallback<Object> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final OrderFeeDetailFragment fragment;

        public CashConfirmCallback(OrderFeeDetailFragment orderFeeDetailFragment, Activity activity) {
            super(activity);
            this.fragment = orderFeeDetailFragment;
        }

        @Override // com.meituan.taxi.android.network.NetworkCallback
        public final String getLoadingMessage() {
            // Text shown while the request runs, read through the fragment's resources.
            return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "93977d9c35da7a1a068a6990504f80ce", RobustBitConfig.DEFAULT_VALUE, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "93977d9c35da7a1a068a6990504f80ce", new Class[0], String.class) : this.fragment.getString(R.string.progress_submitting);
        }

        @Override // com.meituan.taxi.android.network.NetworkCallback
        public final void onFailure(ApiException apiException) {
            if (PatchProxy.isSupport(new Object[]{apiException}, this, changeQuickRedirect, false, "61a47c1d4bbe740620a7582cac7ab308", RobustBitConfig.DEFAULT_VALUE, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{apiException}, this, changeQuickRedirect, false, "61a47c1d4bbe740620a7582cac7ab308", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            String string = this.fragment.getString(R.string.net_request_failed);
            // Uses the server's msg when present, otherwise the generic failure text; 0 is
            // Toast.LENGTH_SHORT.
            Toast.makeText(this.fragment.getContext(), (apiException == null || TextUtils.isEmpty(apiException.msg)) ? string : apiException.msg, 0).show();
        }

        @Override // com.meituan.taxi.android.network.NetworkCallback
        public final void onSuccess(Object obj) {
            if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, "e084f76060bbaa5524081a03b3ba9e45", RobustBitConfig.DEFAULT_VALUE, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, "e084f76060bbaa5524081a03b3ba9e45", new Class[]{Object.class}, Void.TYPE);
            } else {
                // The response body is not read; any success switches the fragment to the
                // paid-in-cash layout.
                OrderFeeDetailFragment.refreshAsPaid(this.fragment, true, true);
            }
        }
    }
}
