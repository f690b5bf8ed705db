/*
 * Adds a User-Agent header to each request passing through the RxInterceptor chain, then hands the
 * request on with chain.proceed. The value comes from UserAgentSingleton and is cached in the
 * instance after the first non-empty lookup.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.singleton.UserAgentSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;

public class UserAgentInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached header value; it stays null or empty until UserAgentSingleton returns a non-empty
     * string, and is looked up again on every request until then.
     */
    private String userAgent;

    public UserAgentInterceptor() {
        // When a patch is registered for this constructor, the call goes to it and the field setup
        // below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77d41ccc16887d696e6323e6ecd33e61",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77d41ccc16887d696e6323e6ecd33e61");
            return;
        }
        userAgent = null;
    }

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "cb0da475497554c6c80fc93d7d95844f",
                4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "cb0da475497554c6c80fc93d7d95844f");
        }
        Request request = chain.request();
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = UserAgentSingleton.getUserAgent();
        }
        if (!TextUtils.isEmpty(userAgent)) {
            request = request.newBuilder().addHeaders("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
