/*
 * Unconditionally shows the status popup in its unnormal state and claims the check by returning
 * true, so any interceptor placed after it would never run.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DefaultPopInterceptor implements PopInterceptor {
    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "QcsDefaultPopProcessor";

    @Override
    public boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView) {
        Object[] objArr = {context, popupWindow2, statusView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A replacement registered through PatchProxy takes over here and supplies the returned
        // Boolean.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6a299ba1762832041dd910a90179c76", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6a299ba1762832041dd910a90179c76")).booleanValue();
        }
        // The view state is set before show so the popup appears with it already applied.
        statusView.setUnnormal();
        popupWindow2.show(context);
        return true;
    }
}
