package com.meituan.qcs.magnet;

import android.content.Context;
import android.support.annotation.Nullable;

import com.sankuai.meituan.serviceloader.ServiceLoader;

/**
 * Entry point of the service registry for the application: init loads the table of registered
 * implementations (ServiceLoader) with the application's class loader, and getService hands out the
 * default implementation of an interface, as ServiceLocator does.
 */
public final class Magnet {

    private Magnet() {
    }

    /**
     * Loads the registry on the calling thread. Load and instantiation failures go to the listener.
     */
    public static void init(Context context, ServiceLoader.ErrorListener errorListener) {
        ServiceLoader.initSync(context, errorListener);
    }

    @Nullable
    public static <T> T getService(Class<T> serviceClass) {
        return ServiceLocator.getDefaultService(serviceClass);
    }
}
