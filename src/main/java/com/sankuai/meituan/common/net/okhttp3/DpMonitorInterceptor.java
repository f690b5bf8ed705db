/*
 * Reports the host of every request through DpMonitorUtil, then passes the request on unchanged.
 */
package com.sankuai.meituan.common.net.okhttp3;

import com.sankuai.meituan.common.net.DpMonitorUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DpMonitorInterceptor implements Interceptor {


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String head = request.url().host();
        DpMonitorUtil.monitorHost( head);
        return chain.proceed(request);
    }
}
