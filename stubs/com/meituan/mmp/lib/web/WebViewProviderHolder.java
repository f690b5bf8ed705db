package com.meituan.mmp.lib.web;

import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

/** Stand-in for the MMP engine's holder of the X5 provider: the one that the service loader lists, if any. */
public final class WebViewProviderHolder {

    private WebViewProviderHolder() {
    }

    public static IX5Provider getX5Provider() {
        List<IX5Provider> providers = ServiceLoader.getServices(IX5Provider.class, "mmp_x5_provider");
        return providers.isEmpty() ? null : providers.get(0);
    }
}
