package com.meituan.qcs.magnet;

import android.support.annotation.Nullable;

/**
 * Short lookup of an interface's default implementation, the same as
 * ServiceLocator.getDefaultService.
 */
public final class b {

    private b() {
    }

    @Nullable
    public static <T> T b(Class<T> serviceClass) {
        return ServiceLocator.getDefaultService(serviceClass);
    }
}
