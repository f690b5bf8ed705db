package com.meituan.mmp.lib.utils;

import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * The request guard of mini-program network calls. This app adds no guard interceptors: each call
 * gets a list of its own, to which the caller adds the host's.
 */
public final class GuardConfig {

    /** The debug screen's switch of the guard; off unless turned on there. */
    private static volatile boolean guardEnabled;

    private GuardConfig() {
    }

    public static boolean isGuardEnabled() {
        return guardEnabled;
    }

    public static void setGuardEnabled(boolean enabled) {
        guardEnabled = enabled;
    }

    public static final class InterceptorFactory {

        private InterceptorFactory() {
        }

        public static List<Interceptor> getInterceptors(boolean guarded) {
            return new ArrayList<>();
        }
    }
}
