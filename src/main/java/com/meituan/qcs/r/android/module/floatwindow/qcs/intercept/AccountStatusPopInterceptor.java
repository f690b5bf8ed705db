/*
 * Shows the status popup when the signed-in user's account status is anything other than NORMAL,
 * marking the status view as unnormal; otherwise it declines so the next interceptor in the chain
 * can decide.
 */
package com.meituan.qcs.r.android.module.floatwindow.qcs.intercept;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.android.module.floatwindow.base.ui.PopupWindow;
import com.meituan.qcs.r.android.module.floatwindow.qcs.StatusView;
import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountStatusPopInterceptor implements PopInterceptor {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public boolean handle(@NonNull Context context, @NonNull PopupWindow popupWindow2, @NonNull StatusView statusView) {
        Object[] objArr = {context, popupWindow2, statusView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // If PatchProxy reports a replacement for this method, the call goes to it and its Boolean
        // result is returned unboxed instead of running the body below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "905069dc7cdbd679bc68e55a683eff0d", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "905069dc7cdbd679bc68e55a683eff0d")).booleanValue();
        } else if (UserManagerImpl.getInstance().getUserInfo().getAccountStatus() == AccountStatus.NORMAL) {
            // Returning false passes the check on to the next interceptor.
            return false;
        } else {
            statusView.setUnnormal();
            popupWindow2.show(context);
            return true;
        }
    }
}
