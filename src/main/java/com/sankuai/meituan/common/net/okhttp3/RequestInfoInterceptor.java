/*
 * Decorates each OkHttp request before it is sent. The URL is rebuilt through the injected
 * UriProcessor and given a random __reqTraceID query parameter if it has none. A userid header is
 * filled from the AnalyseInfoProvider start time when one is available. The original request is
 * left unchanged, and a rebuilt copy goes to chain.proceed.
 */
package com.sankuai.meituan.common.net.okhttp3;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.base.analyse.AnalyseInfoProvider;
import com.meituan.android.singleton.UriProcessor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RequestInfoInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String USER_ID_KEY = "userid";

    /**
     * Supplies the Uri.Builder that addTraceId starts from; it is called without a null check.
     */
    private UriProcessor accountProvider;

    /**
     * Optional; when null, no userid header is added.
     */
    private AnalyseInfoProvider userIdProvider;

    public RequestInfoInterceptor(UriProcessor accountProvider, AnalyseInfoProvider userIdProvider) {
        if (PatchProxy.isSupport(new Object[]{accountProvider, userIdProvider}, this, changeQuickRedirect, false, "439bfaf61fd1c77dd4eddebea03e6ee6",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accountProvider, userIdProvider}, this, changeQuickRedirect, false, "439bfaf61fd1c77dd4eddebea03e6ee6");
            return;
        }
        this.accountProvider = accountProvider;
        this.userIdProvider = userIdProvider;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "4019b7bbde407f57033d53a7013a7ccb",
                4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "4019b7bbde407f57033d53a7013a7ccb");
        }
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();

        // 处理请求traceid
        String originUrl = request.url().uri().toASCIIString();

        String rebuildUrl = addTraceId(originUrl, request.isHttps());

        builder.url(rebuildUrl);

        // The header is set only when the provider exists, its start time is nonzero and the
        // request has no userid header yet, so a caller's own value wins and a start time of 0
        // counts as unset.
        if (this.userIdProvider != null
                && this.userIdProvider.getStartTime() != 0
                && TextUtils.isEmpty(request.header(USER_ID_KEY))) {
            builder.addHeader(USER_ID_KEY, String.valueOf(userIdProvider.getStartTime()));
        }

        return chain.proceed(builder.build());
    }

    /**
     * Returns the URL built by accountProvider.buildUri from the parsed url and scheme flag, with
     * a trace id appended when the url has none.
     */
    public String addTraceId(String url, boolean isHttps) {
        if (PatchProxy.isSupport(new Object[]{url, new Byte(isHttps ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3513a029602ebd00ead01f4fb2b90881",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, new Byte(isHttps ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3513a029602ebd00ead01f4fb2b90881");
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = this.accountProvider.buildUri(uri, isHttps);
        String traceKey = "__reqTraceID";
        // An existing non-empty __reqTraceID is kept, so a URL carrying __reqTraceID=abc is sent
        // with abc unchanged; a missing or empty one gets a fresh random UUID string.
        if (TextUtils.isEmpty(uri.getQueryParameter(traceKey))) {
            builder.appendQueryParameter(traceKey, UUID.randomUUID().toString());
        }
        return builder.toString();
    }
}
