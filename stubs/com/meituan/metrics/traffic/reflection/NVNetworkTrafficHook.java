package com.meituan.metrics.traffic.reflection;

/**
 * Stand-in for the maker's metrics SDK hook that counts the traffic of an NV network service: the
 * builder is left as it is, since no traffic metrics are collected here.
 */
public class NVNetworkTrafficHook {

    public static void hook(Object networkServiceBuilder) {
    }
}
