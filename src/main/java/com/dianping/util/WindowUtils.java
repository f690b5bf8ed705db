/*
 * Sets a window type on LayoutParams, first replacing any of five listed type values with 2038
 * when running on Android O (API 26) or later; PatchProxy can replace the method.
 */
package com.dianping.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void adjustWindowType(@NonNull WindowManager.LayoutParams layoutParams, int type) {
        Object[] windowUtilsArgs = new Object[]{layoutParams, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = WindowUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(windowUtilsArgs, null, changeQuickRedirect, true, "6d35025d7f77161ea21064b65dd9f531", 4611686018427387904L)) {
            PatchProxy.accessDispatch(windowUtilsArgs, null, changeQuickRedirect, true, "6d35025d7f77161ea21064b65dd9f531");
            return;
        }
        // Below API 26 every type, the listed ones included, passes through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && (type == 2002 || type == 2007 || type == 2003 || type == 2006 || type == 2010)) {
            type = 2038;
        }
        // A null layoutParams, despite @NonNull, is ignored rather than throwing.
        if (layoutParams != null) {
            layoutParams.type = type;
        }
    }
}
