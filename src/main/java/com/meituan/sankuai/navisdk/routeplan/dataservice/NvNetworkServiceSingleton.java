/*
 * Keeps one process-wide instance of this class, which holds a mock flag and lazily builds one
 * shared network service from the SDK context. When the stored 'enableMock' setting is true, the
 * builder gets an extra option.
 */
package com.meituan.sankuai.navisdk.routeplan.dataservice;

import com.dianping.nvnetwork.NVDefaultNetworkService;
import com.dianping.nvnetwork.o;
import com.dianping.nvnetwork.z;
import com.meituan.metrics.traffic.reflection.e;
import com.meituan.sankuai.navisdk.init.NaviInit;
import com.meituan.sankuai.navisdk.setting.SettingStorage;

public class NvNetworkServiceSingleton {

    private static final String MOCK_URL = "https://mock-api.example";
    private static o sNetworkService;
    private boolean mock;

    private NvNetworkServiceSingleton() {
        mock = false;
    }

    private static class InstanceHolder {
        private static NvNetworkServiceSingleton sInstance = new NvNetworkServiceSingleton();
    }

    public static NvNetworkServiceSingleton getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Stores the flag locally, then passes both the flag and MOCK_URL to z.a(); isMock reports
     * only the local flag.
     */
    public void setMock(boolean mock) {
        this.mock = mock;
        z.a().a(mock);
        z.a().a(MOCK_URL);
    }

    public boolean isMock() {
        return mock;
    }

    /**
     * Synchronized, so concurrent first callers build the service only once. Later calls return
     * the cached object, and a later change to 'enableMock' does not rebuild it.
     */
    public synchronized o getNVServiceInstance() {
        if (sNetworkService == null) {
            NVDefaultNetworkService.a builder = new NVDefaultNetworkService.a(NaviInit.getContext());
            e.a(builder);
            if (SettingStorage.get("enableMock", false)) {
                builder.b(true);
            }
            sNetworkService = builder.a();
        }
        return sNetworkService;
    }

}
