/*
 * Decides from the current user profile's account status whether the driver may go on. It returns
 * true for normal or forbidden accounts and false for every other status. Unregistered and
 * under-review states also show a toast explaining the refusal.
 */
package com.meituan.qcs.r.module.homepage.utils;

import android.app.Activity;

import com.meituan.qcs.r.bean.user.AccountStatus;
import com.meituan.qcs.r.module.homepage.R;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.uicomponents.widgets.toast.ToastHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountStatusChecker {

    /**
     * PatchProxy checks this at the start of each method. When it supplies a redirect, the method
     * returns the dispatched result and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean checkAccountStatus(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "b073394309132f4c90f6f14aeb6dcbfd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "b073394309132f4c90f6f14aeb6dcbfd")).booleanValue();
        }
        AccountStatus accountStatus = UserManagerImpl.getInstance().getUserProfile().getAccountStatus();
        // FORBIDDEN passes here just as NORMAL does.
        if (accountStatus == AccountStatus.NORMAL || accountStatus == AccountStatus.FORBIDDEN) {
            return true;
        } else if (accountStatus == AccountStatus.UNREGISTER) {
            ToastHelper.show(activity, R.string.account_status_unregister_toast);
            return false;
        } else if (accountStatus == AccountStatus.AUDITING || accountStatus == AccountStatus.REJECT ||
            accountStatus == AccountStatus.COMPLETE_DIVIDER_INFO) {
            ToastHelper.show(activity, R.string.account_status_auditing_toast);
            return false;
        } else {
            return false;
        }
    }

}
