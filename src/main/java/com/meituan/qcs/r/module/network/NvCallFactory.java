/*
 * Supplies a RawCall.Factory backed by the network service that NetworkServiceProvider holds.
 */
package com.meituan.qcs.r.module.network;

import com.meituan.qcs.r.module.network.api.CallFactory;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class NvCallFactory implements CallFactory {
    /**
     * Final, so subclasses keep this wiring; the provider is read again on every call rather than
     * cached here.
     */
    @Override
    public final RawCall.Factory createFactory() {
        // Wraps the service from NetworkServiceProvider.getInstance() in a RawCall.Factory built by
        // NVNetworkCallFactory.
        return NVNetworkCallFactory.create(NetworkServiceProvider.getInstance().getNetworkService());
    }
}
