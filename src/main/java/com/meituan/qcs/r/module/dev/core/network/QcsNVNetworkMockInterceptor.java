/*
 * Retrofit interceptor that redirects requests for debugging. Requests pass unchanged until
 * DevManager is initialized. On each call it re-reads the mock flag, the mock base URL and the
 * local-override state. Local override takes precedence over the mock server, and with neither set
 * the request is forwarded as is.
 */
package com.meituan.qcs.r.module.dev.core.network;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.qcs.r.module.dev.DevManager;
import com.meituan.qcs.r.module.dev.core.order.MockOrderGoingListener;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * http数据mock
 *
 * @see QcsNVAppMockManager
 */
public class QcsNVNetworkMockInterceptor implements Interceptor {

    private boolean mockEnabled;
    private String mockUrl;
    private boolean localOverride;

    public QcsNVNetworkMockInterceptor() {
        // Read once here, though intercept reads the URL again on every request, so registering
        // later still takes effect.
        mockUrl = QcsNVAppMockManager.getIns().getMockUrl();
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!DevManager.getInstance().isInitialized()) return chain.proceed(request);
        mockEnabled = QcsNVAppMockManager.getIns().isMockEnabled();
        mockUrl = QcsNVAppMockManager.getIns().getMockUrl();
        localOverride = MockOrderGoingListener.getInstance().isNetworkForbidden();
        Request request1;
        // While MockOrderGoingListener forbids the network, the request goes to a local URL even
        // when mock is also enabled.
        if (localOverride) {
            request1 = rewriteToLocal(request);
            RawResponse response = chain.proceed(request1);
            return response;
        } else if (mockEnabled) {
            request1 = rewriteToMockUrl(request);
            RawResponse response = chain.proceed(request1);
            return response;
        } else {
            return chain.proceed(request);
        }
    }

    private Request rewriteToMockUrl(Request request) {
        try {
            String url = request.url();
            // scheme://host/path 改写为 mockUrl/path，原 host 和 scheme 放入请求头
            int position = url.indexOf("://");
            int position2 = url.indexOf('/', position + "://".length());
            String scheme = url.substring(0, position);
            String originalHost = url.substring(position + "://".length(), position2);
            String path = url.substring(position2 + 1);
            String resource = path.split("\\?")[0];
            // Paths ending in .jpg or .png before the query are not rewritten and fall through to
            // return the original request.
            if (resource.endsWith(".jpg") || resource.endsWith(".png")) {
                // do nothing
            } else {
                String mockFullPath = mockUrl + (String.valueOf(mockUrl.endsWith("/") ? "" : '/')) + path;
                return request.newBuilder()
                        .url(mockFullPath)
                        .addHeader("MKOriginHost", originalHost)
                        .addHeader("MKScheme", scheme)
                        .addHeader("", NVGlobal.k())
                        .build();
            }
        } catch (Exception e) {
            // Any parsing failure, such as a URL without "://" or without a slash after the host,
            // makes substring throw, and the original request is returned.
            e.printStackTrace();
        }
        return request;
    }

    private Request rewriteToLocal(Request request) {
        String retUrl = request.url();
        String localUrl = retUrl.replace("http", "local");
        Request r1 = new Request.Builder()
                .url(localUrl)
                .build();
        return r1;
    }

}
