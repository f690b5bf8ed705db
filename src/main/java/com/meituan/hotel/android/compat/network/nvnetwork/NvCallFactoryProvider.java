/*
 * Supplies one shared Retrofit RawCall.Factory backed by an OkHttp client, built on the first
 * request with double-checked locking and returned unchanged on every later call. A patch hook at
 * the top can return a different factory before any of this runs.
 */
package com.meituan.hotel.android.compat.network.nvnetwork;

import android.content.Context;

import com.meituan.metrics.traffic.reflection.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.callfactory.okhttp.OkHttpCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.squareup.okhttp.OkHttpClient;

public class NvCallFactoryProvider {

    public static ChangeQuickRedirect patchRedirect;

    private static RawCall.Factory callFactory;

    public static RawCall.Factory getCallFactory(Context context) {
        // If PatchProxy.isSupport is true, accessDispatch's result is returned and the lazy
        // creation below is skipped for this call.
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "c95096323d7f2b88e45f0d9039057b0b", 4611686018427387904L)) {
            return (RawCall.Factory) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "c95096323d7f2b88e45f0d9039057b0b");
        }
        if (callFactory == null) {
            synchronized (NvCallFactoryProvider.class) {
                if (callFactory == null) {
                    OkHttpClient okHttpClient = new OkHttpClient();
                    // Runs on the freshly built client before OkHttpCallFactory.create receives
                    // it; keep this step ahead of the create call if the construction is changed.
                    b.a(okHttpClient);
                    callFactory = OkHttpCallFactory.create(okHttpClient);
                }
            }
        }
        return callFactory;
    }

}
