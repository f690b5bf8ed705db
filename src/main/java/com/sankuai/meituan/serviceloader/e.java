package com.sankuai.meituan.serviceloader;

import java.util.List;

/** The service loader under its shrunk name: a and c list the services of an interface and category (see {@link ServiceLoader#getServices}). */
public class e {
    protected e() {
    }

    public static <T> List<T> a(Class<T> interfaceClazz, String category) {
        return ServiceLoader.getServices(interfaceClazz, category);
    }

    /** As a, building each service with the given constructor arguments (ServiceLocator's form). */
    public static <T> List<T> a(Class<T> interfaceClazz, String category, Object... initArgs) {
        return ServiceLoader.loadServices(interfaceClazz, category, initArgs);
    }

    public static <T> List<T> c(Class<T> interfaceClazz, String category) {
        return ServiceLoader.getServices(interfaceClazz, category);
    }
}
