/*
 * Opens the cancel-order page, either as the native CancelActivity or as a Flutter page. The
 * constructor looks up the module config once, while each navigation call fetches the Flutter
 * router fresh and falls back to native when either service is missing or Flutter is disabled.
 * getCancelOrderIntent returns an Intent for the caller to launch, and startCancelOrder launches
 * the page itself with a request code. cancelNotify only dismisses the on-road notification
 * through the CancelOrderShowController singleton.
 */
package com.meituan.qcs.r.module.cancelorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.cancelorder.api.ICancelOrderRouter;
import com.meituan.qcs.r.module.cancelorder.notify.CancelOrderShowController;
import com.meituan.qcs.r.module.cancelorder.ui.CancelActivity;
import com.meituan.qcs.r.module.flutter.api.IFlutterRouter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class ICancelOrderRouterImpl implements ICancelOrderRouter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once at construction and null when no config service is found; both navigation methods
     * treat null as Flutter disabled.
     */
    @Nullable
    private ICancelOrderModuleConfig moduleConfig;

    public ICancelOrderRouterImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ICancelOrderRouterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8f1e90acf7bd2ee04c62a349413f3995",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8f1e90acf7bd2ee04c62a349413f3995");
            return;
        }
        // The config is looked up only here, so a config registered later is not seen by this
        // instance.
        this.moduleConfig = ServiceLocator.getDefaultService(ICancelOrderModuleConfig.class);
    }

    @Override
    public Intent getCancelOrderIntent(@NonNull Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect = ICancelOrderRouterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "341534d9e4280cf511a2beec8968b730",
                4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false,
                    "341534d9e4280cf511a2beec8968b730");
        }
        // Unlike the config, the Flutter router is fetched again on every call.
        IFlutterRouter iFlutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        ICancelOrderModuleConfig iCancelOrderModuleConfig = this.moduleConfig;
        // Native is chosen if the config is absent, if it reports Flutter disabled, or if there is
        // no Flutter router. For example, an enabled config with a null router still yields
        // CancelActivity.
        if (iCancelOrderModuleConfig == null || !iCancelOrderModuleConfig.isFlutterEnabled() || iFlutterRouter == null) {
            Logger.trace("ICancelOrderRouterImpl", "show native cancel page ");
            return CancelActivity.createIntent(context, str);
        }
        // The order id reaches Flutter as the "orderId" entry of the argument map; HashMap also
        // accepts a null id here.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", str);
        Logger.trace("ICancelOrderRouterImpl", "show flutter cancel page ");
        // Route "cancelOrder" matches CancelOrderConstants.CancelOrderRoute; the second string is
        // passed through as-is.
        return iFlutterRouter.getFlutterIntent(context, "cancelOrder", "c_8i2s30te", hashMap);
    }

    @Override
    public void startCancelOrder(Activity activity, int i, String str) {
        // The int is boxed so it fits in the Object array handed to the patch check.
        Object[] objArr = {activity, new Integer(i), str};
        ChangeQuickRedirect changeQuickRedirect = ICancelOrderRouterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5c8e7a56779ea7583596e9c1350f9f83",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5c8e7a56779ea7583596e9c1350f9f83");
            return;
        }
        IFlutterRouter iFlutterRouter = ServiceLocator.getDefaultService(IFlutterRouter.class);
        ICancelOrderModuleConfig iCancelOrderModuleConfig = this.moduleConfig;
        if (iCancelOrderModuleConfig == null || !iCancelOrderModuleConfig.isFlutterEnabled() || iFlutterRouter == null) {
            // Request code i is used only on this native path; the Flutter launch below takes no
            // request code.
            CancelActivity.show(activity, i, str);
            return;
        }
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("orderId", str);
        iFlutterRouter.startFlutterActivity(activity, "cancelOrder", "c_8i2s30te", hashMap);
    }

    @Override
    public void cancelNotify() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ICancelOrderRouterImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3ed500264a03bd492b42ba1c1f6f24a3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3ed500264a03bd492b42ba1c1f6f24a3");
        } else {
            // Dismissal goes through the controller singleton, the same instance that
            // CancelOrderFlutterServiceImpl uses to show cancellations.
            CancelOrderShowController.getInstance().dismissOnRoadNotification();
        }
    }
}
