package com.meituan.mmp.lib.api.extension;

import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/**
 * Stand-in for the MMP SDK's extension API loader: registers each extension API factory that the
 * service loader lists, under its API name.
 */
public final class ExtensionApiLoader {

    private ExtensionApiLoader() {
    }

    public static void load() {
        List<ExtensionStandardApiFactory> factories = ServiceLoader.getServices(ExtensionStandardApiFactory.class, null);
        for (ExtensionStandardApiFactory factory : factories) {
            MMPEnvHelper.registerWXApi(factory.getApiName(), factory.getSupportApiNames(), factory);
        }
    }
}
