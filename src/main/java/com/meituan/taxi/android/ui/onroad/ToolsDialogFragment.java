/*
 * Shows an in-trip tools dialog that offers customer service, a panel of preset SMS texts for the
 * passenger, and order cancellation. newInstance stores the OrderInfo in the arguments bundle,
 * onCreateView inflates a titleless, non-cancelable layout, onViewCreated binds views and click
 * handlers, and onActivityCreated reads the order back, hides cancellation once the trip has
 * reached DRIVING, and sizes the window. onClick records an event through the host activity and
 * then opens a page, switches panels, starts cancellation or dismisses, while tapping a preset
 * text sends it by SMS.
 */
package com.meituan.taxi.android.ui.onroad;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.OrderInfo;
import com.meituan.taxi.android.model.order.OrderStatus;
import com.meituan.taxi.android.util.AppNavigator;
import com.meituan.taxi.android.util.ScreenUtils;
import com.meituan.taxi.android.util.config.ServiceConfig;
import com.meituan.taxi.android.ui.webview.WebViewActivity;

public class ToolsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * When set, each method here first asks PatchProxy whether it handles that method's id; if it
     * does, the call is dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the tools panel and the SMS panel, switched with showNext when the SMS entry is
     * tapped.
     */
    private ViewAnimator container;
    /**
     * Kept as a field so onActivityCreated, which runs after onViewCreated binds it, can hide it
     * once the order is known.
     */
    private View cancelOrderView;
    /**
     * Read from the arguments in onActivityCreated; while it is null, preset texts and the cancel
     * entry do nothing.
     */
    private OrderInfo orderInfo;

    /**
     * Use this to create the dialog: onActivityCreated calls getArguments() without a null check,
     * so a fragment built with the bare constructor fails there.
     */
    public static ToolsDialogFragment newInstance(OrderInfo orderInfo) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{orderInfo}, null, patchRedirect, true, 8591)) {
            return (ToolsDialogFragment) PatchProxy.accessDispatch(new Object[]{orderInfo}, null, patchRedirect, true, 8591);
        }
        Bundle args = new Bundle();
        args.putSerializable("extra_order_info", orderInfo);
        ToolsDialogFragment fragment = new ToolsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ViewAnimator.showNext moves to the following child and wraps to the first after the last.
     */
    private void showNextPanel() {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 8598)) {
            PatchProxy.accessDispatchVoid(new Object[0], this, patchRedirect, false, 8598);
        } else {
            container.showNext();
        }
    }

    /**
     * The clicked view must be a TextView, and its visible text becomes the SMS body sent to
     * orderInfo.passengerPhone. With no order the tap is ignored and the dialog stays open.
     */
    private void sendTextMessage(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8597)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 8597);
        } else {
            String content = ((TextView) v).getText().toString();
            if (orderInfo != null) {
                AppNavigator.sendSms(getActivity(), orderInfo.passengerPhone, content);
                dismiss();
            }
        }
    }

    /**
     * Events are recorded only when the host is OnRoadActivity; in any other host the click still
     * acts but nothing is tracked.
     */
    private void reportClick(String tag) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{tag}, this, patchRedirect, false, 8596)) {
            PatchProxy.accessDispatchVoid(new Object[]{tag}, this, patchRedirect, false, 8596);
            return;
        }
        Activity activity = getActivity();
        if (activity instanceof OnRoadActivity) {
            ((OnRoadActivity) activity).trackEvent(tag);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, 8594)) {
            PatchProxy.accessDispatchVoid(new Object[]{savedInstanceState}, this, patchRedirect, false, 8594);
        } else {
            super.onActivityCreated(savedInstanceState);
            Bundle bundle = getArguments();
            orderInfo = (OrderInfo) bundle.getSerializable("extra_order_info");
            // Statuses numerically at or above DRIVING hide cancellation; any lower status keeps
            // the entry visible.
            if (orderInfo != null && orderInfo.status >= OrderStatus.DRIVING.getValue()) {
                cancelOrderView.setVisibility(View.GONE);
            }

            Dialog dialog = getDialog();
            if (dialog != null) {
                Window window = dialog.getWindow();
                if (window != null) {
                    // Width is 85% of the screen, truncated to int, so a 1080 px wide screen gives
                    // 918 px; the transparent background leaves only the layout's own drawing
                    // visible.
                    window.setLayout((int) (ScreenUtils.getScreenWidth(getActivity()) * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setBackgroundDrawableResource(android.R.color.transparent);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, 8595)) {
            PatchProxy.accessDispatchVoid(new Object[]{v}, this, patchRedirect, false, 8595);
            return;
        }
        // Each branch records its event before acting, so the event is sent even when the action
        // is then skipped for a missing order.
        switch (v.getId()) {
            case R.id.tv_customer_service:
                reportClick("b_F6UbT");
                WebViewActivity.start(getActivity(), ServiceConfig.getCustomerServiceUrl());
                dismiss();
                break;

            case R.id.tv_sms:
                reportClick("b_PFhl1");
                showNextPanel();
                break;

            case R.id.tv_cancel_order:
                reportClick("b_n6WNg");
                // Without an order the event is still recorded but the dialog stays open.
                if (orderInfo != null) {
                    CancelActivity.start(getActivity(), 2, orderInfo.orderId);
                    dismiss();
                }
                break;

            // Both close buttons, one per panel, only dismiss; because the dialog is not
            // cancelable, back press and outside touches do not close it.
            case R.id.imgBtn_close:
            case R.id.imgBtn_sms_close:
                dismiss();
                break;

            default:
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8592)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 8592);
        }
        // requestWindowFeature must run before the dialog's content is set, so it is done while
        // the view is first created; setCancelable(false) keeps back press and outside touches
        // from dismissing.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_tools_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8593)) {
            PatchProxy.accessDispatchVoid(new Object[]{view, savedInstanceState}, this, patchRedirect, false, 8593);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        container = (ViewAnimator) view.findViewById(R.id.va_container);

        View smsMessageContentView = view.findViewById(R.id.tv_sms);
        smsMessageContentView.setOnClickListener(this);
        View customerServiceView = view.findViewById(R.id.tv_customer_service);
        customerServiceView.setOnClickListener(this);
        cancelOrderView = view.findViewById(R.id.tv_cancel_order);
        cancelOrderView.setOnClickListener(this);
        view.findViewById(R.id.imgBtn_close).setOnClickListener(this);
        view.findViewById(R.id.imgBtn_sms_close).setOnClickListener(this);

        // Each child of the SMS panel sends its own text as a message to the passenger
        LinearLayout smsPanel = (LinearLayout) view.findViewById(R.id.smsPanel);
        // Every child is wired to sendTextMessage, so each one must be a TextView or the cast
        // there fails on tap.
        for (int i = 0; i < smsPanel.getChildCount(); i++) {
            View child = smsPanel.getChildAt(i);
            view.setTag(i);
            child.setOnClickListener(v -> sendTextMessage(v));
        }
    }
}
