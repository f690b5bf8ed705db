/*
 * Bundles four ARGB color ints used as a palette. The constructor seeds them from hex strings
 * through Color.parseColor, and each setter replaces one entry with any int, without validation.
 */
package com.meituan.qcs.android.navi.base.entry;

import android.graphics.Color;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NaviColors {
    public static ChangeQuickRedirect changeQuickRedirect;

    private int textColor;
    private int grayColor;
    private int whiteColor;
    private int lightGrayColor;


    public NaviColors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch takes this constructor, the parse calls are skipped and all four colors
        // stay 0, which is fully transparent black.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "416176c77f4015cfd0dbab3e302fe442", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "416176c77f4015cfd0dbab3e302fe442");
            return;
        }
        // Six-digit strings parse as fully opaque, so #333333 becomes 0xFF333333; the eight-digit
        // gray string already carries its FF alpha.
        this.textColor = Color.parseColor("#333333");
        this.grayColor = Color.parseColor("#FF7F7F7F");
        this.whiteColor = Color.parseColor("#FFFFFF");
        this.lightGrayColor = Color.parseColor("#F0F0F0");
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getGrayColor() {
        return grayColor;
    }

    public void setGrayColor(int grayColor) {
        this.grayColor = grayColor;
    }

    public int getWhiteColor() {
        return whiteColor;
    }

    public void setWhiteColor(int whiteColor) {
        this.whiteColor = whiteColor;
    }

    public int getLightGrayColor() {
        return lightGrayColor;
    }

    public void setLightGrayColor(int lightGrayColor) {
        this.lightGrayColor = lightGrayColor;
    }
}
