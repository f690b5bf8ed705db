package com.sankuai.xm.base.service;

/**
 * Stand-in for the IM SDK's failure to hand out a service that is not registered.
 */
public class ServiceNotAvailableException extends Exception {
    public ServiceNotAvailableException(Class<?> type) {
        super("service not available: " + (type == null ? null : type.getName()));
    }
}
