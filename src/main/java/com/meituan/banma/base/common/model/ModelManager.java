package com.meituan.banma.base.common.model;

/** Base of the library's models (the timers); keeps the app's ModelInterceptor for them all. */
public abstract class ModelManager {
    private static volatile ModelInterceptor interceptor;

    public static void setInterceptor(ModelInterceptor modelInterceptor) {
        interceptor = modelInterceptor;
    }

    public static ModelInterceptor getInterceptor() {
        return interceptor;
    }
}
