/*
 * Extends QcsRetrofitFactory only by adding an MtRetrofitInterceptor, built from the application
 * context, after the inherited interceptors; everything else is left to the superclass. The
 * constructor and getInterceptors both let PatchProxy take the call first.
 */
package com.meituan.qcs.r.android.network;

import android.content.Context;

import com.meituan.android.common.candy.MtRetrofitInterceptor;
import com.meituan.qcs.r.module.network.retrofitfactory.QcsRetrofitFactory;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.List;

public class QcsSafeRetrofitFactory extends QcsRetrofitFactory {
    public static ChangeQuickRedirect patchRedirect;

    public QcsSafeRetrofitFactory(final Context context) {
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60f4fc538b63f29448babc430fc817c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60f4fc538b63f29448babc430fc817c7");
            return;
        }
    }

    @Override
    public List<Interceptor> getInterceptors() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "019c99eaaba52fb375af31a81a4d2d2c", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "019c99eaaba52fb375af31a81a4d2d2c");
        }

        // The inherited list is extended in place, so the superclass interceptors keep their order
        // and the new one is last in the list.
        final List<Interceptor> interceptors = super.getInterceptors();
        interceptors.add(new MtRetrofitInterceptor(AppContext.getContext()));
        return interceptors;
    }
}
