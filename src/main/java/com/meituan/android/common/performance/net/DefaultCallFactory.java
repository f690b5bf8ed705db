package com.meituan.android.common.performance.net;

import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

/** The report client's call factory when none is set: plain URL connections, made once. */
public final class DefaultCallFactory {
    private static volatile RawCall.Factory factory;

    private DefaultCallFactory() {
    }

    public static RawCall.Factory get() {
        if (factory == null) {
            synchronized (DefaultCallFactory.class) {
                if (factory == null) {
                    factory = UrlConnectionCallFactory.create();
                }
            }
        }
        return factory;
    }
}
