/*
 * Sets up the app's network layer and lets remote config switch off the retrofit log listener.
 * init first gives QcsSafeRetrofitFactory its gateway base URL, initialises the shared NetworkApi
 * with that factory, maps three service interfaces to their factories, and then hands the same
 * NetworkApi to FlutterBridge. configureLogan reads one boolean from the statistics config and
 * clears LogUtils' listener only when that boolean is true.
 */
package com.meituan.qcs.r.android.network;

import android.content.Context;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.smart.FlutterBridge;
import com.meituan.qcs.r.driverrest.IDriverRestWsApi;
import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.api.NetworkApi;
import com.meituan.qcs.rider.service.transport.IUploadWsApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.image.BridgeImageRetrofitService;
import com.sankuai.meituan.retrofit2.LogUtils;

public class NetworkInitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * net work module init
     *
     * @param context application context
     */
    public static void init(Context context) {
        // When PatchProxy reports support for this call, the call is dispatched through PatchProxy
        // and the body below is skipped; the same guard recurs across these classes.
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "1cffb474b464acd73c6101e00f49dff4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "1cffb474b464acd73c6101e00f49dff4");
            return;
        }

        NetworkApi networkApi = NetworkServiceSingleton.getInstance();
        //网络模块初始化
        QcsSafeRetrofitFactory.setBaseUrl("https://gateway.example/r/api/");
        // setBaseUrl runs just above, so the static base URL is already in place when
        // networkApi.init receives the factory class.
        networkApi.init(context, QcsSafeRetrofitFactory.class);

        //图片网关服务注册
        networkApi.registerFactory(BridgeImageRetrofitService.class, BridgeImageRetrofitFactory.class);
        //上传网络服务注册
        networkApi.registerFactory(IUploadWsApi.class, QcsWsRetrofitFactory.class);
        // IUploadWsApi and IDriverRestWsApi share QcsWsRetrofitFactory, while the image bridge
        // service gets its own factory.
        networkApi.registerFactory(IDriverRestWsApi.class, QcsWsRetrofitFactory.class);
        // This runs after init and after all the factory mappings, so FlutterBridge receives a
        // fully set up NetworkApi.
        FlutterBridge.registerNetworkService(networkApi);
    }

    public static void configureLogan() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d14636abadac254e7f25da3fe056d2ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d14636abadac254e7f25da3fe056d2ab");
            return;
        }
        // enable holds the value of disableRetrofitLogan, so true removes the listener. The
        // default is false, so a missing key keeps the listener.
        boolean enable = HornConfigManager.getInstance().getStatisticsInstance().getBoolean("disableRetrofitLogan", false);
        Logger.debug("NetworkInitor", "disableRetrofitLogan:" + enable);
        if (enable) {
            LogUtils.setLogListener(null);
        }
    }
}
