/*
 * Overrides OkHttp timeouts for a single call. A request may carry read_timeout, connect_timeout
 * and write_timeout headers that hold milliseconds as text, and the chain proceeds with those
 * values or with 15000 ms defaults. The headers are not removed, so they are also sent to the
 * server.
 */
package com.meituan.qcs.r.module.meishi.network;

import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 根据请求头中的超时设置调整单次请求的超时时间
 */
public class TimeoutInterceptor implements Interceptor {
    public static ChangeQuickRedirect patchRedirect;

    private static final int DEFAULT_CONNECT_TIMEOUT_MS = 15_000;
    private static final int DEFAULT_WRITE_TIMEOUT_MS = 15_000;
    private static final int DEFAULT_READ_TIMEOUT_MS = 15_000;

    private static final String TAG = "ms_task::network" + TimeoutInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "36f181270405fbc9c9aec020c8a9aa06", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "36f181270405fbc9c9aec020c8a9aa06");
        } else {
            Request request = chain.request();
            String read_timeout = request.header("read_timeout");
            String connect_timeout = request.header("connect_timeout");
            String write_timeout = request.header("write_timeout");
            int readValue = DEFAULT_READ_TIMEOUT_MS;
            int connectValue = DEFAULT_CONNECT_TIMEOUT_MS;
            int writeValue = DEFAULT_WRITE_TIMEOUT_MS;

            // All three parses share one try block and run in the order read, connect, write, so a
            // bad value stops the rest. A read_timeout of "abc" leaves all three at 15000 even if
            // the others are valid. A connect_timeout of "abc" keeps the parsed read value but
            // leaves connect and write at 15000.
            try {
                if (!TextUtils.isEmpty(read_timeout)) {
                    readValue = Integer.valueOf(read_timeout);
                }
                if (!TextUtils.isEmpty(connect_timeout)) {
                    connectValue = Integer.valueOf(connect_timeout);
                }
                if (!TextUtils.isEmpty(write_timeout)) {
                    writeValue = Integer.valueOf(write_timeout);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            Logger.debug(TAG, "request parameter: " + "connectTimeout = " + connectValue + ", readTimeout = " +
                    readValue + ", writeTimeout = " + writeValue + ", url = " + request.url());
            // Values are in milliseconds, and OkHttp treats 0 as no timeout.
            return chain.withConnectTimeout(connectValue, TimeUnit.MILLISECONDS)
                    .withReadTimeout(readValue, TimeUnit.MILLISECONDS)
                    .withWriteTimeout(writeValue, TimeUnit.MILLISECONDS)
                    .proceed(request);
        }
    }
}
