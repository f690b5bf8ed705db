/*
 * Process-wide holder for one UserCenterCallback: getInstance lazily creates the single
 * UserCenterPlugin, registerUserCenterCallback stores a non-null callback and logs the outcome,
 * and getUserCenterCallback hands back whatever was last stored. Registration must come before
 * reading, since the getter returns null until a callback has been accepted.
 */
package com.meituan.passport.plugins;

import com.meituan.passport.api.UserCenterCallback;
import com.meituan.passport.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UserCenterPlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread seeing a non-null reference outside the lock also sees the fully
     * built object.
     */
    private static volatile UserCenterPlugin instance;
    private UserCenterCallback userCenterCallback;

    public static UserCenterPlugin getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UserCenterPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a6703df2e3d02cd245d31390bb8cc902", 4611686018427387904L)) {
            return (UserCenterPlugin) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a6703df2e3d02cd245d31390bb8cc902");
        }
        // Double-checked locking: the outer check skips the lock once created, the inner one stops
        // two racing threads each building an instance.
        if (instance == null) {
            synchronized (UserCenterPlugin.class) {
                if (instance == null) {
                    instance = new UserCenterPlugin();
                }
            }
        }
        return instance;
    }

    public void registerUserCenterCallback(UserCenterCallback userCenterCallback2) {
        Object[] objArr = new Object[]{userCenterCallback2};
        ChangeQuickRedirect changeQuickRedirect = UserCenterPlugin.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd93357c27e75752e299d0841699450c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd93357c27e75752e299d0841699450c");
        } else if (userCenterCallback2 != null) {
            this.userCenterCallback = userCenterCallback2;
            LogUtils.log("UserCenterPlugin.registerUserCenterCallback", "registerUserCenterCallback succeed", "");
        } else {
            LogUtils.log("UserCenterPlugin.registerUserCenterCallback", "fail to registerUserCenterCallback", "callback is null");
        }
    }

    /**
     * Returns null if no non-null callback has been registered yet.
     */
    public UserCenterCallback getUserCenterCallback() {
        return this.userCenterCallback;
    }
}
