/*
 * Fetches one past order by its id and shows it through fragments declared in the activity's
 * layout. start packs the id into the launching intent. onCreate wraps the layout in a
 * LoadingLayout, then initFragmentStore looks up the fragments, reads the id back and calls
 * loadOrderDetail. The request delivers its callbacks on the main thread and is dropped when the
 * activity is destroyed. On success it stores orderInfo and hands off to bindViews, which picks
 * either the cancelled layout or the fee-and-evaluation layout from the order status and sets up
 * the top bar chat. Failures and empty replies show an error whose retry returns through onRetry
 * to loadOrderDetail.
 */
package com.meituan.taxi.android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.ui.bill.OrderFeeDetailFragment;
import com.meituan.taxi.android.ui.evaluation.EvaluationFragment;
import com.meituan.taxi.android.ui.onroad.fragments.ToolsDialogFragment;
import com.meituan.taxi.android.ui.onroad.fragments.TopBarFragment;
import com.meituan.taxi.android.ui.widget.LoadingLayout;
import com.trello.rxlifecycle.ActivityEvent;

import rx.android.schedulers.AndroidSchedulers;

public class HistoryOrderDetailActivity extends BaseActivity implements LoadingLayout.RetryListener {
    /**
     * Patch hook passed to the PatchProxy checks in the activity's methods.
     */
    public static ChangeQuickRedirect redirect;
    private EvaluationFragment evaluationFragment;
    private OrderCancelDetailFragment cancelDetailFragment;
    private OrderFeeDetailFragment feeDetailFragment;
    private FalseOrderInfoFragment falseOrderInfoFragment;
    private LoadingLayout stateLayout;
    private TopBarFragment topBarFragment;
    /**
     * Read from the launching intent by initExtras. It stays null if the extra is missing, and is
     * then sent to the request as it is.
     */
    private String orderId;
    /**
     * The last order loaded. It is null until the first success, and onClick checks it before
     * opening the menu.
     */
    private OrderInfo orderInfo;

