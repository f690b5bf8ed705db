/*
 * Opens the function menu page through the web router link. It joins the current dacheHost with a
 * fixed path, URL-encodes the result and passes it to QcsRouter as the inner_url value. The host
 * is read at call time, so ServerEnvironment.setEnvironment must run first for a test or staging
 * host to be used.
 */
package com.meituan.qcs.r.module.meishi.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.meishi.base.init.ServerEnvironment;
import com.meituan.qcs.r.schema.router.QcsRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FuncMenuLauncher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String FUNC_MENU_PATH = "r/fe/meishiInstall/funcMenu?future=1/r/fe/meishiInstall/funcMenu?channel=10";
    private static final String WEB_ROUTER_PREFIX = "approuter://web.example/web?inner_url=";

    public static void openFuncMenu(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b00f80b16abda718004b299f50c5ddcb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b00f80b16abda718004b299f50c5ddcb");
            return;
        }
        String hostWrapper = ServerEnvironment.HostConfig.dacheHost + FUNC_MENU_PATH;
        try {
            // Encoding escapes the whole inner URL (':' becomes %3A, '/' becomes %2F, '?' becomes
            // %3F and '=' becomes %3D), so its own query stays inside the outer link; if encoding
            // throws, the unencoded string is routed.
            hostWrapper = URLEncoder.encode(hostWrapper, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        QcsRouter.getInstance().route(context, "approuter://web.example/web?inner_url=" + hostWrapper);
    }
}
