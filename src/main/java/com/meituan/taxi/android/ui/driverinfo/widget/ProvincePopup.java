/*
 * Shows the plate-prefix grid in a focusable popup as wide as its parent and hands a tapped prefix
 * to the listener field. The grid, its adapter and the popup are built once in the constructor.
 * Callers set the listener and show popupWindow themselves, and each tap closes it.
 */
package com.meituan.taxi.android.ui.driverinfo.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.R;

/**
 * The province picker of the plate-number row: a grid of the provinces' one-character plate
 * prefixes. A tap hands the prefix to the listener and closes the picker.
 */
public class ProvincePopup {
    public static ChangeQuickRedirect patchRedirect;
    public final PopupWindow popupWindow;
    public int offsetX;
    public OnProvinceSelectedListener listener;

    public ProvincePopup(Context context) {
        // Declared final so the click lambda indexes the same array the adapter shows; a grid
        // position maps straight to an entry.
        final String[] provinces = context.getResources().getStringArray(R.array.plate_province_prefixes);
        GridView grid = (GridView) LayoutInflater.from(context).inflate(R.layout.popup_province, null);
        grid.setAdapter(new ArrayAdapter<>(context, R.layout.item_province, provinces));
        this.popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            // With no listener set, a tap still closes the popup.
            if (listener != null) {
                listener.setProvince(provinces[position]);
            }
            dismiss();
        });
    }

    public void dismiss() {
        // The check makes dismiss do nothing when the popup is already hidden.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnProvinceSelectedListener {
        void setProvince(String shortName);
    }
}
