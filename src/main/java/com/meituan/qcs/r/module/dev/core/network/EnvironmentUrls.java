/*
 * Holds four API and four web base URLs indexed by environment and applies a chosen NetEnvironment
 * across the app. Switching sets the Retrofit base URL, toggles auto-upgrade and the web debug
 * flag for DEV and TEST, and clears the network cache. It then passes the enum ordinal to the
 * voice and IM modules and sets AOP reporting. Services that ServiceLocator does not return are
 * skipped.
 */
package com.meituan.qcs.r.module.dev.core.network;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.aop.AopHolder;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.NetEnvironment;
import com.meituan.qcs.r.module.im.api.IMService;
import com.meituan.qcs.r.module.knb.api.IEnvironmentService;
import com.meituan.qcs.r.module.network.NetworkServiceSingleton;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.update.api.IVersionUpdateService;
import com.meituan.qcs.rider.module.xvoice.XVoiceManager;

/**
 * 默认URL 和 设定的环境 map关系
 * 附加：环境切换util方法
 */
public class EnvironmentUrls {

    /**
     * 下标依次对应线上、STAGE、TEST、DEV 环境
     */
    @NonNull private static String[] apiUrls = new String[] {
            "https://api.example/r/api/",
            "http://api.stage.example/r/api/",
            "http://api.test.example/r/api/",
            "http://api.dev.example/r/api/"
    };

    /**
     * 下标依次对应线上、STAGE、TEST、DEV 环境
     */
    @NonNull private static String[] webUrls = new String[] {
            "https://web.example",
            "https://web.stage.example",
            "http://web.test.example",
            "http://web.dev.example"
    };

    /**
     * Requires exactly four entries in the index order above, or it throws
     * IllegalArgumentException. The array reference is stored as is, and its entries are not
     * checked.
     */
    public static void setApiUrls(String[] apiUrls) {
        if (apiUrls == null || apiUrls.length != 4) throw new IllegalArgumentException();
        EnvironmentUrls.apiUrls = apiUrls;
    }

    public static void setWebUrls(String[] webUrls) {
        if (webUrls == null || webUrls.length != 4) throw new IllegalArgumentException();
        EnvironmentUrls.webUrls = webUrls;
    }

    public static void switchEnvironment(@NonNull NetEnvironment environment) {
        // The base URL is set before the cache is cleared below, so cached responses from the old
        // host are dropped.
        QcsRetrofitFactory.setBaseUrl(EnvironmentUrls.apiUrlFor(environment));

        IVersionUpdateService versionUpdateService =
                ServiceLocator.getDefaultService(IVersionUpdateService.class);
        // Auto-upgrade is on only for DEV and TEST, and off for STAGE and production.
        boolean autoUpgrade = environment == NetEnvironment.DEV || environment == NetEnvironment.TEST;
        if (versionUpdateService != null) {
            versionUpdateService.setAutoUpgrade(autoUpgrade);
        }
        // 网络缓存
        NetworkServiceSingleton.getInstance().clearCache();

        updateEnvironmentServices(environment);
        // The ordinal depends on the declaration order of the NetEnvironment constants, so
        // reordering them changes the mode and IM environment values sent.
        XVoiceManager.setMode(environment.ordinal());
        Logger.trace("", "environment: " + environment.ordinal());

        // IM切换环境
        IMService service = ServiceLocator.getDefaultService(IMService.class);
        if (service != null) {
            service.setEnvironment(IMService.Environment.valueOf(environment.ordinal()));
        }

        // This reads DevManager's current environment, not the argument, so the flag follows
        // whatever DevManager holds at this moment.
        AopHolder.getInstance().setReportEnabled(DevManager.getInstance().getEnvironment() == NetEnvironment.DEV
                || DevManager.getInstance().getEnvironment() == NetEnvironment.TEST);
    }

    private static void updateEnvironmentServices(@NonNull NetEnvironment environment) {
        boolean inBeta = environment == NetEnvironment.DEV || environment == NetEnvironment.TEST;
        IEnvironmentService environmentService = ServiceLocator.getDefaultService(IEnvironmentService.class);
        if (environmentService != null) {
            environmentService.setDebugEnvironment(inBeta);
            environmentService.setWebUrl(EnvironmentUrls.webUrlFor(environment));
        }
    }


    /**
     * DEV maps to index 3, TEST to 2 and STAGE to 1. Any other constant falls to index 0.
     */
    private static String apiUrlFor(@NonNull NetEnvironment environment) {
        switch (environment) {
            case DEV:
                return apiUrls[3];
            case TEST:
                return apiUrls[2];
            case STAGE:
                return apiUrls[1];
            default:
                return apiUrls[0];
        }
    }

    /**
     * Uses the same index mapping as apiUrlFor, applied to the web URLs.
     */
    private static String webUrlFor(@NonNull NetEnvironment environment) {
        switch (environment) {
            case DEV:
                return webUrls[3];
            case TEST:
                return webUrls[2];
            case STAGE:
                return webUrls[1];
            default:
                return webUrls[0];
        }
    }
}
