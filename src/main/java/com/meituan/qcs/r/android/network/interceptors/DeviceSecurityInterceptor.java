/*
 * A retrofit interceptor that passes each request on unchanged and returns the chain's response as
 * it is.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class DeviceSecurityInterceptor  implements Interceptor {

    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "a7b8cfd23138957540370b77de2ac9a4", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "a7b8cfd23138957540370b77de2ac9a4");
        }
        // No headers are added and the response is not inspected, so this link leaves the exchange
        // as it was.
        return chain.proceed(chain.request());
    }
}
