/*
 * Shows the fee breakdown of one past order. onCreate lays out the screen and sets up a list
 * backed by HistoryOrderBillDetailAdapter. It then reads the HistoryOrder passed in the
 * serializable extra history_order, and puts the order's amount in the total text and its fee
 * details in the adapter. A tap on the pricing-rules view opens a web page through the
 * IWebViewService found by ServiceLocator. If the intent carries no order, the screen keeps its
 * layout defaults and an empty list.
 */
package com.meituan.taxi.android.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.base.TitleBar;
import com.meituan.qcs.r.module.knb.api.IWebViewService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.HistoryOrder;
import com.meituan.taxi.android.ui.base.BaseActivity;
import com.meituan.taxi.android.utils.Constants;

public class HistoryOrderBillDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private HistoryOrderBillDetailAdapter billAdapter;
    /**
     * Stays null when the intent has no history_order extra, which skips the fill step in
     * onCreate.
     */
    private HistoryOrder order;
    private TextView totalCostText;

    public HistoryOrderBillDetailActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "258c02c0fd1f9bdc30a64d3feaf11dbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "258c02c0fd1f9bdc30a64d3feaf11dbc", new Class[0], Void.TYPE);
        }
    }

    /**
     * Gives the title bar the bill-detail title and a visible back button.
     */
    @Override
    public final void configureToolbar(TitleBar titleBar) {
        if (!PatchProxy.isSupport(new Object[]{titleBar}, this, changeQuickRedirect, false,
                "55b81b2875a7cefd55b5cb9c42f0522d", 4611686018427387904L, new Class[]{TitleBar.class}, Void.TYPE)) {
            titleBar.setTitle(R.string.history_order_scan_bill_detail).setBackVisible(true);
        } else {
            PatchProxy.accessDispatch(new Object[]{titleBar}, this, changeQuickRedirect, false,
                    "55b81b2875a7cefd55b5cb9c42f0522d", new Class[]{TitleBar.class}, Void.TYPE);
        }
    }

    /**
     * Only the pricing-rules view reacts; other view ids fall through with no effect.
     */
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false,
                "520aedb5c921a2cb6226459eb7d40c0c", 4611686018427387906L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false,
                    "520aedb5c921a2cb6226459eb7d40c0c", new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (view.getId() == R.id.tv_pricing_rules) {
            // When no IWebViewService is registered, the tap is only logged and no page opens.
            IWebViewService iWebViewService = ServiceLocator.getDefaultService(IWebViewService.class);
            if (iWebViewService != null) {
                // The address is the base from Constants.H5Urls.getBaseUrl with /pricingRule
                // appended, unless PatchProxy supplies the string instead.
                iWebViewService.openUrl(this,
                        PatchProxy.isSupport(new Object[0], null, Constants.H5Urls.changeQuickRedirect, true,
                        "0f31795c0a8f5fd55f6b394d81f0c92e", 4611686018427387904L, new Class[0], String.class)
                        ? (String) PatchProxy.accessDispatch(new Object[0], null, Constants.H5Urls.changeQuickRedirect,
                        true, "0f31795c0a8f5fd55f6b394d81f0c92e", new Class[0], String.class)
                        : Constants.H5Urls.getBaseUrl() + "/pricingRule");
            } else {
                Logger.log("HistoryOrderBillDetailActivity", "WebViewActivityService is null.");
            }
        }
    }

    /**
     * The layout and adapter are set up before the order is read, so the list exists, empty, even
     * when no order arrives.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (!PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false,
                "99fe4a1425b79ae97e62e93d940b65d9", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            super.onCreate(bundle);
            setContentView(R.layout.activity_history_order_bill_detail);
            this.totalCostText = (TextView) findViewById(R.id.tv_total_cost);
            RecyclerView rvBillDetail = (RecyclerView) findViewById(R.id.rv_bill_detail);
            rvBillDetail.setLayoutManager(new LinearLayoutManager(this));
            this.billAdapter = new HistoryOrderBillDetailAdapter();
            rvBillDetail.setAdapter(this.billAdapter);
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "276ae6eeb683158aacdfcb8afeb00304", 4611686018427387904L, new Class[0], Void.TYPE)) {
                // getSerializableExtra returns null when the extra is missing, which leaves order
                // null.
                Intent qIntent = getIntent();
                if (qIntent != null) {
                    this.order = (HistoryOrder) qIntent.getSerializableExtra("history_order");
                }
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "276ae6eeb683158aacdfcb8afeb00304", new Class[0], Void.TYPE);
            }
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                    "5885edd3c07c3fe69fed6462fccd05fb", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                        "5885edd3c07c3fe69fed6462fccd05fb", new Class[0], Void.TYPE);
            } else if (this.order != null) {
                String money = this.order.money;
                // An empty amount leaves the total text as it already is rather than clearing it.
                if (!TextUtils.isEmpty(money)) {
                    this.totalCostText.setText(money);
                }
                // The adapter takes the order's fee list as it is, and is told to redraw all rows
                // because its data was replaced wholesale.
                this.billAdapter.feeDetails = this.order.feeDetailList;
                this.billAdapter.notifyDataSetChanged();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false,
                    "99fe4a1425b79ae97e62e93d940b65d9", new Class[]{Bundle.class}, Void.TYPE);
        }
    }
}
