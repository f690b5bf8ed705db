package com.sankuai.xm.integration;

/**
 * Stand-in for the IM SDK's integration lookup under the name that some parts use: the same
 * registry as ServiceRegistry.
 */
public class ServiceLocator {

    public static Object get(String name) {
        return ServiceRegistry.getService(name);
    }
}
