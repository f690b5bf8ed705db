package com.meituan.metrics.traffic.reflection;

/**
 * Stand-in for the maker's metrics SDK hook installed on an NV network service builder: the
 * builder is left as it is, since no traffic metrics are collected here.
 */
public class NVNetworkReflection {

    public static void install(Object networkServiceBuilder) {
    }
}
