/*
 * Shows the user's past orders as a list grouped by day with sticky day headers, loaded 40 at a
 * time. A pull-down resets page to 1 and replaces the list, while a pull-up advances page when
 * hasMore allows and appends. Both send the request through initToolbar, whose result reaches
 * HistoryOrderCallback on the main thread and is routed to the static onLoadSucceeded or
 * onLoadFailed. Those two read and update the shared state page, hasMore, refreshing and
 * dayOrders, so each pull handler must set refreshing and page before sending. Each method first
 * lets PatchProxy take the call and runs its own body only if it does not.
 */
package com.meituan.taxi.android.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.network.NetworkServiceProvider;
import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;
import com.meituan.qcs.r.module.toolkit.DensityUtils;
import com.meituan.qcs.r.module.widgets.PullToStickyHeadRefreshRecyclerView;
import com.meituan.qcs.rider.module.widgets.CommonDividerDecoration;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.DayHistoryOrder;
import com.meituan.taxi.android.model.order.HistoryOrder;
import com.meituan.taxi.android.model.order.HistoryOrderEntry;
import com.meituan.taxi.android.network.api.IOrderService;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class HistoryOrderActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<RecyclerView>, HistoryOrderAdapter.OnOrderClickListener {
    /**
     * Static and handed unchanged to every PatchProxy check here, including the static handlers
     * that pass the activity explicitly.
     */
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Receives dayOrders in updateAdapter and reports order taps back through onOrderClick.
     */
    private HistoryOrderAdapter adapter;

    PullToStickyHeadRefreshRecyclerView pullRefreshView;
    private TextView emptyPrompt;

    /**
     * Inner rather than static, so its callbacks reach the activity through
     * HistoryOrderActivity.this; it only unpacks the result and forwards it to the activity's
     * static handlers.
     */
    class HistoryOrderCallback extends ApiCallback {
        public static ChangeQuickRedirect quickRedirect;

        HistoryOrderCallback() {
        }

        @Override
        public final void onError(ApiException exception) {
            if (PatchProxy.isSupport(new Object[]{exception}, this, quickRedirect, false, "1a8043ef3d8bed2bde3619e00571b6d6", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{exception}, this, quickRedirect, false, "1a8043ef3d8bed2bde3619e00571b6d6", new Class[]{ApiException.class}, Void.TYPE);
                return;
            }
            HistoryOrderActivity.onLoadFailed(HistoryOrderActivity.this, exception);
        }

        @Override
        public final void onSuccess(Object result) {
            // The result is cast before anything else, so a response of another type throws
            // ClassCastException here.
            HistoryOrderEntry historyOrderEntry = (HistoryOrderEntry) result;
            if (PatchProxy.isSupport(new Object[]{historyOrderEntry}, this, quickRedirect, false, "4ee03b2beee8c468c9520294f8d09000", 4611686018427387904L, new Class[]{HistoryOrderEntry.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{historyOrderEntry}, this, quickRedirect, false, "4ee03b2beee8c468c9520294f8d09000", new Class[]{HistoryOrderEntry.class}, Void.TYPE);
                return;
            }
            HistoryOrderActivity.onLoadSucceeded(HistoryOrderActivity.this, historyOrderEntry);
        }
    }

    private RecyclerView recyclerView;

    /**
     * Kept so updateAdapter can clear its cached headers after the data changes.
     */
    private StickyRecyclerHeadersDecoration headerDecoration;
    /**
     * Null until the first non-empty refresh; from then on, every later page is merged into this
     * list.
     */
    private List<DayHistoryOrder> dayOrders;
    /**
     * One-based number of the last requested page: 1 from the constructor, reset on pull-down,
     * moved forward on pull-up and moved back when that pull-up load fails.
     */
    private int page;
    /**
     * Set from the last successful response and false until one arrives, so a pull-up before any
     * success leaves page unchanged.
     */
    private boolean hasMore;
    /**
     * True for a pull-down load and false for a pull-up load; the callbacks use it to choose
     * between replacing and appending.
     */
    private boolean refreshing;

    public HistoryOrderActivity() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "044c1eb0222019c8009cb018bbb48a9e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "044c1eb0222019c8009cb018bbb48a9e", new Class[0], Void.TYPE);
        } else {
            page = 1;
        }
    }

    /**
     * Sends the history request for the current page with a page size of 40. Callers must set page
     * and refreshing first, because the callbacks read both when the response arrives.
     */
    private void initToolbar() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "c1bc1c99f137b5fdbe26fc8845cd545f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "c1bc1c99f137b5fdbe26fc8845cd545f", new Class[0], Void.TYPE);
            return;
        }
        // observeOn moves the callbacks to the main thread, which they need because they touch
        // views, and bindUntilEvent drops the subscription at DESTROY, so no callback runs on a
        // destroyed activity.
        NetworkServiceProvider.getInstance().getService(IOrderService.class).getOrderHistory(40, this.page).observeOn(AndroidSchedulers.mainThread()).compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new HistoryOrderCallback());
    }

    /**
     * Shows the server message, or the generic failure text, and stops the pull indicator;
     * hasMore, refreshing and the list stay as they were.
     */
    public static void onLoadFailed(HistoryOrderActivity activity, ApiException exception) {
        if (PatchProxy.isSupport(new Object[]{exception}, activity, quickRedirect, false, "3e358ea9719a84c6b97c26eddf622a40", 4611686018427387904L, new Class[]{ApiException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{exception}, activity, quickRedirect, false, "3e358ea9719a84c6b97c26eddf622a40", new Class[]{ApiException.class}, Void.TYPE);
            return;
        }
        // An empty server message falls back to the generic failure text.
        Toast.makeText(activity, TextUtils.isEmpty(exception.msg) ? activity.getString(R.string.net_request_failed) : exception.msg, Toast.LENGTH_SHORT).show();
        // This matches the one case where onPullUpToRefresh stepped page forward. Example: page 2
        // is shown, a pull-up moves page to 3, the load fails, page goes back to 2, and the next
        // pull-up asks for page 3 again.
        if (!activity.refreshing && activity.hasMore) {
            activity.page--;
        }
        // Called on failure too, so the pull indicator stops spinning.
        activity.finishRefresh();
    }

    /**
     * Handles a page that arrived. refreshing decides whether it replaces or extends dayOrders,
     * and hasMore is then recomputed from entry.total. A null entry or a null day list counts as
     * an empty page.
     */
    public static void onLoadSucceeded(HistoryOrderActivity activity, HistoryOrderEntry entry) {
        List<DayHistoryOrder> data;
        boolean hasMore = false;
        if (PatchProxy.isSupport(new Object[]{entry}, activity, quickRedirect, false, "b75de3d979cfe82b741afe76bfe7e444", 4611686018427387904L, new Class[]{HistoryOrderEntry.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{entry}, activity, quickRedirect, false, "b75de3d979cfe82b741afe76bfe7e444", new Class[]{HistoryOrderEntry.class}, Void.TYPE);
            return;
        }
        if (entry == null || entry.dayVOList == null) {
            data = Collections.emptyList();
        } else {
            data = entry.dayVOList;
        }
        if (activity.refreshing) {
            if (PatchProxy.isSupport(new Object[]{data}, activity, quickRedirect, false, "2d130a3f6fd32dad1cd5ee2a305420fe", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, activity, quickRedirect, false, "2d130a3f6fd32dad1cd5ee2a305420fe", new Class[]{List.class}, Void.TYPE);
            } else if (data.isEmpty()) {
                // An empty refresh shows the empty prompt only when nothing is listed yet.
                // Otherwise the old list stays and a failure toast appears.
                if (activity.dayOrders == null || activity.dayOrders.isEmpty()) {
                    activity.emptyPrompt.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, R.string.net_request_failed, Toast.LENGTH_SHORT).show();
                }
            } else {
                // dayOrders takes the response's own list, so later pages are appended into that
                // list.
                activity.emptyPrompt.setVisibility(View.GONE);
                // Replacing the list also drops any pages appended since the last refresh,
                // matching page having been reset to 1.
                activity.dayOrders = data;
                activity.updateAdapter();
            }
        } else if (PatchProxy.isSupport(new Object[]{data}, activity, quickRedirect, false, "ed15efcfd2dcb0b992d17c998a779930", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, activity, quickRedirect, false, "ed15efcfd2dcb0b992d17c998a779930", new Class[]{List.class}, Void.TYPE);
        } else if (data.isEmpty() || !activity.hasMore) {
            // hasMore here is still the value from the previous response, because it is recomputed
            // only further down. When it was false, onPullUpToRefresh did not step page, so this
            // response repeats the last page and is dropped with a no-data toast instead of being
            // appended twice.
            Toast.makeText(activity, R.string.net_request_no_data, Toast.LENGTH_SHORT).show();
        } else {
            // The first day of the new page may continue the last loaded day; merge them into one group.
            DayHistoryOrder olderOne = data.get(0);
            // Relies on dayOrders holding at least one day from an earlier refresh.
            DayHistoryOrder dayHistoryOrder = activity.dayOrders.get(activity.dayOrders.size() - 1);
            // Dates are compared with TextUtils.equals, so two null dates also count as the same
            // day. Example: the list ends with day D and the new page starts with D; D's new
            // orders join the existing group and the new copy is removed before the append.
            if (!(olderOne == null || dayHistoryOrder == null || !TextUtils.equals(olderOne.date, dayHistoryOrder.date))) {
                if (dayHistoryOrder.historyOrderList != null) {
                    dayHistoryOrder.historyOrderList.addAll(olderOne.historyOrderList);
                } else {
                    dayHistoryOrder.historyOrderList = olderOne.historyOrderList;
                }
                // This changes the response list itself; data cannot be the empty list here,
                // because the empty case took the branch above.
                data.remove(0);
            }
            activity.dayOrders.addAll(data);
            activity.updateAdapter();
        }
        if (PatchProxy.isSupport(new Object[]{entry}, activity, quickRedirect, false, "25f0c6a4f137cc604cb3d4eb6b5eb2d8", 4611686018427387904L, new Class[]{HistoryOrderEntry.class}, Boolean.TYPE)) {
            hasMore = ((Boolean) PatchProxy.accessDispatch(new Object[]{entry}, activity, quickRedirect, false, "25f0c6a4f137cc604cb3d4eb6b5eb2d8", new Class[]{HistoryOrderEntry.class}, Boolean.TYPE)).booleanValue();
        } else if (entry != null) {
            // Pages hold 40 orders each.
            if (activity.page < (((int) ((entry.total - 1) / 40)) + 1)) {
                hasMore = true;
            }
        }
        // A null entry leaves hasMore false, which stops further page steps until a refresh
        // reports more.
        activity.hasMore = hasMore;
        activity.finishRefresh();
    }

    /**
     * Hands the whole dayOrders list to the adapter, redraws every row, and clears the cached
     * sticky headers so the day headers match the new groups.
     */
    private void updateAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2fe74a3ae6cd66c264234581807ceab6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2fe74a3ae6cd66c264234581807ceab6", new Class[0], Void.TYPE);
        } else {
            this.adapter.setData(this.dayOrders);
            this.adapter.notifyDataSetChanged();
            this.headerDecoration.invalidateHeaders();
        }
    }

    /**
     * Completes the pull indicator only when one is active; calling it when no pull is in progress
     * does nothing.
     */
    private void finishRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "230b28fe781857afc925ffe648b008a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "230b28fe781857afc925ffe648b008a7", new Class[0], Void.TYPE);
        } else if (this.pullRefreshView.isRefreshing()) {
            this.pullRefreshView.onRefreshComplete();
        }
    }

    /**
     * Opens this screen from any Context; no extras are passed, and the activity reads none.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect, true, "a995ff875e5fe1338499194caf04f96f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, quickRedirect, true, "a995ff875e5fe1338499194caf04f96f", new Class[]{Context.class}, Void.TYPE);
        } else {
            context.startActivity(new Intent(context, HistoryOrderActivity.class));
        }
    }

    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (PatchProxy.isSupport(new Object[]{titleBar}, this, quickRedirect, false, "1294a87c6e53ea2e053d912629f06475", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, quickRedirect, false, "1294a87c6e53ea2e053d912629f06475", new Class[]{TitleBar.class}, Void.TYPE);
        } else {
            titleBar.setBackVisible(true).setTitle(R.string.history_order_travel);
        }
    }

    @Override
    public final void onOrderClick(HistoryOrder order) {
        if (PatchProxy.isSupport(new Object[]{order}, this, quickRedirect, false, "b1a6c5d62df8b47304f6a6a524ad39c1", 4611686018427387904L, new Class[]{HistoryOrder.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{order}, this, quickRedirect, false, "b1a6c5d62df8b47304f6a6a524ad39c1", new Class[]{HistoryOrder.class}, Void.TYPE);
        } else {
            // Opens the detail screen for the tapped order, passing only its orderId.
            HistoryOrderDetailActivity.start(this, order.orderId);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "d6b721d1689306790ede3320408217cd", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "d6b721d1689306790ede3320408217cd", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_order);
        // A second PatchProxy check after setContentView lets the view setup below be taken over
        // separately from the rest of onCreate.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "42c11c421fd5e423019e230103596f7d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "42c11c421fd5e423019e230103596f7d", new Class[0], Void.TYPE);
            return;
        }
        this.emptyPrompt = (TextView) findViewById(R.id.tv_no_data_prompt);
        this.pullRefreshView = (PullToStickyHeadRefreshRecyclerView) findViewById(R.id.history_order_ptrrv);
        // BOTH enables pull-down for a refresh and pull-up for the next page.
        this.pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
        this.pullRefreshView.setOnRefreshListener(this);
        this.recyclerView = (RecyclerView) this.pullRefreshView.getRefreshableView();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.adapter = new HistoryOrderAdapter(this, this);
        this.recyclerView.setAdapter(this.adapter);
        // Built from the same adapter, so the headers follow the adapter's groups; it is kept in
        // headerDecoration for updateAdapter.
        this.headerDecoration = new StickyRecyclerHeadersDecoration(this.adapter);
        this.pullRefreshView.setStickyRecyclerHeadersDecoration(this.headerDecoration);
        // The divider decoration gets the adapter, a drawable in the group background color and a
        // size of 10 dp converted to pixels.
        this.recyclerView.addItemDecoration(new CommonDividerDecoration(this.adapter, new ColorDrawable(getResources().getColor(R.color.historyOrderListGroupItemBg)), DensityUtils.dipToPx(this, 10.0f)));
        // Nothing else requests data at startup, so the first load depends on this programmatic
        // refresh reaching onPullDownToRefresh; it is posted so it runs once the view is attached.
        this.pullRefreshView.post(() -> this.pullRefreshView.setRefreshing());
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (PatchProxy.isSupport(new Object[]{refreshView}, this, quickRedirect, false, "7cf0e99f8170e14f39319506ae34d541", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshView}, this, quickRedirect, false, "7cf0e99f8170e14f39319506ae34d541", new Class[]{PullToRefreshBase.class}, Void.TYPE);
            return;
        }
        // Set before sending so the callbacks replace the list; page returns to 1 however many
        // pages were loaded.
        this.refreshing = true;
        this.page = 1;
        initToolbar();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (PatchProxy.isSupport(new Object[]{refreshView}, this, quickRedirect, false, "1d22f2a76c99c2d0c7ef157724fe57fa", 4611686018427387904L, new Class[]{PullToRefreshBase.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{refreshView}, this, quickRedirect, false, "1d22f2a76c99c2d0c7ef157724fe57fa", new Class[]{PullToRefreshBase.class}, Void.TYPE);
            return;
        }
        // page moves forward only when the last response reported more; otherwise the same page is
        // requested again, and onLoadSucceeded drops it.
        this.refreshing = false;
        if (this.hasMore) {
            this.page++;
        }
        initToolbar();
    }
}
