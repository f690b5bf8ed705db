/*
 * Claims the popup check while an ongoing order is active, showing the status view in its normal
 * state with a label chosen from that order's status; with no active ongoing order it returns
 * false and the chain moves on. handle makes the decision and reads the status from OrderManager,
 * and showOrderTip picks the text and shows the window.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.R;
import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.order.going.OrderType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OrderPopInterceptor implements PopInterceptor {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView) {
        Object[] objArr = {context, popupWindow2, statusView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "44873835c028ce732c2aadbe63023763", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "44873835c028ce732c2aadbe63023763")).booleanValue();
        } else if (!OrderManager.getInstance().isOrderActive(OrderType.TYPE_ON_GOING)) {
            return false;
        } else {
            // The status is read from OrderManager again, after the activity check, and passed on
            // as a plain int.
            showOrderTip(context, statusView, popupWindow2, OrderManager.getInstance().getStatusOf(OrderType.TYPE_ON_GOING));
            return true;
        }
    }

    private void showOrderTip(Context context, StatusView statusView, PopupWindow popupWindow2, int i) {
        Object[] objArr = {context, statusView, popupWindow2, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "92de6d190e410ddd0051e56b58c5b63c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "92de6d190e410ddd0051e56b58c5b63c");
            return;
        }
        // Only the CHECKING_BILL value gets the bill-confirmation text; every other value,
        // including ones with no matching status, gets the on-road text.
        if (i == OrderStatus.CHECKING_BILL.getValue()) {
            statusView.setNormal(context.getResources().getString(R.string.qcs_confirm_bill));
        } else {
            statusView.setNormal(context.getResources().getString(R.string.qcs_onroad));
        }
        // Shown after the label is set, so the window opens with the chosen text.
        popupWindow2.show(context);
    }
}
