package com.sankuai.meituan.retrofit2.callfactory.oknv;

import com.dianping.nvnetwork.o;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

/**
 * Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): call factory that picks
 * between the NV network service and an OkHttp 2 client. The NV channel is not rebuilt here, so
 * every raw call is carried out by the OkHttp client; the NV service and the switch are kept.
 */
public class OkNvCallFactory implements RawCall.Factory {
    private final RawCall.Factory okHttp;
    private final o networkService;
    private volatile boolean useNVNetwork = true;

    private OkNvCallFactory(OkHttpClient client, o networkService) {
        this.okHttp = OkHttpCallFactory.create(client);
        this.networkService = networkService;
    }

    public static OkNvCallFactory create(OkHttpClient client, o networkService) {
        if (client == null) {
            throw new NullPointerException("client == null");
        }
        return new OkNvCallFactory(client, networkService);
    }

    public void setUseNVNetwork(boolean useNVNetwork) {
        this.useNVNetwork = useNVNetwork;
    }

    public boolean isUseNVNetwork() {
        return useNVNetwork && networkService != null;
    }

    @Override
    public RawCall get(Request request) {
        return okHttp.get(request);
    }
}
