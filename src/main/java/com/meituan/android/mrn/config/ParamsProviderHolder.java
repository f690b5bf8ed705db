/*
 * Returns the provider registered in MrnConfig, or else one shared fallback created under a lock
 * on first use. The fallback's getParams returns null, so callers must handle a missing map.
 */
package com.meituan.android.mrn.config;

import java.util.Map;

public class ParamsProviderHolder {

    private static volatile DefaultParamsProvider defaultProvider;

    public static ParamsProvider getParamsProvider() {
        if (MrnConfig.getInstance().getParamsProvider() != null) {
            return MrnConfig.getInstance().getParamsProvider();
        }
        synchronized (ParamsProvider.class) {
            if (defaultProvider == null) {
                defaultProvider = new DefaultParamsProvider();
            }
            return defaultProvider;
        }
    }

    private static class DefaultParamsProvider implements ParamsProvider {
        @Override
        public Map<String, String> getParams() {
            return null;
        }
    }

}
