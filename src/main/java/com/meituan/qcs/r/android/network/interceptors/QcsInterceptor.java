/*
 * Reads each retrofit response body once, logs it, and checks the JSON code field against kickout
 * resolvers from ResolverFactory. Reading consumes the body stream, so intercept uses wrapResponse
 * to build a replacement response around the same bytes and returns that. handleResultCode runs
 * after the copy exists, so a resolver can act on the request while the caller still gets a
 * readable body. Bodies that are not JSON, or that lack an integer code, skip the resolver step.
 */
package com.meituan.qcs.r.android.network.interceptors;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.android.network.resolvers.ResolverFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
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

public class QcsInterceptor implements Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "QcsInterceptor";

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "4b08127a5d30ff5d2b2d380d1cff59e3", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "4b08127a5d30ff5d2b2d380d1cff59e3");
        }
        final Request request = chain.request();
        // The request is sent first; everything below works on its response.
        RawResponse response = chain.proceed(request);

        // Reading the body consumes its stream, so the bytes read are wrapped in a new body for
        // later readers.
        byte[] bodyBytes = response.body().bytes();
        // The whole body is decoded with the platform default charset and logged at debug level.
        String bodyStr = new String(bodyBytes, Charset.defaultCharset());
        Logger.debug(TAG, bodyStr);
        // contentLength is copied from the original body, not taken from bodyBytes.
        RawResponse rawResponse = wrapResponse(response, new ByteArrayInputStream(bodyBytes), response.body().contentLength());
        try {
            final JSONObject resultObject = new JSONObject(bodyStr);
            // getInt throws JSONException when code is missing or is not an int, and the catch
            // below absorbs it. An IOException from handleResultCode propagates out of intercept.
            final int statusCode = resultObject.getInt("code");
            handleResultCode(request, statusCode);
        } catch (JSONException e) {
            // do nothing when parse result code error.
            final int responseCode = response.code();
        }
        // The wrapped response is returned whatever the resolver outcome.
        return rawResponse;
    }

    private RawResponse wrapResponse(RawResponse response, InputStream inputStream, long contentLength) throws IOException {
        if (PatchProxy.isSupport(new Object[]{response, inputStream, new Long(contentLength)}, this, changeQuickRedirect, false, "d7f8eb3235c6a758ec066ddf4664d912", 4611686018427387904L)) {
            return (RawResponse) PatchProxy.accessDispatch(new Object[]{response, inputStream, new Long(contentLength)}, this, changeQuickRedirect, false, "d7f8eb3235c6a758ec066ddf4664d912");
        }
        // Each field is read once here and captured by the anonymous RawResponse, which then
        // returns these fixed values.
        final String url = response.url();
        final int code = response.code();
        final String reason = response.reason();
        final ResponseBody body = response.body();
        final List<Header> headers = response.headers();

        final String contentType = body.contentType();
        // The new body keeps the original content type but streams from the supplied input stream.
        final ResponseBody newBody = body.newBuilder().contentLength(contentLength).contentType(contentType).soure(inputStream).build();

        RawResponse rawResponse = new RawResponse() {

            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return code;
            }

            @Override
            public String reason() { return reason; }

            @Override
            public List<Header> headers() { return headers; }

            @Override
            public ResponseBody body() { return newBody; }
        };

        return rawResponse;
    }

    private boolean handleResultCode(Request request, int statusCode) throws IOException {
        if (PatchProxy.isSupport(new Object[]{request, new Integer(statusCode)}, this, changeQuickRedirect, false, "19fb05b5be462a30005bb124609c0f27", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request, new Integer(statusCode)}, this, changeQuickRedirect, false, "19fb05b5be462a30005bb124609c0f27");
        }
        // Code 0 never reaches a resolver and returns false.
        if (statusCode == 0) {
            return false;
        }

        // A code with no registered resolver returns false; otherwise the result of the resolver's
        // handleKickout is returned.
        ResolverFactory.KickoutResolver resolver = ResolverFactory.getInstance().getResolver(statusCode);
        if (resolver != null) {
            return resolver.handleKickout(request, statusCode);
        } else {
            return false;
        }
    }
}
