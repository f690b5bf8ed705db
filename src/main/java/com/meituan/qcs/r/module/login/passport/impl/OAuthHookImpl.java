/*
 * Resolves the QQ app id for passport OAuth by first reading the meta-data key tencent_qq_appid
 * from the running package's manifest. When that value is missing or empty, it falls back to the
 * OAuthHook default. getQQAppId checks the context and hands the lookup to getQQIdFromManifest,
 * which turns any missing piece into null.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.passport.plugins.OAuthHook;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @description : 优先使用 Manifest 中配置的 QQ AppId
 */
public class OAuthHookImpl extends OAuthHook {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;

    public OAuthHookImpl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "bcb53810d541f5e1aabeada1ae4b7a42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "bcb53810d541f5e1aabeada1ae4b7a42");
            return;
        }
        this.context = context;
    }


    @Override
    @SuppressLint("RestrictedApi")
    public String getQQAppId() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fde36b8e941440652ab990d734414136", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fde36b8e941440652ab990d734414136");
        }

        // A null context fails fast here, even though the helper would simply return null for it.
        if (context == null) {
            throw new IllegalArgumentException("OAuthHookImpl getQQAppId() but context is nll!");
        }
        String appId = getQQIdFromManifest(context);
        // TextUtils.isEmpty treats null and "" alike, so either result falls back to the
        // superclass value.
        return TextUtils.isEmpty(appId) ? super.getQQAppId() : appId;
    }


    private String getQQIdFromManifest(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "af00db31016ea496d504f2fb80eda4fb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "af00db31016ea496d504f2fb80eda4fb");
        }
        if (context == null) {
            return null;
        }
        String appId = null;
        try {
            // GET_META_DATA is required; without that flag the metaData of the returned
            // ApplicationInfo is null.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo != null ? appInfo.metaData : null;
            // Bundle.getString yields null when the key is absent or the stored value is not a
            // String.
            appId = metaData != null ? metaData.getString("tencent_qq_appid") : null;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A package-name lookup failure leaves appId null, which getQQAppId treats as not
        // configured.
        return appId;
    }
}
