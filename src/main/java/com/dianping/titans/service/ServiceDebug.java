package com.dianping.titans.service;

/**
 * The service worker's debug switch: when on, cache decisions are explained as they are made.
 */
public final class ServiceDebug {

    public static volatile boolean enabled;

    private ServiceDebug() {
    }
}
