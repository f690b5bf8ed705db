package com.sankuai.meituan.serviceloader;

/**
 * Creates the service instance that a ServiceRegistry entry names, with no constructor arguments.
 */
final class ServiceFactory {

    private ServiceFactory() {
    }

    static Object create(ClassLoader classLoader, String className) {
        return ServiceInstantiator.createInstance(classLoader, className, null);
    }
}
