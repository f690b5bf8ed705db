/*
 * Supplies the retrofit2 interceptor list for passport network requests, building on
 * RestAdapterHookImpl, which still provides the call factory and the environment code. Its
 * addInterceptors replaces the parent's version without calling it. So the mock interceptor lookup
 * is repeated here, and a common-info interceptor is appended after it when the config is a
 * LoginConfig in debug mode.
 */
package com.meituan.qcs.r.module.login.passport.hook;

import com.meituan.qcs.magnet.ServiceLocator;
import com.meituan.qcs.r.module.login.config.LoginConfig;
import com.meituan.qcs.r.module.login.passport.api.IPassPortConfig;
import com.meituan.qcs.r.module.login.passport.impl.RestAdapterHookImpl;
import com.meituan.qcs.r.module.login.passport.interceptor.CommonInfoInterceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : DriverNetworkConfig
 */
public class DriverRestAdapterHookImpl extends RestAdapterHookImpl {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Own copy of the config, because the parent's field is private; only addInterceptors reads
     * it, and instanceof is false for null, so a null config gives just the mock interceptor.
     */
    private IPassPortConfig mPassportConfig;

    public DriverRestAdapterHookImpl(IPassPortConfig passportConfig) {
        super(passportConfig);
        if (PatchProxy.isSupport(new Object[]{passportConfig}, this, changeQuickRedirect, false, "6ef2855f0c5c3e53c7345c6c7cb508bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{passportConfig}, this, changeQuickRedirect, false, "6ef2855f0c5c3e53c7345c6c7cb508bb");
            return;
        }
        mPassportConfig = passportConfig;
    }


    @Override
    public List<Interceptor> addInterceptors() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ab4ea207e028ceb52cbce6dc361b785d", 4611686018427387904L)) {
            return (List<Interceptor>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ab4ea207e028ceb52cbce6dc361b785d");
        }
        // Order matters: the mock interceptor, if one is registered, comes first, then the
        // common-info one; with neither present the list is empty, not null.
        List<Interceptor> list = new ArrayList<>();
        // mock数据拦截器
        Interceptor interceptor = ServiceLocator.getService(Interceptor.class, "QcsNVNetworkMockInterceptor");
        if (interceptor != null) {
            list.add(interceptor);
        }
        // 公参拦截器
        if (mPassportConfig instanceof LoginConfig && ((LoginConfig) mPassportConfig).isDebugMode()) {
            list.add(CommonInfoInterceptor.getInstance());
        }
        return list;
    }


}
