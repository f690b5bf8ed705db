/*
 * Sets an ItemClickSupport's line height from an optional JSON style object, using its lineHeight
 * value when present and otherwise 1.2 times the text size.
 */
package com.meituan.mmp.lib.utils;

import com.meituan.mmp.lib.widget.ItemClickSupport;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class TextLineHeightHelper {
    public static ChangeQuickRedirect patchRedirect;

    public static void applyLineHeight(ItemClickSupport itemClickSupport, JSONObject jSONObject) {
        Object[] objArr = new Object[]{itemClickSupport, jSONObject};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "10809d1e0c9eceb2f1e30e7e6df2692d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "10809d1e0c9eceb2f1e30e7e6df2692d");
        } else if (jSONObject == null || !jSONObject.has("lineHeight")) {
            // Example: a text size of 20 gives round(24.0) = 24.
            itemClickSupport.setLineHeightEx(Math.round(itemClickSupport.getTextSize() * 1.2f));
        } else {
            // optDouble yields NaN for a non-numeric lineHeight, and that NaN is passed on to
            // vdrMode.toPx.
            itemClickSupport.setLineHeightEx(vdrMode.toPx((float) jSONObject.optDouble("lineHeight")));
        }
    }
}
