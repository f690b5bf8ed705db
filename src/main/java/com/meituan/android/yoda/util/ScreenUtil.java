/*
 * Reads the default display's rotation and size through the window service of a given context. A
 * null context gives rotation 0 from one method and a null size from the other.
 */
package com.meituan.android.yoda.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScreenUtil {
    public static ChangeQuickRedirect patchRedirect;

    public static int getScreenRotation(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8a1fb9094283c18846d82cdadc1baac8", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8a1fb9094283c18846d82cdadc1baac8");
        }
        // Rotation 0 is also returned when the window service or the default display is missing,
        // so callers cannot tell that case from an unrotated screen.
        WindowManager windowManager = context != null ? (WindowManager) context.getSystemService("window") : null;
        if (windowManager == null || windowManager.getDefaultDisplay() == null) {
            return 0;
        }
        return windowManager.getDefaultDisplay().getRotation();
    }

    public static Point getScreenSize(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f673e80c75d1474892726ad9fa013c6b", 4611686018427387904L)) {
            return (Point) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f673e80c75d1474892726ad9fa013c6b");
        }
        if (context != null) {
            // getSize fills this Point in place with the display width and height in pixels, and
            // each call returns a new Point.
            Point point = new Point();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getSize(point);
            return point;
        }
        return null;
    }
}
