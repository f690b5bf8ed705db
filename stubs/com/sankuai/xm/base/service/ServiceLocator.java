package com.sankuai.xm.base.service;

/**
 * Stand-in for the IM SDK base's service lookup under the name that its login layer uses: the
 * same one-instance-per-type lookup as WebViewLoader.
 */
public class ServiceLocator {

    public static <T> T getService(Class<T> type) {
        return WebViewLoader.getService(type);
    }
}
