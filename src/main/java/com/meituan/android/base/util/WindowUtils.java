/*
 * Sets a window's type on its LayoutParams, substituting TYPE_APPLICATION_OVERLAY for legacy
 * system-window types on Android O and later.
 */
package com.meituan.android.base.util;

import android.os.Build;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WindowUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void setWindowType(@NonNull WindowManager.LayoutParams layoutParams, int windowType) {
        if (PatchProxy.isSupport(new Object[]{layoutParams, windowType}, null, changeQuickRedirect, true, "29e86bea68885a99558dfaaa6559ad53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{layoutParams, windowType}, null, changeQuickRedirect, true, "29e86bea68885a99558dfaaa6559ad53");
            return;
        }
        // From API 26 the five listed legacy types map to TYPE_APPLICATION_OVERLAY, so TYPE_PHONE
        // on API 28 becomes the overlay type; below 26, or for any other type, the value passes
        // through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && (windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
                || windowType == WindowManager.LayoutParams.TYPE_PHONE
                || windowType == WindowManager.LayoutParams.TYPE_PRIORITY_PHONE
                || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY
                || windowType == WindowManager.LayoutParams.TYPE_SYSTEM_ERROR)) {
            windowType = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        // A null layoutParams makes the call do nothing.
        if (layoutParams != null) {
            layoutParams.type = windowType;
        }
    }
}
