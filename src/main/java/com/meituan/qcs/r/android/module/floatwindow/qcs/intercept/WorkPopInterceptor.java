/*
 * Always shows the popup and claims the check: the status view is unnormal while
 * DriverRestController reports it is running, and otherwise normal with the work label.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.R;
import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.qcs.r.driverrest.DriverRestController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WorkPopInterceptor implements PopInterceptor {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView) {
        Object[] objArr = {context, popupWindow2, statusView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A PatchProxy replacement, when present, supplies the returned Boolean instead of the
        // body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "056f042a6bb7083c60d2537e6ec4a60c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "056f042a6bb7083c60d2537e6ec4a60c")).booleanValue();
        }
        // The controller state is read on each call rather than cached.
        if (DriverRestController.getInstance().isRunning()) {
            statusView.setUnnormal();
        } else {
            statusView.setNormal(context.getResources().getString(R.string.qcs_pop_work));
        }
        // Show and return true run in both branches, so this interceptor never passes the check
        // on.
        popupWindow2.show(context);
        return true;
    }
}
