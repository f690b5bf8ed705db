/*
 * toSafeString returns the argument's string concatenation, so a null argument comes back as the
 * text "null" instead of null.
 */
package com.meituan.qcs.r.js.core.tools;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils {
	public static ChangeQuickRedirect quickRedirect;

    public static String toSafeString(@NonNull String value) {
    	if (PatchProxy.isSupport(new Object[]{value}, null, quickRedirect, true, "", 4611686018427387904L)) {
    		return (String) PatchProxy.accessDispatch(new Object[]{value}, null, quickRedirect, true, "");
    	}
        return "" + value;
    }

}
