/*
 * Makes sure each outgoing request URL carries a uuid query parameter, filling it from the default
 * AnalyseEnv info provider when absent, before passing the request along the chain.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.text.TextUtils;

import com.dianping.nvnetwork.NetworkResponse;
import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.RxInterceptor;
import com.meituan.android.base.analyse.AnalyseEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.HttpUrl;

import rx.Observable;

/**
 * Description:
 * Fill the missing uuid in the url
 */
public class UuidInterceptor implements RxInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Observable<NetworkResponse> intercept(RxInterceptor.Chain chain) {
        // A registered patch takes over the whole interception here, including the call to
        // proceed.
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "1712809e64e7d63676ee3e270ad111b6",
                4611686018427387904L)) {
            return (Observable<NetworkResponse>) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "1712809e64e7d63676ee3e270ad111b6");
        }

        Request request = chain.request();
        HttpUrl httpUrl = HttpUrl.parse(request.url());
        //only when the url carries no uuid yet
        if (!httpUrl.queryParameterNames().contains("uuid") && TextUtils.isEmpty(httpUrl.queryParameter("uuid"))) {
            String uuid = null;
            if (AnalyseEnv.getDefaultInfoProvider() != null) {
                uuid = AnalyseEnv.getDefaultInfoProvider().getUrl();
            }
            // A null from the provider, or no provider at all, becomes an empty string, so the
            // parameter is still appended with an empty value.
            if (uuid == null) {
                uuid = "";
            }
            // The URL is rebuilt with the parameter added and put into a copy of the request;
            // other query parameters stay as they were.
            request = request.newBuilder().url(httpUrl.newBuilder().addQueryParameter("uuid", uuid).build().toString()).build();
        }

        return chain.proceed(request);
    }
}
