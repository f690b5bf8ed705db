/*
 * Static facade over Flutter support: it forwards bitmap and current-page queries straight to
 * FlutterManager and registers the Flutter network service factory on a NetworkApi. The methods
 * keep no state of their own, so they can be called in any order.
 */
package com.meituan.qcs.r.android.smart;

import android.graphics.Bitmap;

import com.meituan.qcs.r.android.network.QcsFlutterRetrofitFactory;
import com.meituan.qcs.r.module.flutter.init.FlutterManager;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.r.plugins.network.IFlutterNetworkSerivce;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封装FlutterManager的调用及flutter网络服务的注册
 */
public class FlutterBridge {

    public static ChangeQuickRedirect quickRedirect;

    /**
     * Constant true; no runtime check is made.
     */
    public static boolean isSupported() {
        return true;
    }

    /**
     * When PatchProxy.isSupport accepts the call, accessDispatch supplies the result instead of
     * FlutterManager; the same pattern guards the other methods here.
     */
    public static Bitmap getBitmap() {
        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "d749dc0470ac22369a613777eaf45d6d", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "d749dc0470ac22369a613777eaf45d6d");
        }
        return FlutterManager.getBitmap();
    }

    public static String getCurrentPageName() {
        if (PatchProxy.isSupport(new Object[]{}, null, quickRedirect, true, "bd1ab31aa5e3571c80a2932fdd31cd01", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, null, quickRedirect, true, "bd1ab31aa5e3571c80a2932fdd31cd01");
        }
        return FlutterManager.getCurrentPageName();
    }

    public static void registerNetworkService(NetworkApi networkApi) {
        if (PatchProxy.isSupport(new Object[]{networkApi}, null, quickRedirect, true, "179397d76b398f9c08add95a3e57b66c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{networkApi}, null, quickRedirect, true, "179397d76b398f9c08add95a3e57b66c");
            return;
        }
        // A null networkApi turns registration into a silent no-op rather than an exception.
        if (networkApi != null) {
            // Registers QcsFlutterRetrofitFactory as the factory class for the
            // IFlutterNetworkSerivce interface.
            networkApi.registerFactory(IFlutterNetworkSerivce.class, QcsFlutterRetrofitFactory.class);
        }
    }
}
