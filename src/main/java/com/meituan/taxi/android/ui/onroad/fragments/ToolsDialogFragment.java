/*
 * Shows an in-trip tools dialog with customer service, cancel order and change phone number
 * entries, each shown or hidden by a bit mask. newInstance packs the order and the mask into the
 * arguments. onViewCreated reads the mask to hide each entry or attach its click handler, and
 * onActivityCreated reads the order and sizes the window. onClick reports an analytics event for
 * the chosen entry, opens the matching screen or a nested dialog, and dismisses the tools dialog
 * while allowing state loss. show() falls back to a transaction that tolerates state loss when the
 * normal show throws IllegalStateException.
 */
package com.meituan.taxi.android.ui.onroad.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.r.user.api.baseservice.IDriverInfoManagerService;
import com.meituan.qcs.r.user.api.model.QcsDriver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.report.EventReporter;
import com.meituan.taxi.android.report.ReportHelper;
import com.meituan.taxi.android.ui.onroad.CancelActivity;
import com.meituan.taxi.android.utils.ActivityUtils;
import com.meituan.taxi.android.utils.Constants.H5Urls;
import com.meituan.taxi.android.utils.DialUtils;
import com.meituan.taxi.android.utils.DismissClickListener;
import com.meituan.taxi.android.utils.SubmitClickListener;
import com.meituan.taxi.android.utils.TelNoTextWatcher;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the single click listener for all entries and the close button, and tells them apart by
 * view id in onClick.
 */
