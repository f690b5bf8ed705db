package com.meituan.taxi.android.network.interceptors;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Gives location uploads a "retrofit-mt-request-timeout" header of "8". Every other request passes
 * unchanged.
 */
public class WsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String UPLOAD_LOCATION_URL = "/r/upload/location";

    public WsInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eed0de8df36815f6328f741045268a71", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eed0de8df36815f6328f741045268a71", new Class[0], Void.TYPE);
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "3ef5c81ff8727ba4b601c973122d3627", 4611686018427387904L, new Class[]{Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "3ef5c81ff8727ba4b601c973122d3627", new Class[]{Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        String url = request.url();
        // This is a substring match, so any url containing the path matches, including longer
        // paths such as ".../r/upload/location/batch". A null url skips the check.
        if (url != null && url.contains(UPLOAD_LOCATION_URL)) {
            Request.Builder builder = request.newBuilder();
            builder.addHeader("retrofit-mt-request-timeout", "8");
            return chain.proceed(builder.build());
        }
        return chain.proceed(request);
    }

}
