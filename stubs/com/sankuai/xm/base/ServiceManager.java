package com.sankuai.xm.base;

/**
 * Stand-in for the IM SDK base's service registry in its instance form: the same registry as
 * base.service.ServiceManager.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return com.sankuai.xm.base.service.ServiceManager.getService(type);
    }
}
