/*
 * Connects PassPort account callbacks to the driver user manager and the login screen. A saved
 * account becomes a UserBinding logged into UserManagerImpl, and token reads go back to the user
 * profile. A kick-out clears both the PassPort side and the local user, and a login prompt opens
 * DriverLoginActivity. Each method first asks PatchProxy whether a redirect handles the call, and
 * if so it returns without running its own body.
 */
package com.meituan.qcs.r.module.login.impl;

import android.app.Activity;

import com.meituan.passport.pojo.User;
import com.meituan.qcs.carrier.CarrierLogger;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.login.passport.api.IPassPortAccountListener;
import com.meituan.qcs.r.module.login.ui.DriverLoginActivity;
import com.meituan.qcs.r.module.login.ui.DriverPassPortInitializer;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.bean.UserBinding;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账号相关监听实现
 */
public class DriverPassPortAccountListenerImpl implements IPassPortAccountListener {
    /**
     * PatchProxy checks this redirect in every method below; when it has no redirect for a call,
     * the method runs its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    // region 静态常量
    public static final String TAG = "DriverPassPortAccountListenerImpl"; //$NON-NLS-1$
    // endregion

    // region 账号逻辑


    @Override
    public void saveMtAccountInfo(String encryptMtAccount, String mtToken, User user) {
        if (PatchProxy.isSupport(
                new Object[] {encryptMtAccount, mtToken, user}, this,
                patchRedirect, false, "f0071e15cb8bf89dd118a6723ba7d5e0",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {encryptMtAccount, mtToken, user}, this,
                    patchRedirect, false,
                    "f0071e15cb8bf89dd118a6723ba7d5e0");
            return;
        }
        //保存用户的信息
        UserBinding userBinding = new UserBinding(String.valueOf(user.id), user.token, null);
        // Only the user's id, turned into text, and the user's token go into the binding built
        // above; its third field is null, and false is passed as login's second argument. A null
        // user throws NullPointerException before anything is saved.
        UserManagerImpl.getInstance().login(userBinding, false);
    }

    @Override
    public String getToken() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect,
                false, "724e00751a16555e808c305a45e005a1",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this,
                    patchRedirect, false,
                    "724e00751a16555e808c305a45e005a1");
        }
        // Nothing is cached here; every call asks the current user profile for its token.
        return UserManagerImpl.getInstance().getUserProfile().getToken();
    }

    @Override
    public void accountKickOut(String info) {
        if (PatchProxy.isSupport(new Object[] {info}, this, patchRedirect,
                false, "8a71c06be18f0c949ab1d26f508982de",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {info}, this,
                    patchRedirect, false,
                    "8a71c06be18f0c949ab1d26f508982de");
            return;
        }
        // Both log entries are written before any state changes, so the kick-out info is recorded
        // even if a later logout step throws.
        Logger.trace(TAG, "accountKickOut " + info);
        CarrierLogger.logEventDefault(TAG, "accountKickOut", info);
        // PassPort is cleared with the kick-out info first and the local user second; a fresh
        // initializer is built just for this call.
        new DriverPassPortInitializer().negativeLogout(info);
        UserManagerImpl.getInstance().logout();
    }

    @Override
    public void jumpToLoginActivity(Activity activity, String message) {
        if (PatchProxy.isSupport(new Object[] {activity, message}, this,
                patchRedirect, false, "6538f57358388d9474ef0acaccfff70a",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[] {activity, message}, this,
                    patchRedirect, false,
                    "6538f57358388d9474ef0acaccfff70a");
            return;
        }
        DriverLoginActivity.launch(activity, message);
    }
    // endregion
}
