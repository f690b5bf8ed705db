package com.meituan.msi.view;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The interceptors kept under one view key, in the order they were added; the group stands for
 * all of them.
 */
public class InterceptorGroup implements NativeLifecycleInterceptor {

    private final List<NativeLifecycleInterceptor> interceptors = new CopyOnWriteArrayList<>();

    public void addInterceptor(NativeLifecycleInterceptor interceptor) {
        if (interceptor != null && !interceptors.contains(interceptor)) {
            interceptors.add(interceptor);
        }
    }

    public void removeInterceptor(NativeLifecycleInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    public void clear() {
        interceptors.clear();
    }
}
