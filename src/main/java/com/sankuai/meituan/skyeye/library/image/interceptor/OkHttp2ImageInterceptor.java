/*
 * The OkHttp 2 counterpart of the image interceptor. When the image_download switch is on, it
 * proceeds with the request and stores the response's declared length and media subtype in
 * ImageCache, keyed by the request URL and leaving the body unread. Unlike the OkHttp 3 version,
 * it catches most errors rather than rethrowing them.
 */
package com.sankuai.meituan.skyeye.library.image.interceptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;
import com.sankuai.meituan.skyeye.library.core.ReportFilter;
import com.sankuai.meituan.skyeye.library.image.ImageCache;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;
import java.util.HashMap;

public class OkHttp2ImageInterceptor implements Interceptor {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Takes no settings; its behavior comes from ReportFilter and ImageCache.
     */
    public OkHttp2ImageInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "74e88849da7bfa1cfd6c345641a8ce74", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "74e88849da7bfa1cfd6c345641a8ce74");
        }
        // With the switch off the request passes through and nothing is stored.
        if (!ReportFilter.getInstance().isReportEnabled("image_download", null, false)) {
            if (DebugSwitch.debug)
                System.out.println(String.format("Bussiness-Monitor:Report-Block:[module:%s],[type:%s]",
                        "image_download", "null"));
            return chain.proceed(chain.request());
        }

        Request request = chain.request();
        Response response = null;

        try {
            response = chain.proceed(request);

            // Returned untouched when there is no body to describe.
            if (request == null || response == null || response.body() == null) {
                return response;
            }

            ResponseBody responseBody = response.body();

            HashMap info = new HashMap();

            // The declared length, or -1 if unknown; reading it does not consume the body.
            info.put("size", responseBody.contentLength());
            // Only the subtype is stored; for example, image/png becomes png.
            if (responseBody.contentType() != null)
                info.put("type", response.body().contentType().subtype());
            else {
                info.put("type", "");
            }
            // The cache key is the string form of the request URL. Lookups find the entry only with
            // that same string.
            ImageCache.put(request.httpUrl().toString(), info);

        }catch (Exception e) {
            // a network failure before any response is passed on; other failures are ignored and
            // whatever response was obtained is returned
            if (response == null && e instanceof IOException) {
                throw (IOException) e;
            }
        }

        // This can be null when proceed failed with an unchecked exception, because the catch
        // block swallows it.
        return response;
    }
}
