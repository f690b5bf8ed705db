/*
 * Supplies the Retrofit settings for the vehicle checker's backend calls on top of
 * QcsRetrofitFactory. The base URL comes from VehicleCheckerInitializer.Urls, and the parent's
 * interceptor list is extended with an MtRetrofitInterceptor built from the app-wide context.
 */
package com.meituan.qcs.r.module.vehicle.checker.base.network;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors.MtRetrofitInterceptor;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.r.module.vehicle.checker.base.init.VehicleCheckerInitializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;

@Keep
@SuppressWarnings({"WeakerAccess", "UnusedDeclaration"})
public class VehicleCheckerRetrofitFactory extends QcsRetrofitFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public VehicleCheckerRetrofitFactory(Context context) {
        // super(context) always runs before the PatchProxy check, since Java requires it first.
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f3d2336c1f52ed0407ddee5bbf77115b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f3d2336c1f52ed0407ddee5bbf77115b");
        }
    }

    @Override
    @NonNull
    public String getBaseUrl() {
        // Read on every call, so it returns whatever value Urls.baseUrl holds at that moment.
        return VehicleCheckerInitializer.Urls.baseUrl;
    }

    @Override
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3d9c332182375821048b47277627b3f4", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3d9c332182375821048b47277627b3f4");
        }
        // Adds to the list the parent returns, so that list must be mutable; the
        // MtRetrofitInterceptor ends up last, after every interceptor the parent supplied.
        List<Interceptor> interceptors = super.getInterceptors();
        interceptors.add(new MtRetrofitInterceptor(AppContext.getInstance()));
        return interceptors;
    }
}