    public HistoryOrderDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "2695bcb3fc729b54df92024d0c06849f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "2695bcb3fc729b54df92024d0c06849f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Puts the id under the "extra_order_id" key, which must match the key initExtras reads.
     */
    public static void start(Context context, String orderId) {
        if (PatchProxy.isSupport(new Object[]{context, orderId}, null, redirect, true, "56e512ea945d2884bf5dfc799de73809", 4611686018427387904L, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, orderId}, null, redirect, true, "56e512ea945d2884bf5dfc799de73809", new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, HistoryOrderDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("extra_order_id", orderId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, redirect, false, "613fe93f50189e4be62011bd5841cbb5", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, redirect, false, "613fe93f50189e4be62011bd5841cbb5", new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            // Shows the back arrow and sets the screen title.
            titleBar.setBackVisible(true).setTitle(R.string.history_order_detail);
        }
    }

    @Override
    public final void onRetry() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "1c2f6a2bb39aa6efbc4c59af9d72e534", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "1c2f6a2bb39aa6efbc4c59af9d72e534", new Class[0], Void.TYPE);
        } else {
            // Called from the error view's retry, so a retry reruns the whole load and shows the
            // loading state again.
            loadOrderDetail();
        }
    }

    /**
     * Only the menu icon is handled, and it does nothing until an order has loaded.
     * orderInfo.displayTel decides which second argument ToolsDialogFragment.newInstance receives,
     * for example displayTel true passes 9. Every other view id falls through and returns.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, redirect, false, "7cd1bd2ccd335692d94d018118fce70a", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, redirect, false, "7cd1bd2ccd335692d94d018118fce70a", new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.iv_menu:
                if (this.orderInfo != null) {
                    if (this.orderInfo.displayTel) {
                        // "tools_dialog" is the tag the dialog is registered under in the fragment
                        // manager.
                        ToolsDialogFragment.newInstance(this.orderInfo, 9).show(getSupportFragmentManager(), "tools_dialog");
                        return;
                    } else {
                        ToolsDialogFragment.newInstance(this.orderInfo, 1).show(getSupportFragmentManager(), "tools_dialog");
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, redirect, false, "f7216d76d486566712462f4ceee23047", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, redirect, false, "f7216d76d486566712462f4ceee23047", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The LoadingLayout wraps the page layout so it can switch between loading, error and
        // content states. It must be assigned before initFragmentStore, because loadOrderDetail
        // calls showLoading on it straight away.
        this.stateLayout = new LoadingLayout(this, R.layout.activity_history_order_detail, true);
        setContentView(this.stateLayout);
        // Runs after setContentView so the fragments declared in the layout exist when
        // initFragmentStore looks them up.
        initFragmentStore();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "07f4569214b4e4af26140c965c80eec0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "07f4569214b4e4af26140c965c80eec0", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }

    /**
     * Copies the order id from the intent extras. When there is no intent or no extras, orderId
     * keeps its current value.
     */
    private void initExtras() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "37180d45631c1db3ce2bdbe0a279a9b4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "37180d45631c1db3ce2bdbe0a279a9b4", new Class[0], Void.TYPE);
            return;
        }
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.orderId = extras.getString("extra_order_id");
            }
        }
    }

    private void initFragmentStore() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "8df30f7ca3b2581fcef4aff120c36c12", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "8df30f7ca3b2581fcef4aff120c36c12", new Class[0], Void.TYPE);
            return;
        }
        // Each fragment is cast from its layout id. bindViews and switchContent later call these
        // fields without null checks, so every id must be present in the layout.
        this.topBarFragment = (TopBarFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_top_bar);
        this.evaluationFragment = (EvaluationFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_id_evaluation);
        this.feeDetailFragment = (OrderFeeDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order_fee_detail);
        this.cancelDetailFragment = (OrderCancelDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order_cancel_detail);
        this.falseOrderInfoFragment = (FalseOrderInfoFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_false_order_info);
        // Order matters here: the id has to be read before the request that sends it.
        initExtras();
        loadOrderDetail();
    }

    private void loadOrderDetail() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "12f90d773545c4a2d22c6d1ae14339c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "12f90d773545c4a2d22c6d1ae14339c0", new Class[0], Void.TYPE);
            return;
        }
        // Shows the loading state first. Each outcome below replaces it, either with the content
        // or with an error.
        this.stateLayout.showLoading();
        // observeOn moves both callbacks to the main thread so they can touch views.
        // bindUntilEvent(DESTROY) ends the subscription when the activity is destroyed, so no
        // result reaches a destroyed screen.
        NetworkServiceProvider.getInstance().create(IOrderService.class).getOrderDetail(this.orderId).observeOn(AndroidSchedulers.mainThread()).compose(this.<OrderInfo>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new ApiCallback<OrderInfo>() {
            public static ChangeQuickRedirect redirect;

            @Override
            public final void onSuccess(OrderInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, redirect, false, "f49a00c2556eda58635dc0c89cd89670", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, redirect, false, "f49a00c2556eda58635dc0c89cd89670", new Class[]{OrderInfo.class}, Void.TYPE);
                    return;
                }
                // The order is stored in the field before bindViews runs, because bindViews reads
                // it from there. A null info still reaches bindViews, which then shows the no-data
                // error.
                HistoryOrderDetailActivity.this.orderInfo = info;
                HistoryOrderDetailActivity.bindViews(HistoryOrderDetailActivity.this);
            }

            @Override
            public final void onError(ApiException apiException) {
                if (PatchProxy.isSupport(new Object[]{apiException}, this, redirect, false, "786949ddc3c43a2cd85c3fe23945079b", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{apiException}, this, redirect, false, "786949ddc3c43a2cd85c3fe23945079b", new Class[]{ApiException.class}, Void.TYPE);
                    return;
                }
                // Uses the server's message when there is one and falls back to the generic
                // request-failed string when msg is null or empty. The activity is passed as the
                // retry listener.
                HistoryOrderDetailActivity.this.stateLayout.showError(TextUtils.isEmpty(apiException.msg) ? HistoryOrderDetailActivity.this.getString(R.string.net_request_failed) : apiException.msg, HistoryOrderDetailActivity.this);
            }
        });
    }

    /**
     * Fills the screen from orderInfo. The top bar comes first, then the status-dependent
     * fragments and the false-order hint, and showContent runs last so the content is revealed
     * only after binding. With no order it shows the no-data error, which can also be retried.
     */
    public static void bindViews(HistoryOrderDetailActivity historyOrderDetailActivity) {
        if (PatchProxy.isSupport(new Object[0], historyOrderDetailActivity, redirect, false, "d6feaaa0755f63f100022582c256c690", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], historyOrderDetailActivity, redirect, false, "d6feaaa0755f63f100022582c256c690", new Class[0], Void.TYPE);
        } else if (historyOrderDetailActivity.orderInfo != null) {
            historyOrderDetailActivity.topBarFragment.updateOrderInfo(historyOrderDetailActivity.orderInfo);
            OrderInfo orderInfo = historyOrderDetailActivity.orderInfo;
            if (PatchProxy.isSupport(new Object[]{orderInfo}, historyOrderDetailActivity, redirect, false, "41588f9831849b4096b57b60cd484444", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{orderInfo}, historyOrderDetailActivity, redirect, false, "41588f9831849b4096b57b60cd484444", new Class[]{OrderInfo.class}, Void.TYPE);
            } else {
                // Only status 3 takes the cancelled layout; every other status shows fees and
                // evaluation. For statuses 1 and 2 the chat argument depends on displayTel, so
                // status 1 with displayTel false passes 5. Status 3 and any unlisted status pass
                // 2.
                switch (orderInfo.orderStatus) {
                    case 1:
                        historyOrderDetailActivity.switchContent(false);
                        historyOrderDetailActivity.topBarFragment.initChat(historyOrderDetailActivity.orderId, orderInfo.displayTel ? 3 : 5);
                        break;
                    case 2:
                        historyOrderDetailActivity.switchContent(false);
                        historyOrderDetailActivity.topBarFragment.initChat(historyOrderDetailActivity.orderId, orderInfo.displayTel ? 4 : 2);
                        break;
                    case 3:
                        historyOrderDetailActivity.switchContent(true);
                        historyOrderDetailActivity.topBarFragment.initChat(historyOrderDetailActivity.orderId, 2);
                        break;
                    default:
                        historyOrderDetailActivity.switchContent(false);
                        historyOrderDetailActivity.topBarFragment.initChat(historyOrderDetailActivity.orderId, 2);
                        break;
                }
                // Runs after the switch for every status, including cancelled orders.
                historyOrderDetailActivity.falseOrderInfoFragment.showHint(orderInfo.falseOrderInfo);
            }
            historyOrderDetailActivity.stateLayout.showContent();
        } else {
            historyOrderDetailActivity.stateLayout.showError(historyOrderDetailActivity.getString(R.string.net_request_no_data), historyOrderDetailActivity);
        }
    }

    /**
     * Static accessor that exposes the private state layout of the given activity.
     */
    public static LoadingLayout getStateLayout(HistoryOrderDetailActivity historyOrderDetailActivity) {
        return historyOrderDetailActivity.stateLayout;
    }

    /**
     * Hides one group before showing the other, so only the cancel details or only the fee and
     * evaluation pair end up visible. It reads this.orderInfo, so it is valid only after a
     * successful load has stored a non-null order.
     */
    private void switchContent(boolean cancelled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(cancelled ? (byte) 1 : (byte) 0)}, this, redirect, false, "3eb38a9ce018b12a706875a8ac951416", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(cancelled ? (byte) 1 : (byte) 0)}, this, redirect, false, "3eb38a9ce018b12a706875a8ac951416", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (cancelled) {
            hideFragments(this.feeDetailFragment, this.evaluationFragment);
            showFragments(this.cancelDetailFragment);
            this.cancelDetailFragment.showCancelBySystem(this.orderInfo);
        } else {
            hideFragments(this.cancelDetailFragment);
            showFragments(this.feeDetailFragment, this.evaluationFragment);
            this.feeDetailFragment.setOrderInfo(this.orderInfo);
            // With no review on the order, the evaluation fragment is given only the order id.
            // Otherwise it is handed the existing review to display.
            if (this.orderInfo.reviewInfo == null) {
                this.evaluationFragment.setOrderId(this.orderInfo.orderId);
            } else {
                this.evaluationFragment.showEvaluation(this.orderInfo.reviewInfo);
            }
        }
    }

    /**
     * Shows every given fragment in one transaction committed here. With no arguments it commits
     * an empty transaction.
     */
    private void showFragments(Fragment... fragments) {
        if (PatchProxy.isSupport(new Object[]{fragments}, this, redirect, false, "74345455c198ff87cfc5cf581509e3f1", 4611686018427387904L, new Class[]{Fragment[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragments}, this, redirect, false, "74345455c198ff87cfc5cf581509e3f1", new Class[]{Fragment[].class}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Mirror of showFragments: hides every given fragment in one transaction committed here.
     */
    private void hideFragments(Fragment... fragments) {
        if (PatchProxy.isSupport(new Object[]{fragments}, this, redirect, false, "6f21fdde37dc75ce1ce25e01ba9f3204", 4611686018427387904L, new Class[]{Fragment[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fragments}, this, redirect, false, "6f21fdde37dc75ce1ce25e01ba9f3204", new Class[]{Fragment[].class}, Void.TYPE);
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.hide(fragment);
        }
        transaction.commit();
    }
}
