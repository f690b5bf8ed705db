package com.sankuai.meituan.retrofit2.callfactory.ok3nv;

import com.dianping.nvnetwork.o;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;

import okhttp3.OkHttpClient;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): call factory that picks
 * between the NV network service and an OkHttp 3 client. The NV channel is not rebuilt here, so
 * every raw call is carried out by the OkHttp client; the NV service and the switch are kept.
 */
public class Ok3NvCallFactory extends OkHttp3CallFactory {
    private final o networkService;
    private volatile boolean useNVNetwork = true;

    private Ok3NvCallFactory(OkHttpClient client, o networkService) {
        super(client);
        this.networkService = networkService;
    }

    public static Ok3NvCallFactory create(OkHttpClient client, o networkService) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new Ok3NvCallFactory(client, networkService);
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    public boolean isUseNVNetwork() {
        return useNVNetwork && networkService != null;
    }
}
