/*
 * Clears login-related state in two separate ways that share no state. clearWebCookies unbinds
 * four third-party account keys through the OAuth manager and removes only session cookies.
 * logoutAndClearData removes every WebView cookie, deletes stored favorites from both the database
 * and the favorites controller, and then logs out through the service provider.
 */
package com.sankuai.meituan.common.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meituan.android.singleton.DaoSessionProvider;
import com.meituan.android.singleton.FavoriteProvider;
import com.meituan.android.singleton.ServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.rx.config.FavoriteController;
import com.sankuai.meituan.model.dao.DaoSession;
import com.sankuai.meituan.oauth.OauthManager;

public class SessionCleaner {

    /**
     * Hot-patch redirect for the static methods below; when PatchProxy reports support for a call,
     * the patched code runs and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解绑第三方账号,并清除网页里面的会话cookie
     */
    public static void clearWebCookies(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "37cee61bf7c755f7cbf98c1a65afcb31", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "37cee61bf7c755f7cbf98c1a65afcb31");
            return;
        }
        // Only these four provider keys are unbound; each unbind call is independent of the
        // others.
        OauthManager instance = OauthManager.getInstance(context.getApplicationContext());
        instance.unbind("sina");
        instance.unbind("renren");
        instance.unbind("tencent");
        instance.unbind("tencent_weibo");
        // CookieSyncManager is created before CookieManager is touched; removeSessionCookie leaves
        // persistent cookies in place, unlike removeAllCookie in logoutAndClearData.
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeSessionCookie();
    }

    /**
     * 清除网页里的全部cookie以及本地收藏数据
     */
    public static void logoutAndClearData(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d1813734f3510220d797ec4e31e215f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "d1813734f3510220d797ec4e31e215f0");
            return;
        }
        // 清除WebView内的全部Cookie
        CookieSyncManager.createInstance(context.getApplicationContext());
        CookieManager.getInstance().removeAllCookie();


        // The provider may return null, and so may the favorites provider below; each store is
        // null-checked so a missing one does not stop the other from being cleared.
        DaoSession daoSession = DaoSessionProvider.getDaoSession();
        if (daoSession != null) {
            daoSession.getFavoriteDao().deleteAll();
        }

        FavoriteController favoriteController = FavoriteProvider.getFavorite();
        if (favoriteController != null) {
            favoriteController.clearAll();
        }

        // Logout runs last, after cookies and local favorites are already gone.
        ServiceProvider.getProvider().logout();
    }
}
