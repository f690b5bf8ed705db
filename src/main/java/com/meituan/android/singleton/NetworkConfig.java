package com.meituan.android.singleton;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * The app's raw call factories by name: the NV network stack for "defaultnvnetwork" and
 * "nvnetwork", OkHttp for every other name ("oknv", "okhttp", ...); each made once, on first use.
 */
public final class NetworkConfig {
    private static final Map<String, RawCall.Factory> factories = new ConcurrentHashMap<>();
    private static volatile OkHttpClient okHttpClient;

    private NetworkConfig() {
    }

    /** Registers the app's network-info source for its application (as {@link NetInfoHolder#register}). */
    public static void init(android.app.Application application, com.sankuai.meituan.kernel.net.b info) {
        NetInfoHolder.register(application, info);
    }

    public static RawCall.Factory getCallFactory(String name) {
        RawCall.Factory factory = factories.get(name);
        if (factory == null) {
            synchronized (factories) {
                factory = factories.get(name);
                if (factory == null) {
                    factory = create(name);
                    factories.put(name, factory);
                }
            }
        }
        return factory;
    }

    public static RawCall.Factory getFactory(String name) {
        return getCallFactory(name);
    }

    private static RawCall.Factory create(String name) {
        if ("defaultnvnetwork".equals(name) || "nvnetwork".equals(name)) {
            return NVNetworkCallFactory.create(new NVDefaultNetworkService.Builder(ContextHolder.getContext()).build());
        }
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return OkHttp3CallFactory.create(okHttpClient);
    }
}
