/*
 * Reads each retrofit2 response body in full, logs it, and passes its JSON code to the
 * ResolverFactory resolver registered for that code. Reading consumes the body, so intercept wraps
 * the text back into a new RawResponse. The wrapper copies url, code, reason and headers from the
 * original and serves the body from an in-memory stream. tryResolveError runs after the wrapper is
 * built, and its boolean result is discarded, so the caller gets the wrapped response whether or
 * not a resolver acted.
 */
package com.meituan.taxi.android.network.interceptors;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.network.resolvers.ResolverFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.taxi.android.utils.LogTagUtils;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回中的code字段，交给对应的错误处理器处理
 */
public class QcsInterceptor implements Interceptor {
    private static final String tag = LogTagUtils.getTag(QcsInterceptor.class);

    public static ChangeQuickRedirect patchRedirect;

    public QcsInterceptor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9970f960204605651152c5fade44ee7e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9970f960204605651152c5fade44ee7e", new Class[0], Void.TYPE);
        }
    }

    /**
     * Returns false for code 0, for a missing or non-integer code (getInt throws JSONException)
     * and for text that isn't a JSON object. Otherwise it returns true only when a resolver exists
     * for the code and its handleKickout returns true.
     */
    private boolean tryResolveError(Request request, String str) throws IOException {
        if (PatchProxy.isSupport(new Object[]{request, str}, this, patchRedirect, false, "e1edf94592b5ac07c050d035c97ad528", 4611686018427387904L, new Class[]{Request.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{request, str}, this, patchRedirect, false, "e1edf94592b5ac07c050d035c97ad528", new Class[]{Request.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        int i;
        try {
            i = new JSONObject(str).getInt("code");
            if (i == 0) {
                return false;
            }
        } catch (JSONException e) {
            return false;
        }
        ResolverFactory.KickoutResolver resolver = ResolverFactory.getInstance().getResolver(i);
        return resolver != null && resolver.handleKickout(request, i);
    }

    @Override
    public RawResponse intercept(Interceptor.Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, patchRedirect, false, "1fece370816b48eac3ba5fc4a44ae390", 4611686018427387904L, new Class[]{Interceptor.Chain.class}, RawResponse.class)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, patchRedirect, false, "1fece370816b48eac3ba5fc4a44ae390", new Class[]{Interceptor.Chain.class}, RawResponse.class);
        }
        Request request = chain.request();
        RawResponse proceed = chain.proceed(request);
        // The whole body is read into one string before any resolver runs, and it is logged in
        // full under tag.
        String string = proceed.body().string();
        Logger.log(tag, string);
        // body已被读取，用读出的内容重新包装一个响应
        InputStream byteArrayInputStream = new ByteArrayInputStream(string.getBytes(Charset.defaultCharset()));
        // A PatchProxy replacement, if present, builds the rewrapped response instead of the
        // anonymous class below.
        if (PatchProxy.isSupport(new Object[]{proceed, byteArrayInputStream}, this, patchRedirect, false, "437bfd3def0c689be12fe1b07d1aee15", 4611686018427387904L, new Class[]{RawResponse.class, InputStream.class}, RawResponse.class)) {
            proceed = (RawResponse) PatchProxy.accessDispatch(new Object[]{proceed, byteArrayInputStream}, this, patchRedirect, false, "437bfd3def0c689be12fe1b07d1aee15", new Class[]{RawResponse.class, InputStream.class}, RawResponse.class);
        } else {
            // Copied into final locals so the wrapper returns fixed values taken from the original
            // response.
            final String url = proceed.url();
            final int code = proceed.code();
            final String reason = proceed.reason();
            final List<Header> headers = proceed.headers();
            final ResponseBody body = proceed.body();
            final String contentType = body.contentType();
            // Length -1 marks the size as unknown, since the string re-encoded with the default
            // charset need not match the original byte count. The content type is kept.
            final ResponseBody build = body.newBuilder().contentLength(-1L).contentType(contentType).soure(byteArrayInputStream).build();
            proceed = new RawResponse() {
                @Override
                public final String url() {
                    return url;
                }

                @Override
                public final int code() {
                    return code;
                }

                @Override
                public final String reason() {
                    return reason;
                }

                @Override
                public final List<Header> headers() {
                    return headers;
                }

                @Override
                public final ResponseBody body() {
                    return build;
                }
            };
        }
        // Runs after the wrapper is built, and its result is discarded. A resolver can act on the
        // code, but the caller receives the same response either way.
        tryResolveError(request, string);
        return proceed;
    }
}
