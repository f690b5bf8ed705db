/*
 * Exposes the current user's id and token as an AccountProvider backed by a UserCenter. getUser()
 * returns a lazily built provider that wraps UserCenterSingleton's UserCenter, while getUserFrom()
 * wraps any given UserCenter without caching it. The provider stores no user data; each getter
 * queries the UserCenter, so it reflects logins and logouts that happen after it was built.
 * PatchProxy checks come before the bodies, and a patched result replaces them.
 */
package com.meituan.android.singleton;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.AccountProvider;

public class UserSingleton {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用户对象
     */
    private static final LazySingleton<AccountProvider> userHolder = new LazySingleton<AccountProvider>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public AccountProvider create() {
            return createUser();
        }

        public AccountProvider createUser() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "84374dd4fe8e47b2c62ac44425f186eb", 4611686018427387904L)) {
                return (AccountProvider) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "84374dd4fe8e47b2c62ac44425f186eb");
            }
            // The lazy value is built through getUserFrom, so it matches
            // getUserFrom(UserCenterSingleton.getUserCenter()), except that only this one is held
            // in userHolder.
            return getUserFrom(UserCenterSingleton.getUserCenter());
        }
    };

    public static AccountProvider getUserFrom(UserCenter userCenter) {
        // getUserFrom has no patch check of its own; the check sits in createUser.
        return createUser(userCenter);
    }

    private static AccountProvider createUser(final UserCenter userCenter) {
        if (PatchProxy.isSupport(new Object[]{userCenter}, null, changeQuickRedirect, true, "43cba0aa40bac15a85064fca2e55bc7c", 4611686018427387904L)) {
            return (AccountProvider) PatchProxy.accessDispatch(new Object[]{userCenter}, null, changeQuickRedirect, true, "43cba0aa40bac15a85064fca2e55bc7c");
        }
        // The anonymous provider captures userCenter, which must be non-null because both getters
        // call isLogin() on it every time they run.
        return new AccountProvider() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public long getUserId() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eca0bb8835dd07f6da226d1b874f1cb9", 4611686018427387904L)) {
                    return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eca0bb8835dd07f6da226d1b874f1cb9")).longValue();
                }
                // When logged out the id is -1; when logged in, getUser().id is read at call time.
                // For example, the same provider starts returning -1 after a logout.
                return userCenter.isLogin() ? userCenter.getUser().id : -1L;
            }

            @Override
            public String getToken() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9edd6759ce40683d747cb65ec353bffd", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9edd6759ce40683d747cb65ec353bffd");
                }
                // When not logged in, the token falls back to an empty string rather than null.
                return userCenter.isLogin() ? userCenter.getUser().token : "";
            }
        };
    }

    /**
     * 获取用户对象
     *
     * @return 用户对象
     */
    public static AccountProvider getUser() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "55766b53ed3301804ac66c63e746fd85", 4611686018427387904L)) {
            return (AccountProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "55766b53ed3301804ac66c63e746fd85");
        }
        return userHolder.get();
    }
}
