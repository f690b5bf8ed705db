package com.sankuai.xm.base;

/**
 * Stand-in for the IM SDK base's service lookup in its instance form: the implementations that
 * the host registered by type (base.service.ServiceManager).
 */
public class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> type) {
        return com.sankuai.xm.base.service.ServiceManager.getService(type);
    }
}
