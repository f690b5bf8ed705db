/*
 * A form row that takes the choose-item layout; both constructors run the base constructor and
 * then pass that layout to the inherited initLayout, which does the rest of the setup.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.meituan.taxi.android.R;

public class RegisterItemCellChooseView extends RegisterItemCellBaseView {
    public RegisterItemCellChooseView(Context context) {
        super(context);
        initLayout(context, R.layout.widget_register_cell_item_choose);
    }

    public RegisterItemCellChooseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context, R.layout.widget_register_cell_item_choose);
    }
}
