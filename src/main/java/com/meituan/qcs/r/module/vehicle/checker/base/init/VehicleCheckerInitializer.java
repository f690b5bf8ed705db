/*
 * Sets up the vehicle checker module in one static init call. It stores the caller's config in
 * VehicleConfigManager, registers the Retrofit service factory and an optional debug mock,
 * initializes MssUploader and then starts the capture components. setEnvironment is separate: it
 * rewrites the shared static Urls.baseUrl and the uploader's test mode, so it affects anything
 * that reads them afterwards. The components are handed the application context rather than the
 * caller's.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.init;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.nvnetwork.z;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.toolkit.PreferenceStore;
import com.meituan.qcs.r.module.vehicle.checker.base.config.IVehicleConfig;
import com.meituan.qcs.r.module.vehicle.checker.base.config.VehicleConfigManager;
import com.meituan.qcs.r.module.vehicle.checker.base.mss.MssUploader;
import com.meituan.qcs.r.module.vehicle.checker.base.network.VehicleCheckerRetrofitFactory;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureController;
import com.meituan.qcs.r.module.vehicle.checker.biz.capture.CaptureTaskManager;
import com.meituan.qcs.r.module.vehicle.checker.biz.network.IVehicleCheckerRetrofitService;
import com.meituan.qcs.r.module.vehicle.checker.presenter.VCScanMaskViewFactory;
import com.meituan.android.edfu.cardscanner.CardScanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 车辆审核SDK
 */
public class VehicleCheckerInitializer {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * context must be non-null; iVehicleConfig may be null, in which case VehicleConfigManager
     * reports MIDDLE sensitivity.
     */
    public static void init(@NonNull Context context, IVehicleConfig iVehicleConfig) {
        Object[] objArr = {context, iVehicleConfig};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy dispatches the call, init returns here and none of the steps below run.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a838e4a587c2252619d9d7afadad11cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a838e4a587c2252619d9d7afadad11cf");
            return;
        }
        // 拿到上下文对象
        Context applicationContext = context.getApplicationContext();
        // 配置信息注入
        VehicleConfigManager.getInstance().setConfig(iVehicleConfig);
        // 注册服务类工厂
        registerServices();
        // 初始化MSS上传功能
        initMss(applicationContext);
        // 初始化拍照功能
        initCapture(applicationContext);
    }

    /**
     * Chooses the backend by number: 1 selects the test URL and 2 the staging URL. Any other
     * value, whether 3, 0 or negative, selects the online URL.
     */
    public static void setEnvironment(int environment) {
        Object[] objArr = {Integer.valueOf(environment)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "851b547ce42ea3c4c68c8354b595843a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "851b547ce42ea3c4c68c8354b595843a");
            return;
        }
        switch (environment) {
            case 1:
                Urls.baseUrl = Urls.TEST_URL;
                break;
            case 2:
                Urls.baseUrl = Urls.STAGING_URL;
                break;
            default:
                Urls.baseUrl = Urls.ONLINE_URL;
                break;
        }
        // Test mode follows environment <= 1, not the URL choice. 1 gives the test URL with test
        // mode on, 0 gives the online URL with test mode also on, and 2 or 3 turn it off.
        MssUploader.getInstance().setTestMode(environment <= 1);
    }

    /**
     * 注册服务类工厂, 并按调试配置设置mock.
     */
    private static void registerServices() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "18478720ea549f1c29661a170aa295d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "18478720ea549f1c29661a170aa295d2");
            return;
        }
        //  注册RetrofitService.
        NetworkServiceSingleton.getInstance().registerFactory(IVehicleCheckerRetrofitService.class, VehicleCheckerRetrofitFactory.class);

        // 设置mock.
        String string = PreferenceStore.getInstance("debug").getString("Mock_register_info", "");
        // TextUtils.isEmpty treats both null and an empty string as absent.
        if (!TextUtils.isEmpty(string)) {
            // The callback without arguments passes true to z.a().a, and the callback taking a
            // String passes false.
            z.a().a(string, new z.a() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.dianping.nvnetwork.z.a
                public void a() {
                    Object[] objArr = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c8ccf60e16bf0cd058199748e63c2024", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c8ccf60e16bf0cd058199748e63c2024");
                        return;
                    }
                    z.a().a(true);
                }

                @Override // com.dianping.nvnetwork.z.a
                public void a(String str) {
                    Object[] objArr = {str};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa503d6ce6160a476b73c4747b81959b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa503d6ce6160a476b73c4747b81959b");
                        return;
                    }
                    z.a().a(false);
                }
            });
        }
    }

    private static void initMss(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "73e3b34816fa76d84226f946fa26632e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "73e3b34816fa76d84226f946fa26632e");
        } else {
            MssUploader.getInstance().init(context);
        }
    }

    /**
     * 初始化扫描遮罩与拍照相关的组件.
     */
    private static void initCapture(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "3eebbdc1da49296dc2b1d1cb7d9a83c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "3eebbdc1da49296dc2b1d1cb7d9a83c6");
            return;
        }
        // The scan mask factory is set before the capture components start.
        CardScanner.getInstance().setMaskView(new VCScanMaskViewFactory());
        // Each component gets init with the context before its start call, and CaptureController
        // is set up before CaptureTaskManager.
        CaptureController.getInstance().init(context);
        CaptureController.getInstance().start();
        CaptureTaskManager.getInstance().init(context);
        CaptureTaskManager.getInstance().start();
    }

    /**
     * Holds the backend base URL chosen by setEnvironment plus the candidate URLs; the ENV
     * constants carry the same numbers that the switch in setEnvironment tests.
     */
    public static class Urls {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Mutable and shared; it starts with the same value as ONLINE_URL, so without a
         * setEnvironment call the online backend is used.
         */
        public static String baseUrl = "https://api.example/r/";

        private static final int TEST_ENV = 1;
        private static final int STAGING_ENV = 2;
        private static final int ONLINE_ENV = 3;
        private static final String TEST_URL = "http://api-test.example/";
        private static final String STAGING_URL = "http://api-staging.example/r/";
        private static final String ONLINE_URL = "https://api.example/r/";
    }
}
