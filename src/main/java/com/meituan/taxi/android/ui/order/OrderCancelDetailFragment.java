/*
 * Shows the cancellation details of an order: it inflates its layout, keeps two text views once
 * the view exists, and lets code in the same package mark the order as cancelled by the system.
 * Every method first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect; if so, the call is routed there and the method's own body is skipped.
 * showCancelBySystem uses the cached views, so it must run only after onViewCreated has set them.
 */
package com.meituan.taxi.android.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.qcs.r.module.bean.order.OrderInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.ui.base.BaseFragment;

/**
 * 功能：订单取消详情
 */

public class OrderCancelDetailFragment extends BaseFragment {

    /**
     * Shared hook that each method passes to PatchProxy.isSupport to decide whether to hand the
     * call off.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When a replacement is registered, its returned view is used instead of the inflated
        // layout.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5e4676d7aed38bfdb9405ecb3b90793d", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5e4676d7aed38bfdb9405ecb3b90793d", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_order_cancel_detail, container, false);
    }

    /**
     * Both views stay null until onViewCreated runs and are looked up once, so later calls need
     * not search the hierarchy.
     */
    TextView responsibilityFrom;
    TextView cancelDesc;

    public OrderCancelDetailFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eac566794574c3fdf80e9e2cd8749f6f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eac566794574c3fdf80e9e2cd8749f6f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6d61d89dcc47cfeb765276e6d12d5fd2", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "6d61d89dcc47cfeb765276e6d12d5fd2", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        responsibilityFrom = (TextView) view.findViewById(R.id.tv_responsibility_from);
        cancelDesc = (TextView) view.findViewById(R.id.tv_cancel_desc);
    }

    final void showCancelBySystem(OrderInfo orderInfo) {
        if (PatchProxy.isSupport(new Object[]{orderInfo}, this, changeQuickRedirect, false, "444443e62190fd66725fdb02e92e85d3", 4611686018427387904L, new Class[]{OrderInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderInfo}, this, changeQuickRedirect, false, "444443e62190fd66725fdb02e92e85d3", new Class[]{OrderInfo.class}, Void.TYPE);
            return;
        }
        responsibilityFrom.setText(R.string.history_order_detail_cancel_by_system);
        // GONE rather than INVISIBLE, so the layout closes up the space the description would
        // take.
        cancelDesc.setVisibility(View.GONE);
    }
}
