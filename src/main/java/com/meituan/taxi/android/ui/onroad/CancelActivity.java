/*
 * Screen for cancelling a going order. onCreate reads the order id passed by start, looks the
 * order up in GoingOrderManager, registers as its callback and fetches the cancel info. On success
 * showCancelInfo renders the fault label, the consequence text and three reason buttons. Tapping a
 * reason runs onReasonClicked, which highlights it and stores selectedReason; the confirm button
 * then sends riderCancelOrder, and CancelOrderCallback handles the reply, ending in
 * finishCanceled. The static helpers let the callbacks reach private state, and onDestroy undoes
 * the callback registration and clears the pending request.
 */
package com.meituan.taxi.android.ui.onroad;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.bean.order.cancel.CancelInfo;
import com.meituan.qcs.r.module.homepage.api.IMainActivityRouter;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.GoingOrderManager;
import com.meituan.qcs.r.module.order.going.datasource.remote.IGOrderAPI;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.meituan.taxi.android.utils.Constants;

import java.util.Arrays;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CancelActivity extends BaseActivity implements View.OnClickListener, GoingOrder.OrderCallback {
    /**
     * Log tag, the simple class name, set in the static block below.
     */
    private static String tag;
    public static ChangeQuickRedirect patchRedirect;
    private TextView guiltyText;
    private TextView consequenceText;
    private Button confirmButton;
    private LinearLayout reasonGroup;
    private GoingOrder goingOrder;
    private String orderId;
    /**
     * Holds the cancel-info subscription so onDestroy can clear it.
     */
    private CompositeSubscription subscriptions;
    private CancelInfo cancelInfo;
    /**
     * Label of the highlighted reason button. It is null until onReasonClicked runs, and onClick
     * refuses to send a cancel while it is empty.
     */
    private String selectedReason;
    private int selectedIndex;
    private LoadingLayout loadingView;
    /**
     * Both services come from ServiceLocator in the constructor and may be null; every use checks
     * for that first.
     */
    private IMainActivityRouter mainRouter;
    private IWebViewService webViewService;

    static {
        // Each method here opens with the same PatchProxy check. When isSupport reports a
        // replacement, accessDispatch runs it and the body below is skipped. In this block the
        // else branch sets the log tag.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6ca154cb1644a10c3903f256d376d7bc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6ca154cb1644a10c3903f256d376d7bc", new Class[0], Void.TYPE);
        } else {
            tag = CancelActivity.class.getSimpleName();
        }
    }

    public CancelActivity() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e1183307e10522480f4574345fc8bb33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e1183307e10522480f4574345fc8bb33", new Class[0], Void.TYPE);
            return;
        }
        // Initial state for a fresh screen. selectedIndex starts at 0 even though nothing is
        // highlighted yet, and selectedReason stays null until a tap.
        subscriptions = new CompositeSubscription();
        selectedIndex = 0;
        mainRouter = ServiceLocator.getDefaultService(IMainActivityRouter.class);
        webViewService = ServiceLocator.getDefaultService(IWebViewService.class);
    }

    private void loadCancelInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "84475ddbb1e01a39a7bd0603eac24d34", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "84475ddbb1e01a39a7bd0603eac24d34", new Class[0], Void.TYPE);
            return;
        }
        // Skips the request if onCreate has not yet built the loading view or found the order.
        // onCreate calls this only after both are set.
        if (!(loadingView == null || goingOrder == null || subscriptions == null)) {
            // Covers the content with the loading state. Both callbacks below replace it, either
            // with the content or with an error view.
            loadingView.showLoading();
            // Fetches the reasons on an io thread and delivers the result on the main thread,
            // since both callbacks touch views.
            Observable observable = NetworkServiceProvider.getInstance().getService(IGOrderAPI.class).getCancelReasonList(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            Subscription subscription = observable.subscribe(new ApiCallback<CancelInfo>() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public final void onSuccess(CancelInfo result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, patchRedirect, false, "c8476343658f5182f477347965ba6034", 4611686018427387904L, new Class[]{CancelInfo.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, patchRedirect, false, "c8476343658f5182f477347965ba6034", new Class[]{CancelInfo.class}, Void.TYPE);
                        return;
                    }
                    // Order matters here: cancelInfo must be stored before showCancelInfo runs,
                    // because showCancelInfo does nothing while it is null.
                    CancelActivity.getLoadingView(CancelActivity.this).showContent();
                    CancelActivity.setCancelInfo(CancelActivity.this, result);
                    CancelActivity.showCancelInfo(CancelActivity.this);
                }

                @Override
                public final void onError(ApiException error) {
                    if (PatchProxy.isSupport(new Object[]{error}, this, patchRedirect, false, "85ea0829319573ecea560690b95cb4d3", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{error}, this, patchRedirect, false, "85ea0829319573ecea560690b95cb4d3", new Class[]{ApiException.class}, Void.TYPE);
                    } else {
                        // The error view shows the server message, and its retry runs reload. That
                        // calls loadCancelInfo again, which shows the loading state anew and
                        // repeats the request.
                        CancelActivity.getLoadingView(CancelActivity.this).showError(error.msg, v -> reload(CancelActivity.this));
                    }
                }
            });
            // Tracked so that onDestroy's clear drops a request still in flight, and its callbacks
            // never touch a destroyed screen.
            subscriptions.add(subscription);
        }
    }

    /**
     * Opens the screen for a result, with 2 as the request code given to startActivityForResult.
     * The order id travels as the extra_order_id extra, which onCreate reads back.
     */
    public static void start(Activity ctx, int requestCode, String orderId) {
        if (PatchProxy.isSupport(new Object[]{ctx, new Integer(2), orderId}, null, patchRedirect, true, "a0b48ef25a208eee2b37169391ce76fd", 4611686018427387904L, new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ctx, new Integer(2), orderId}, null, patchRedirect, true, "a0b48ef25a208eee2b37169391ce76fd", new Class[]{Activity.class, Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        Intent starter = new Intent(ctx, CancelActivity.class);
        starter.putExtra("extra_order_id", orderId);
        ctx.startActivityForResult(starter, 2);
    }

    private void addReasonButtons() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7b85f9471d162416ee6364dba8d7791a", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7b85f9471d162416ee6364dba8d7791a", new Class[0], Void.TYPE);
            return;
        }
        // Adds one button per fixed label, three in all, in list order. onReasonClicked later
        // finds the tapped button by its child index in reasonGroup, so this order is the index
        // order.
        for (String col : Arrays.asList(new String[]{"车辆发生事故", "我不想送了", "其他原因"})) {
            // Inflated without a parent and added below, so each button is a fresh view.
            // onReasonClicked casts its background to GradientDrawable, so the layout must give it
            // that type.
            Button button = (Button) getLayoutInflater().inflate(R.layout.widget_cancel_reason, null);
            button.setText(col);
            button.setOnClickListener(PatchProxy.isSupport(new Object[]{this}, null, CancelReasonClickListener.patchRedirect, true, "84fbe56e6c657396992b1e3881fcea04", 4611686018427387904L, new Class[]{CancelActivity.class}, View.OnClickListener.class) ? (View.OnClickListener) PatchProxy.accessDispatch(new Object[]{this}, null, CancelReasonClickListener.patchRedirect, true, "84fbe56e6c657396992b1e3881fcea04", new Class[]{CancelActivity.class}, View.OnClickListener.class) : new CancelReasonClickListener(this));
            reasonGroup.addView(button);
        }
    }

    /**
     * Renders cancelInfo once it is loaded; it returns without changes while cancelInfo is null.
     */
    public static void showCancelInfo(CancelActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "6dbbf7b0e31e8c476612605d18ea3b2d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "6dbbf7b0e31e8c476612605d18ea3b2d", new Class[0], Void.TYPE);
            return;
        }
        if (activity.cancelInfo != null) {
            // Only guiltyType 1 takes the at-fault branch. Any other value gets the other label, a
            // green colour and a hidden consequence.
            boolean isGuilty = activity.cancelInfo.guiltyType == 1;
            SpannableString guiltyHint = new SpannableString(isGuilty ? "有责" : "无责");
            // The colour span covers characters 0 to 2, the whole two-character label: red when at
            // fault, green otherwise.
            guiltyHint.setSpan(new ForegroundColorSpan(isGuilty ? activity.getResources().getColor(R.color.textColorRed) : activity.getResources().getColor(R.color.textColorGreen)), 0, 2, 33);
            // Appended, so the label follows whatever text the layout already gives
            // tv_cancel_guilty.
            activity.guiltyText.append(guiltyHint);
            activity.consequenceText.setText(activity.cancelInfo.consequence);
            // The consequence takes no space when not at fault.
            activity.consequenceText.setVisibility(isGuilty ? View.VISIBLE : View.GONE);
            // Buttons are added only after cancelInfo arrives, so no reason can be chosen while
            // loading or after an error.
            activity.addReasonButtons();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "70d489ee76f3a7ba6412db570884409d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "70d489ee76f3a7ba6412db570884409d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The activity layout is wrapped in a LoadingLayout, which becomes the content view. The
        // loading and error states can therefore cover it, and views inside are still found
        // through findViewById.
        loadingView = new LoadingLayout(this, R.layout.activity_cancel, true);
        setContentView(loadingView);
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "21a5ae1ce512fd2fdf835872a91ca7e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "21a5ae1ce512fd2fdf835872a91ca7e7", new Class[0], Void.TYPE);
        } else {
            reasonGroup = (LinearLayout) findViewById(R.id.cancel_reason_group);
            guiltyText = (TextView) findViewById(R.id.tv_cancel_guilty);
            consequenceText = (TextView) findViewById(R.id.tv_cancel_consequence);
            confirmButton = (Button) findViewById(R.id.btn_cancel_order);
        }
        orderId = getIntent().getStringExtra("extra_order_id");
        // Looks up the live order by the id that start put in the intent.
        goingOrder = GoingOrderManager.getInstance().getOrder(orderId);
        // With no going order for this id there is nothing to cancel. Returning here also skips
        // addCallback, so onDestroy's null check matches.
        if (goingOrder == null) {
            finish();
            return;
        }
        // Paired with removeCallback in onDestroy. Without it the order would keep calling back
        // into a destroyed screen.
        goingOrder.addCallback(this);
        // Started last, once goingOrder is set, because loadCancelInfo returns early without it.
        loadCancelInfo();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "6f6bd38db195c3ea6c03231cf09579e9", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "6f6bd38db195c3ea6c03231cf09579e9", new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Dispatches on view id. Only the confirm button and the rules text are handled; a click
        // on any other view is ignored.
        switch (v.getId()) {
            case R.id.btn_cancel_order:
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f8649fc3ba853ea56e77a119e0315a69", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f8649fc3ba853ea56e77a119e0315a69", new Class[0], Void.TYPE);
                    return;
                } else if (TextUtils.isEmpty(selectedReason)) {
                    Toast.makeText(this, R.string.on_road_toast_plz_choose_reason, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Sends the cancel with the chosen label. CancelOrderCallback receives the
                    // activity both as the screen it owns and as the Context for its base class,
                    // and handles the reply from here.
                    NetworkServiceProvider.getInstance().getService(IGOrderAPI.class).riderCancelOrder(orderId, 0, selectedReason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CancelOrderCallback(this, this));
                    return;
                }
            case R.id.tv_cancel_rules:
                if (webViewService != null) {
                    // Opens the cancel-rules page at the H5 base URL plus "/cancelRule", unless
                    // PatchProxy supplies the string instead.
                    webViewService.openUrl(this, PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.patchRedirect, true, "37a36d703721098781def8295a9a6f57", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.patchRedirect, true, "37a36d703721098781def8295a9a6f57", new Class[0], String.class) : Constants.H5Urls.getBaseUrl() + "/cancelRule");
                    return;
                }
                // Without a web view service the tap only writes a log line.
                Logger.info(tag, "WebViewActivityService is null.");
                return;
            default:
                return;
        }
    }

    @Override
    public final void configureToolbar(TitleBar toolbar) {
        if (PatchProxy.isSupport(new Object[]{toolbar}, this, patchRedirect, false, "787f0829f6bc7453cb8d71debd5972ec", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{toolbar}, this, patchRedirect, false, "787f0829f6bc7453cb8d71debd5972ec", new Class[]{TitleBar.class}, Void.TYPE);
            return;
        }
        super.configureToolbar(toolbar);
        // Shows a back button and the cancel_order title on top of the base configuration.
        toolbar.showBackButton(true).setTitle(R.string.cancel_order);
    }

    @Override
    public final void onOrderAdded(@NonNull GoingOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, patchRedirect, false, "ec0881e5dcd341abb32bc76f1782d2eb", 4611686018427387904L, new Class[]{GoingOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, patchRedirect, false, "ec0881e5dcd341abb32bc76f1782d2eb", new Class[]{GoingOrder.class}, Void.TYPE);
            return;
        }
        // Closes the screen once the order reaches a finished status, except DRIVER_CANCEL, which
        // leaves it open. Closing here sets no result, so the caller of start sees RESULT_CANCELED
        // rather than RESULT_OK.
        if (order.getStatus().isFinished() && order.getStatus() != OrderStatus.DRIVER_CANCEL) {
            finish();
        }
    }

    /**
     * This and the static helpers below give the anonymous callback and CancelOrderCallback access
     * to private state and methods.
     */
    public static void reload(CancelActivity activity) {
        activity.loadCancelInfo();
    }

    /**
     * Stores the info and returns it, so the success callback can store it in one call.
     */
    public static CancelInfo setCancelInfo(CancelActivity activity, CancelInfo info) {
        activity.cancelInfo = info;
        return info;
    }

    public static LoadingLayout getLoadingView(CancelActivity activity) {
        return activity.loadingView;
    }

    /**
     * Drops the callback added in onCreate. goingOrder is null when onCreate finished early.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dd5a4527b929766de03af67aaaf593f2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dd5a4527b929766de03af67aaaf593f2", new Class[0], Void.TYPE);
            return;
        }
        if (goingOrder != null) {
            goingOrder.removeCallback(this);
        }
        // clear unsubscribes the cancel-info request, so a late reply cannot reach the views of a
        // destroyed activity.
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * Shared ending for a cancel that succeeded or that the server reports as already done. It
     * removes the order from GoingOrderManager, sets RESULT_OK for the caller of start, finishes,
     * and opens the main screen.
     */
    public static void finishCanceled(CancelActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, patchRedirect, false, "396974e5508a32ce8fdedbd43cb9e4ff", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, patchRedirect, false, "396974e5508a32ce8fdedbd43cb9e4ff", new Class[0], Void.TYPE);
            return;
        }
        GoingOrderManager.getInstance().removeOrder(activity.orderId);
        // Seen by the caller of start under request code 2.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        if (activity.mainRouter != null) {
            // The main screen is opened only when the router service was found.
            activity.mainRouter.startMainActivity(activity, true);
        }
    }

    public static String getOrderId(CancelActivity activity) {
        return activity.orderId;
    }

    /**
     * Highlights the tapped reason and remembers it. For example, with three buttons, tapping the
     * second gives index 1. Button 1 gets green text and a colorPrimary stroke, buttons 0 and 2
     * get primary text and a divider-coloured stroke, and selectedReason becomes button 1's label.
     */
    public static void onReasonClicked(CancelActivity activity, View view) {
        if (PatchProxy.isSupport(new Object[]{view}, activity, patchRedirect, false, "0e10a40366180c91dedc50a66e5d87e4", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, activity, patchRedirect, false, "0e10a40366180c91dedc50a66e5d87e4", new Class[]{View.class}, Void.TYPE);
            return;
        }
        int i;
        // A view that is not in reasonGroup gives -1. No button then matches, and selectedReason
        // keeps its earlier value.
        int selectedIndex = activity.reasonGroup.indexOfChild(view);
        for (i = 0; i < activity.reasonGroup.getChildCount(); i++) {
            int resColorId;
            Button button = (Button) activity.reasonGroup.getChildAt(i);
            Resources resources = activity.getResources();
            if (i == selectedIndex) {
                resColorId = R.color.textColorGreen;
            } else {
                resColorId = R.color.textColorPrimary;
            }
            button.setTextColor(resources.getColor(resColorId));
            GradientDrawable backgroundDrawable = (GradientDrawable) button.getBackground();
            resources = activity.getResources();
            if (i == selectedIndex) {
                resColorId = R.color.colorPrimary;
            } else {
                resColorId = R.color.background_divider;
            }
            // The stroke is 0.5dp converted to pixels, so it keeps the same width across screen
            // densities.
            backgroundDrawable.setStroke(DensityUtils.dp2px(activity, 0.5f), resources.getColor(resColorId));
            if (selectedIndex == i) {
                activity.selectedReason = button.getText().toString();
            }
        }
        activity.selectedIndex = selectedIndex;
        // Enabled on every tap; onClick still checks selectedReason before sending anything.
        activity.confirmButton.setEnabled(true);
    }
}