public class ToolsDialogFragment extends DialogFragment implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Stays null until onActivityCreated reads it from the arguments. Each click branch checks it
     * before using order data.
     */
    private OrderInfo orderInfo;
    /**
     * Bit mask read from the arguments in onViewCreated: 1 is customer service, 2 is cancel order
     * and 8 is change phone number.
     */
    private int showFlags;
    /**
     * Both services are looked up in the constructor and may be null; onClick checks each one
     * before use.
     */
    private IDriverInfoManagerService driverInfoService;
    private IWebViewService webViewService;

    public ToolsDialogFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9068058a5c52c69385131b9d80ec5710", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9068058a5c52c69385131b9d80ec5710", new Class[0], Void.TYPE);
        } else {
            // Runs for every construction, including when the framework recreates the fragment
            // through this no-argument constructor, so the services do not depend on the
            // arguments.
            this.driverInfoService = ServiceLocator.getDefaultService(IDriverInfoManagerService.class);
            this.webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
        }
    }

    /**
     * Builds the only arguments Bundle this class reads. The order is stored as a Serializable,
     * and the flags are normalised below.
     */
    public static ToolsDialogFragment newInstance(final OrderInfo orderInfo, final int flags) {
        if (PatchProxy.isSupport(new Object[]{orderInfo, new Integer(flags)}, null, patchRedirect, true, "6e02d251b17681866508187988629d30", 4611686018427387904L, new Class[]{OrderInfo.class, Integer.TYPE}, ToolsDialogFragment.class)) {
            return (ToolsDialogFragment) PatchProxy.accessDispatch(new Object[]{orderInfo, new Integer(flags)}, null, patchRedirect, true, "6e02d251b17681866508187988629d30", new Class[]{OrderInfo.class, Integer.TYPE}, ToolsDialogFragment.class);
        }
        final Bundle bundle = new Bundle();
        int showItem = flags;
        // Zero or negative flags become 11, which is 1 + 2 + 8, so all three entries show. Flags
        // of 3 show only customer service and cancel order.
        if (flags <= 0) {
            showItem = 11;
        }
        bundle.putSerializable("extra_order_info", orderInfo);
        bundle.putInt("extra_show_item", showItem);
        final ToolsDialogFragment fragment = new ToolsDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override // android.support.v4.app.Fragment
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "4da07eccd247cc08fbcd464dd2144718", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, "4da07eccd247cc08fbcd464dd2144718", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before the dialog gets its
        // content, which is why it is set here and not later.
        getDialog().requestWindowFeature(1);
        // Back presses and outside touches do not close the dialog; only an entry or the close
        // button dismisses it.
        setCancelable(false);
        return inflater.inflate(R.layout.fragment_tools_dialog, container, false);
    }

    @Override // android.support.v4.app.Fragment
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "a7e66f0ad2c4f9b4d0086be0ccbf706a", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, patchRedirect, false, "a7e66f0ad2c4f9b4d0086be0ccbf706a", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The arguments come from newInstance, where the value is already normalised to a positive
        // mask.
        this.showFlags = getArguments().getInt("extra_show_item");
        // A hidden entry gets no click listener, so onClick can only receive ids of entries
        // allowed by the mask, plus the close button.
        if (hasFlag(1)) {
            view.findViewById(R.id.tv_customer_service).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_customer_service).setVisibility(View.GONE);
        }
        if (hasFlag(2)) {
            view.findViewById(R.id.tv_cancel_order).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_cancel_order).setVisibility(View.GONE);
        }
        if (hasFlag(8)) {
            view.findViewById(R.id.tv_change_tel_no).setOnClickListener(this);
        } else {
            view.findViewById(R.id.tv_change_tel_no).setVisibility(View.GONE);
        }
        // The close button is always wired, whatever the mask.
        view.findViewById(R.id.imgBtn_close).setOnClickListener(this);
    }

    /**
     * Tests a single bit. With a mask of 11 (binary 1011), flag 8 gives 8 and returns true, while
     * flag 4 gives 0 and returns false.
     */
    private boolean hasFlag(final int flag) {
        return (this.showFlags & flag) > 0;
    }

    @Override // android.support.v4.app.DialogFragment
    public void show(final FragmentManager manager, final String tag) {
        if (PatchProxy.isSupport(new Object[]{manager, tag}, this, patchRedirect, false, "9b0497b9a3c8dfef4b3f7d0ce88a0db3", 4611686018427387904L, new Class[]{FragmentManager.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{manager, tag}, this, patchRedirect, false, "9b0497b9a3c8dfef4b3f7d0ce88a0db3", new Class[]{FragmentManager.class, String.class}, Void.TYPE);
            return;
        }
        try {
            // The normal show commits a transaction, which throws IllegalStateException once the
            // host has saved its state.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // The guard on ActivityUtils decides whether the fallback is dispatched there or run
            // inline below.
            if (PatchProxy.isSupport(new Object[]{manager, this, tag}, null, ActivityUtils.patchRedirect, true, "a34884a9df93c67acfc630adfb2b6b02", 4611686018427387904L, new Class[]{FragmentManager.class, DialogFragment.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{manager, this, tag}, null, ActivityUtils.patchRedirect, true, "a34884a9df93c67acfc630adfb2b6b02", new Class[]{FragmentManager.class, DialogFragment.class, String.class}, Void.TYPE);
            } else {
                // Mark the dialog as shown by hand, then add it with a transaction that tolerates state loss.
                try {
                    // Sets private DialogFragment fields by reflection so that the fragment counts
                    // as shown, as a normal show would leave it. A failed field lookup is logged,
                    // and the transaction below still runs.
                    final Field declaredField = DialogFragment.class.getDeclaredField("mDismissed");
                    declaredField.setAccessible(true);
                    declaredField.set(this, false);
                } catch (Exception ex) {
                    Logger.error("dialog_fragment", "", ex);
                }
                try {
                    final Field declaredField = DialogFragment.class.getDeclaredField("mShownByMe");
                    declaredField.setAccessible(true);
                    declaredField.set(this, true);
                } catch (Exception ex) {
                    Logger.error("dialog_fragment", "", ex);
                }
                final FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(this, tag);
                // The add is kept even after state saving, but it can be lost if the activity is
                // recreated before the state is saved again.
                transaction.commitAllowingStateLoss();
            }
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "102ef0b7cdb7dc4ae2efffd2a0e7d207", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "102ef0b7cdb7dc4ae2efffd2a0e7d207", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // The order is read here, after the views exist. It is null if newInstance was given a
        // null order.
        this.orderInfo = (OrderInfo) getArguments().getSerializable("extra_order_info");
        final Dialog dialog = getDialog();
        // The dialog or its window can be null, for example when the fragment is not shown as a
        // dialog; sizing is then skipped.
        if (dialog != null) {
            final Window window = dialog.getWindow();
            if (window != null) {
                // Width is 85% of the screen width, so 1080 px gives 918. The height wraps the
                // content. This runs after super because super.onActivityCreated gives the dialog
                // its content view.
                window.setLayout((int) (DensityUtils.getScreenWidth(getActivity()) * 0.85d), WindowManager.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);
                // The window background is transparent, so only what the inflated layout draws is
                // visible inside the 85% width.
                window.setBackgroundDrawableResource(android.R.color.transparent);
            }
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(final View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "0f6686b4f6812858d4cca7eeca258c91", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "0f6686b4f6812858d4cca7eeca258c91", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each handled branch ends with a return, so only the chosen entry's actions run.
        switch (v.getId()) {
            case R.id.tv_customer_service:
                // The analytics event needs the order, but the customer service page opens whether
                // or not the order exists.
                if (this.orderInfo != null) {
                    final int orderStatus = this.orderInfo.orderStatus;
                    final String orderId = this.orderInfo.orderId;
                    if (PatchProxy.isSupport(new Object[]{new Integer(orderStatus), orderId}, null, ReportHelper.patchRedirect, true, "e0d7e72b9a68816582f2d1b95811df83", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(orderStatus), orderId}, null, ReportHelper.patchRedirect, true, "e0d7e72b9a68816582f2d1b95811df83", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        // Each event carries the city id and order status and is reported against
                        // the order id.
                        final Map<String, Object> map = new HashMap<>();
                        map.put("position_city_id", ReportHelper.getCityId());
                        map.put("status", orderStatus);
                        EventReporter.report("b_F6UbT", orderId, map);
                    }
                }
                // Without the web view service the page is not opened; the attempt is logged and
                // the dialog is still dismissed.
                if (this.webViewService != null) {
                    this.webViewService.openUrl(getActivity(), H5Urls.getCustomerServiceUrl());
                } else {
                    Logger.log("ToolsDialogFragment", "WebViewActivityService is null.");
                }
                // Dismissing with state loss allowed keeps a late click from throwing after the
                // host has saved its state.
                dismissAllowingStateLoss();
                return;
            case R.id.tv_cancel_order:
                // Both the report and the cancellation screen need the order, but the dialog is
                // dismissed either way.
                if (this.orderInfo != null) {
                    final int orderStatus = this.orderInfo.orderStatus;
                    final String orderId = this.orderInfo.orderId;
                    if (PatchProxy.isSupport(new Object[]{new Integer(orderStatus), orderId}, null, ReportHelper.patchRedirect, true, "dea5818ac5c427229e7ee1b25649ed8c", 4611686018427387904L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(orderStatus), orderId}, null, ReportHelper.patchRedirect, true, "dea5818ac5c427229e7ee1b25649ed8c", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    } else {
                        final Map<String, Object> map = new HashMap<>();
                        map.put("position_city_id", ReportHelper.getCityId());
                        map.put("status", orderStatus);
                        EventReporter.report("b_n6WNg", orderId, map);
                    }
                    CancelActivity.start(getActivity(), 2, this.orderInfo.orderId);
                }
                dismissAllowingStateLoss();
                return;
            case R.id.tv_change_tel_no:
                // The order, the activity and the driver service must all be present; if any is
                // missing, nothing happens and this dialog stays open.
                if (this.orderInfo != null && getActivity() != null && this.driverInfoService != null) {
                    final QcsDriver driverInfo = this.driverInfoService.getDriverInfoManager().getDriverInfo();
                    String phone;
                    // Falls back to an empty driver phone when no driver info is available.
                    if (driverInfo != null) {
                        phone = driverInfo.getPhone();
                    } else {
                        phone = "";
                    }
                    final FragmentActivity activity = getActivity();
                    final int orderStatus = this.orderInfo.orderStatus;
                    final String orderId = this.orderInfo.getOrderId();
                    final String virtualPhone = this.orderInfo.virtualPhone;
                    // The DialUtils guard decides whether the phone-change flow is dispatched
                    // there or built inline below.
                    if (PatchProxy.isSupport(new Object[]{activity, new Integer(orderStatus), orderId, phone, virtualPhone}, null, DialUtils.patchRedirect, true, "3f09373f350327f2b80472cc7b21c03d", 4611686018427387904L, new Class[]{FragmentActivity.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{activity, new Integer(orderStatus), orderId, phone, virtualPhone}, null, DialUtils.patchRedirect, true, "3f09373f350327f2b80472cc7b21c03d", new Class[]{FragmentActivity.class, Integer.TYPE, String.class, String.class, String.class}, Void.TYPE);
                    } else if (activity != null) {
                        // The second dialog is built on the activity, not on this fragment, so it
                        // stays up after this fragment dismisses itself below.
                        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_change_tel_no, null);
                        final EditText telNoInput = (EditText) dialogView.findViewById(R.id.tel_no);
                        final TextView submitButton = (TextView) dialogView.findViewById(R.id.btn_submit);
                        final TextView cancelButton = (TextView) dialogView.findViewById(R.id.btn_cancel);
                        final TextView tipsView = (TextView) dialogView.findViewById(R.id.tel_no_change_tips);
                        // The nested dialog also ignores the back key and outside touches, so only
                        // its own buttons act on it.
                        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.SimpleDialog);
                        builder.setView(dialogView).setCancelable(false);
                        final Dialog dialog = builder.create();
                        dialog.setCanceledOnTouchOutside(false);
                        cancelButton.setOnClickListener(new DismissClickListener(activity, dialog));
                        // The submit handler gets the input, order id, status, activity, virtual
                        // phone and dialog; the text watcher gets the tips view, submit button and
                        // input.
                        submitButton.setOnClickListener(new SubmitClickListener(telNoInput, orderId, orderStatus, activity, virtualPhone, dialog));
                        telNoInput.addTextChangedListener(new TelNoTextWatcher(tipsView, submitButton, telNoInput));
                        // The nested dialog is shown only when DialUtils.isActivityAlive reports
                        // that the activity is still alive.
                        if (DialUtils.isActivityAlive(activity)) {
                            dialog.show();
                        }
                    }
                    // Closes the tools dialog once the phone-change dialog has been handled, even
                    // when the activity check stopped it from showing.
                    dismissAllowingStateLoss();
                }
                return;
            case R.id.imgBtn_close:
                dismissAllowingStateLoss();
                return;
            default:
                // Any other id is ignored without dismissing.
                return;
        }
    }
}
