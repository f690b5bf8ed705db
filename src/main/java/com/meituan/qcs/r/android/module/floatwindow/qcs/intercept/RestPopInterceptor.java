/*
 * Shows the popup with the rest label when the user is not working, and declines with false while
 * the user is working. handle reads the working flag from the user info held by UserManagerImpl,
 * and showRestTip sets the normal-state text from resources and then opens the window.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.R;
import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RestPopInterceptor implements PopInterceptor {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView) {
        Object[] objArr = {context, popupWindow2, statusView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4b93cc2d2996eb205532b5e3703a4129", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4b93cc2d2996eb205532b5e3703a4129")).booleanValue();
        } else if (UserManagerImpl.getInstance().getUserInfo().isWorking()) {
            return false;
        } else {
            // Returning true after this stops the chain, so the work interceptor registered after
            // it does not run.
            showRestTip(context, statusView, popupWindow2);
            return true;
        }
    }

    private void showRestTip(Context context, StatusView statusView, PopupWindow popupWindow2) {
        Object[] objArr = {context, statusView, popupWindow2};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "95d829710159ac6d2d343132d73e101e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "95d829710159ac6d2d343132d73e101e");
            return;
        }
        // The label is applied before show so the window opens with it.
        statusView.setNormal(context.getResources().getString(R.string.qcs_pop_rest));
        popupWindow2.show(context);
    }
}
