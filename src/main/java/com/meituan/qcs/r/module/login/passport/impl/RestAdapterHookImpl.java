/*
 * Configures the passport plugin's network stack in three parts. Requests go through an NVNetwork
 * call factory built on the shared network service, and an optional mock interceptor is attached
 * when one is registered with ServiceLocator. The environment from IPassPortConfig is turned into
 * an integer code. Subclasses such as DriverRestAdapterHookImpl override addInterceptors and keep
 * the other two methods.
 */
package com.meituan.qcs.r.module.login.passport.impl;

import com.meituan.passport.plugins.NetworkConfig;
import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.qcs.r.module.network.realcall.NetworkServiceProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.callfactory.nvnetwork.NVNetworkCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : 网络请求Factory
 */
public class RestAdapterHookImpl extends NetworkConfig {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; getNetEnv then behaves as if RELEASE were configured.
     */
    private IPassPortConfig mConfig;

    public RestAdapterHookImpl(IPassPortConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "7de25cd95a87446c230f72522021e830", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "7de25cd95a87446c230f72522021e830");
            return;
        }
        mConfig = config;
    }

    @Override
    public RawCall.Factory getCallFactory() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0a79df0bdfa87e855c5110f433d85062", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0a79df0bdfa87e855c5110f433d85062");
        }
        // A new factory is created on every call, wrapping whatever network service
        // NetworkServiceProvider holds at that moment.
        return NVNetworkCallFactory.create(NetworkServiceProvider.getInstance().getNetworkService());
    }

    @Override
    public List<Interceptor> addInterceptors() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "50e6f302fbf8c3868255084f4eedeec7", 4611686018427387904L)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "50e6f302fbf8c3868255084f4eedeec7");
        }
        List<Interceptor> list = new ArrayList<>();
        // mock数据拦截器
        Interceptor interceptor = ServiceLocator.getService(Interceptor.class, "QcsNVNetworkMockInterceptor");
        if (interceptor != null) {
            list.add(interceptor);
        }
        return list;
    }

    @Override
    public int getNetEnv() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "edc4b75129e4ff88abcb8eaa4211ae28", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "edc4b75129e4ff88abcb8eaa4211ae28");
        }
        // Mapping: DEV and SIT share code 3, TEST gives 2, and RELEASE or any other value falls to
        // the default 1; for example, a null mConfig selects RELEASE and so returns 1.
        IPassPortConfig.Environment netEnv = mConfig == null ? IPassPortConfig.Environment.RELEASE : mConfig.getNetEnv();
        switch (netEnv) {
            case DEV:
            case SIT:
                return 3;
            case TEST:
                return 2;
            default:
                return 1;
        }
    }

}
