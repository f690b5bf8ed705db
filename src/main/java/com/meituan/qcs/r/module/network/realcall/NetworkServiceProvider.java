/*
 * Lazily builds one process-wide network service and caches it in static fields. init must run
 * before getNetworkService, which otherwise throws IllegalStateException. The first successful
 * call creates a builder from the stored context and applies the traffic hook. It then adds every
 * RxInterceptor that ServiceLocator returns, in that order, and builds and stores the service.
 * Every later call returns the same object.
 */
package com.meituan.qcs.r.module.network.realcall;

import android.content.Context;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.o;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.metrics.traffic.reflection.NVNetworkTrafficHook;
import com.meituan.qcs.magnet.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

public class NetworkServiceProvider {

    private static o networkService;
    private static Context appContext;

    public static NetworkServiceProvider getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    private static class SingletonHolder {
        private static NetworkServiceProvider INSTANCE = new NetworkServiceProvider();

        public static NetworkServiceProvider getInstance() {
            return INSTANCE;
        }
    }

    private NetworkServiceProvider() {
    }

    public void init(Context context) {
        // Keeps only the application context, so the static field never holds a shorter-lived
        // context passed in.
        appContext = context.getApplicationContext();
    }

    public o getNetworkService() {
        if (appContext == null) {
            throw new IllegalStateException("please init first");
        }

        // Once built, the service is reused; calling init again later does not rebuild it.
        if (networkService == null) {
            NVDefaultNetworkService.Builder builder = new NVDefaultNetworkService.Builder(appContext);
            NVNetworkTrafficHook.hook(builder);

            List<RxInterceptor> interceptors = ServiceLocator.getServices(RxInterceptor.class);
            // Iterates a copy of the locator's list and adds each interceptor to the builder.
            for (RxInterceptor interceptor : new ArrayList<>(interceptors)) {
                builder.addRxInterceptor(interceptor);
            }
            networkService = builder.build();
        }
        return networkService;
    }
}
