/*
 * Builds a privacy-aware location loader factory and uses it to supply LocateController with a
 * navigation instant-positioning loader before location loading starts. init must run first so the
 * factory exists; without it getMtLocationLoader returns null and startLoad returns without
 * starting, unless LocateController was already initialised. The factory's master locator comes
 * from a shared provider or is built locally.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.WebViewLoader;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.netDisconnected;
import com.meituan.android.common.pos.LocateController;
import com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory;
import com.meituan.android.privacy.locate.lifecycle.FingerprintHook;
import com.meituan.android.singleton.locationPairs;
import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.utils.EnvUtils;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

@Deprecated
public class PrivacyLocateController implements ILocateController {
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully constructed instance.
     */
    private static volatile PrivacyLocateController sInstance;
    private static final String LOCATION_KEY = "";
    private PrivacyLocationLoaderFactory loaderFactory;

    public static PrivacyLocateController getInstance() {
        if (sInstance == null) {
            synchronized (PrivacyLocateController.class) {
                if (sInstance == null) {
                    sInstance = new PrivacyLocateController();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        initLoaderFactory();
    }

    @Override
    public void startLoad() {
        // A loader is attached only while LocateController is not yet initialised; otherwise the
        // existing setup is reused and loading starts directly.
        if (!hasLocateControllerInit()) {
            Loader<MtLocation> loader = getMtLocationLoader();
            if (loader == null) return;
            LocateController.getInstance().attachLoader(loader);
        }
        // 开始定位
        LocateController.getInstance().startLoad();
    }

    // 初始化加载工厂
    private void initLoaderFactory() {
        // Uses the application context from Navigator's common data, while loaders created later
        // use NaviInit's context.
        loaderFactory = PrivacyLocationLoaderFactory.create((FingerprintHook) null, LOCATION_KEY, getMasterLocator(Navigator.getInstance().getCommonData().getApplicationContext()));
    }

    private MasterLocator getMasterLocator(Context context) {
        // The shared locator is used unless the environment says it runs without the server
        // loader; any Throwable from the shared provider falls back to a locally built locator
        // with a new OkHttpClient.
        if (!EnvUtils.isRunWithOutServerLoader()) {
            try {
                return locationPairs.getMasterLocator();
            } catch (Throwable e) {
                // 获取失败时自行创建
                return new MasterLocatorFactoryImpl().createMasterLocator(context, new OkHttpClient(), null, "", 1);
            }
        } else {
            return new MasterLocatorFactoryImpl().createMasterLocator(context, new OkHttpClient(), null, "", 1);
        }
    }

    // 获取美团定位加载器
    public Loader<MtLocation> getMtLocationLoader() {
        // Null before init has run.
        if (loaderFactory == null) return null;
        // LoadStrategy.navi_instant 即时定位
        return loaderFactory.createLoader(NaviInit.getContext(), LocationLoaderFactory.LoadStrategy.navi_instant, getLoadConfig());
    }

    private boolean hasLocateControllerInit() {
        return LocateController.getInstance().isInitialized();
    }

    @NotNull
    private WebViewLoader getLoadConfig() {
        // Requests high-accuracy mode, forced bearing on results and a zero delivery interval for
        // navigation.
        WebViewLoader config = new LoadConfigImpl();
        // 定位配置
        config.put("isGearsResultNeedBearingForce", "TRUE");
        config.put("location_mode", "Hight_Accuracy");        // 高精度定位
        config.put(netDisconnected.KEY, netDisconnected.VALUE);
        config.put("deliverInterval", "0");
        config.put("business_id", "");
        return config;
    }

    @Override
    public void stopLoad() {
        // Only delegates to LocateController; the factory is kept, so startLoad can be called
        // again without another init.
        LocateController.getInstance().stopLoad();
    }

    public PrivacyLocationLoaderFactory getLoaderFactory() {
        return loaderFactory;
    }
}
