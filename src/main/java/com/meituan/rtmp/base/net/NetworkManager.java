/*
 * Process-wide holder that builds and caches one network service from the application context.
 * init must run before getNetworkService, which on first use creates the service through the
 * builder, hooks it for traffic statistics and adds ResponseCodeInterceptor.
 */
package com.meituan.rtmp.base.net;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.o;

import java.util.List;

public class NetworkManager {
    private Context context;
    private boolean initialized;
    private List<RxInterceptor> interceptors;
    private o networkService;

    public static NetworkManager getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        /**
         * Holder-class idiom: INSTANCE is created when SingletonHolder is first loaded through
         * getInstance.
         */
        private static NetworkManager INSTANCE = new NetworkManager();
        public static NetworkManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    private NetworkManager() {

    }

    public void init(@NonNull Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Built once and reused; later init calls change the context field but not an already cached
     * service.
     */
    public o getNetworkService() {
        if (context == null) {
            throw new IllegalStateException("please init first");
        }
        if (networkService == null) {
            NVDefaultNetworkService.a nvbuilder = new NVDefaultNetworkService.a(context);
            //流量统计代码，用于自定义网络以上流量统计
            com.meituan.metrics.traffic.reflection.NVNetworkTrafficHook.hook(nvbuilder);
            nvbuilder.addRxInterceptor(new ResponseCodeInterceptor());
            networkService = nvbuilder.a();
        }
        return networkService;
    }


}
