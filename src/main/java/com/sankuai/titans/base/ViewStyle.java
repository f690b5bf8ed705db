/*
 * Holds a text colour, a background colour and an animated flag, each bound by Gson to its JSON
 * key through SerializedName and marked with Expose. Both colour getters fall back to a fixed
 * default string when the parsed value is null or empty, while animated is read directly from its
 * public field.
 */
package com.sankuai.titans.base;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewStyle {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("color")
    private String color;

    @Expose
    @SerializedName("backgroundColor")
    private String backgroundColor;

    @Expose
    @SerializedName("animated")
    public boolean animated;

    public String getBackgroundColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A registered patch for this getter returns its own value, and the fallback logic below
        // is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ef04bfa0c8a22c2495cacecc5752948", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5ef04bfa0c8a22c2495cacecc5752948");
        }
        // TextUtils.isEmpty treats both null and "" as empty, so a missing or blank
        // backgroundColor yields "#FFFFFF".
        if (TextUtils.isEmpty(backgroundColor)) {
            return "#FFFFFF";
        }
        return backgroundColor;
    }

    /**
     * 获取文字颜色
     */
    public String getColor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "36bce02beb6e836b3383ee89eaa30cf3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "36bce02beb6e836b3383ee89eaa30cf3");
        }
        // Same rule for the text colour: null or "" gives "#222222", and any other string is
        // returned unchanged without checking that it is a valid colour.
        if (TextUtils.isEmpty(color)) {
            return "#222222";
        }
        return color;
    }
}
