/*
 * Gates routing until the user accepts the agreement. While the ISchemeConfig service reports the
 * agreement as not accepted, every scheme is swallowed and the splash screen is started instead.
 * Both services are looked up once in the constructor and reused on each call. After acceptance,
 * or when no ISchemeConfig service is registered, process returns false and the router moves on.
 */
package com.meituan.qcs.r.schema.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.splash.api.SplashRouter;
import com.meituan.qcs.r.schema.config.ISchemeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PreAgreeSignRouteProcessor implements RouteProcessor {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "PreAgreeSignRouteProcessor";
    private ISchemeConfig schemeConfig;
    private SplashRouter splashRouter;

    public PreAgreeSignRouteProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "52d6e1d98c6243b9946e7a86155f6936", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "52d6e1d98c6243b9946e7a86155f6936");
            return;
        }
        // These lookups run only here, so a service registered after construction is not picked
        // up.
        schemeConfig = ServiceLocator.getDefaultService(ISchemeConfig.class);
        splashRouter = ServiceLocator.getDefaultService(SplashRouter.class);
    }

    @Override
    public boolean process(@NonNull Context context, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path) {
        if (PatchProxy.isSupport(new Object[]{context, uri, path}, this, patchRedirect, false, "0d7fea0b3459e0620d2d21fd2e30df5d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, uri, path}, this, patchRedirect, false, "0d7fea0b3459e0620d2d21fd2e30df5d");
        } else if (schemeConfig != null && !schemeConfig.isAgreementAccepted()) {
            splashRouter.startSplash(context);
            Logger.trace(TAG, "PreAgreeSignRouteProcessor true");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean process(@NonNull Activity activity, @NonNull Uri uri, @NonNull QcsRouter.SchemePath path, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{activity, uri, path, new Integer(requestCode)}, this, patchRedirect, false, "f8fb93a9b6dc6b33e6cf78e24162a2e8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{activity, uri, path, new Integer(requestCode)}, this, patchRedirect, false, "f8fb93a9b6dc6b33e6cf78e24162a2e8");
        }
        // An Activity is a Context, so the same gate applies; the request code plays no part.
        return process(activity, uri, path);
    }
}
