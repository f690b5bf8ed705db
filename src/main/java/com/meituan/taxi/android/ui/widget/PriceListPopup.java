package com.meituan.taxi.android.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.R;
import com.meituan.taxi.android.model.order.PriceShow;

import java.util.List;

/**
 * An order's price breakdown in a popup: one row per priced item, its name and its value. The
 * popup is as wide as its widest row, so callers can centre it under an anchor; a tap outside
 * closes it.
 */
public class PriceListPopup {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PopupWindow popupWindow;

    public PriceListPopup(Activity activity, List<? extends PriceShow> prices) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; prices != null && i < prices.size(); i++) {
            PriceShow price = prices.get(i);
            if (price == null) {
                continue;
            }
            View row = inflater.inflate(R.layout.layout_listitem_history_bill_detail, rows, false);
            ((TextView) row.findViewById(R.id.tv_cost_desc)).setText(price.name);
            ((TextView) row.findViewById(R.id.tv_cost)).setText(price.value);
            rows.addView(row);
        }
        rows.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.popupWindow = new PopupWindow(rows, rows.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.white)));
        this.popupWindow.setOutsideTouchable(true);
    }
}
