package com.sankuai.meituan.serviceloader;

import java.util.List;

/** The service loader under its shrunk name: a and c list the services of an interface and category (see {@link ServiceLoader#getServices}). */
public final class e {
    private e() {
    }

    public static <T> List<T> a(Class<T> interfaceClazz, String category) {
        return ServiceLoader.getServices(interfaceClazz, category);
    }

    public static <T> List<T> c(Class<T> interfaceClazz, String category) {
        return ServiceLoader.getServices(interfaceClazz, category);
    }
}
