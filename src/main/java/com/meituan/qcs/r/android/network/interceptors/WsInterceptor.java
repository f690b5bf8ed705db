/*
 * Sets a per-request timeout header on location uploads, the requests whose URL contains
 * "/r/upload/location". The value comes from remote config key "wsTimeoutValue", limited to 3
 * through 8, with "8" used when the value is out of range. Every other request passes through
 * unchanged.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.meituan.qcs.rider.module.config.HornConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

public class WsInterceptor implements Interceptor {
    /**
     * Same value as the config lookup's default, so a missing key and an out-of-range value both
     * end up as "8".
     */
    private static final String defaultTimeout = "8";
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, quickRedirect, false, "c90cf064464885d84109ca4cb61e9694", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, quickRedirect, false, "c90cf064464885d84109ca4cb61e9694");
        }
        Request original = chain.request();
        String url = original.url();
        // Substring test on the full URL, so the path may sit anywhere in it, with any host or
        // query around it.
        if (url != null && url.contains("/r/upload/location")) {
            return chain.proceed(original.newBuilder().addHeader("retrofit-mt-request-timeout", timeoutHeaderValue()).build());
        }
        return chain.proceed(original);
    }

    private String timeoutHeaderValue() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2d97bb635a174e5546bd52f26af99ffd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2d97bb635a174e5546bd52f26af99ffd");
        }
        int wsHornTimeOut = HornConfigManager.getInstance().getStatisticsInstance().getInt("wsTimeoutValue", 8);
        // The range 3 to 8 is inclusive: 5 gives "5", 3 gives "3", 2 and 12 both give "8".
        return wsHornTimeOut > 8 || wsHornTimeOut < 3 ? defaultTimeout : wsHornTimeOut + "";
    }
}
