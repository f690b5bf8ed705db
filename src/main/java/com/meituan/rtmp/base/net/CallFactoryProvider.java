/*
 * Lazily creates one shared RawCall.Factory on top of NetworkManager's network service and hands
 * it out to Retrofit builders.
 */
package com.meituan.rtmp.base.net;

import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

public class CallFactoryProvider {

    private static volatile RawCall.Factory rawCallFactory;

    /**
     * Double-checked locking on the volatile field builds the factory once; the first call throws
     * IllegalStateException unless NetworkManager.init has already run.
     */
    public static RawCall.Factory getRawCallFactory() {
        if (rawCallFactory == null) {
            synchronized (CallFactoryProvider.class) {
                if (rawCallFactory == null) {
                    rawCallFactory = NVNetworkCallFactory.create(NetworkManager.getInstance().getNetworkService());
                }
            }
        }
        return rawCallFactory;
    }
}
