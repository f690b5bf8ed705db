/*
 * Reads the signed-in user from SsoStore: getUserPair supplies a Pair whose first element is cast
 * to User and returned, and the second element is ignored here.
 */
package com.meituan.passport;

import android.content.Context;
import android.util.Pair;

import com.meituan.passport.pojo.User;
import com.meituan.passport.sso.SsoStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SsoUserProvider {
    public static ChangeQuickRedirect quickRedirect;

    public static User getCurrentUser(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d8f4d8c8e61be60bd70b813926be2021", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d8f4d8c8e61be60bd70b813926be2021");
        }
        Pair pair = SsoStore.getUserPair(context);
        if (pair != null) {
            return (User) pair.first;
        }
        // A missing pair gives null, and a present pair with a null first element gives null as
        // well.
        return null;
    }
}
