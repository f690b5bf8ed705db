/*
 * An OkHttp 3 interceptor that, when the image_download switch is on, lets the request proceed and
 * records the response's declared length and media subtype in ImageCache under the request URL.
 * With the switch off it passes the request through and records nothing. The response is returned
 * unchanged and its body is not read.
 */
package com.sankuai.meituan.skyeye.library.image.interceptor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.skyeye.library.core.DebugSwitch;
import com.sankuai.meituan.skyeye.library.core.ReportFilter;
import com.sankuai.meituan.skyeye.library.image.ImageCache;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ImageDownloadInterceptor implements Interceptor {
    // Robust hot-patch redirect
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Object[] args = {chain};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fdae9dba524529a4ba6bcf94d492259a", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fdae9dba524529a4ba6bcf94d492259a");
        }
        // The switch is read on every request, so toggling it takes effect on the next call.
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

            // Without a body nothing is recorded and the response is returned as is.
            if (request == null || response == null || response.body() == null) {
                return response;
            }

            ResponseBody responseBody = response.body();

            HashMap info = new HashMap();

            // contentLength gives the declared length, or -1 when it is unknown, without consuming
            // the body.
            info.put("size", responseBody.contentLength());
            // Only the subtype is kept; for example, image/webp is stored as webp.
            if (responseBody.contentType() != null)
                info.put("type", response.body().contentType().subtype());
            else {
                info.put("type", "");
            }

            ImageCache.put(request.url().toString(), info);

        }catch (Exception e) {
            // Failures from proceed or from recording are rethrown, so a failing cache write fails
            // the request too.
            throw e;
        }

        return response;
    }
}
