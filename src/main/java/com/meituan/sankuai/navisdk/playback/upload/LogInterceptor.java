/*
 * Logs each outgoing request (method, URL, headers and body) and then the full response, as an
 * interceptor in the Retrofit chain. The response body is read whole in order to log it. The
 * interceptor then rebuilds the response around an in-memory copy of that text, so the caller
 * receives a body it can still read.
 */
package com.meituan.sankuai.navisdk.playback.upload;

import com.meituan.sankuai.navisdk.utils.NaviLog;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class LogInterceptor implements Interceptor {
    private String TAG;
    /**
     * When true the request body text is logged; when false only its character count is logged.
     */
    private boolean bodyDetail;

    public LogInterceptor(String TAG, boolean bodyDetail) {
        this.TAG = TAG;
        this.bodyDetail = bodyDetail;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url();
        NaviLog.d(TAG,"\u26a0\ufe0fintercept() method = " + request.method() + " url = " + url);
        List<Header> header = request.headers();
        if (header != null) {
            StringBuilder sb = new StringBuilder();
            for (Header temp : header) {
                // Headers are joined as name=value pairs, each followed by '&', so two headers log
                // as a=1&b=2& with a trailing '&'.
                sb.append(temp.getName()).append("=").append(temp.getValue()).append("&");
            }
            NaviLog.d(TAG,"\u26a0\ufe0fintercept() headers = " + sb);
        }
        if (request.body() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is serialized into memory only for logging; the unchanged request object is
            // what proceed sends on.
            request.body().writeTo(out);
            String body = out.toString();
            NaviLog.d(TAG,"\u26a0\ufe0fintercept() 发送body:" + (bodyDetail ? body : body.length()));
        }

        RawResponse response = chain.proceed(request);

        String contentType = response.body().contentType();
        // The whole response body is read into respond here, which is why the returned response is
        // built from these buffered bytes and does not pass the already-read body on.
        String respond = response.body().string();
        long contentLength = response.body().contentLength();
        try {
            NaviLog.d(TAG,"\u26a0\ufe0fintercept() 返回数据: contentType = " + contentType + " contentLength = " + contentLength + " respond = " + respond);
        } catch (Exception e) {
            NaviLog.d(TAG,"\u26a0\ufe0fintercept() called with: chain = [" + chain + "]", e);
        }
        // newBuilder keeps the original body's settings and only swaps the source, so downstream
        // converters get the same text that was logged.
        ResponseBody body = response.body().newBuilder().soure(new ByteArrayInputStream(respond.getBytes())).build();
        return new RawResponse.Builder(response).body(body).build();
    }
}
