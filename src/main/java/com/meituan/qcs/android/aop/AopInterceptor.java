/*
 * Adds AOP request headers and inspects each JSON response body for AOP data as calls pass through
 * a Retrofit-style interceptor chain. The body is read fully into a string and then rebuilt from
 * the bytes, so the caller still gets a readable body. Parsed AOP data goes to CommonAopHandler on
 * the main thread and to the holder's reporter. If a business-specific ErrorConverter applies and
 * the body has AOP fields, that converter trims them and the trimmed body replaces the response.
 */
package com.meituan.qcs.android.aop;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.android.aop.convert.AopDataConverter;
import com.meituan.qcs.android.aop.convert.AopJsonTrimmer;
import com.meituan.qcs.android.aop.convert.AopJsonTrimmerWithError;
import com.meituan.qcs.android.aop.convert.ErrorConverter;
import com.meituan.qcs.android.aop.handler.CommonAopHandler;
import com.meituan.qcs.android.aop.interfaces.AopActionListener;
import com.meituan.qcs.android.aop.interfaces.BizListener;
import com.meituan.qcs.android.aop.model.AopData;
import com.meituan.qcs.android.aop.utils.AopLog;
import com.meituan.qcs.android.aop.utils.CharsetUtil;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * AopInterceptor aop拦截器，拦截网络请求进行拆查回包，提取加强数据
 */
public class AopInterceptor implements Interceptor {

    /**
     * Log tag shared by the info and error messages written here.
     */
    private static final String TAG = "AopInterceptor";
    /**
     * Sent as the aopVersion header on every request that has a BizListener.
     */
    private static final String AOP_VERSION = "1.0";

    private CommonAopHandler handler;
    private AopDataConverter converter;
    @Nullable
    private BizListener bizListener;
    @Nullable
    private ErrorConverter errorConverter;
    /**
     * When false, requests get no AOP headers and responses are returned untouched.
     */
    private boolean enabled;

    public AopInterceptor(@Nullable AopActionListener aopActionListener,
        @Nullable BizListener bizListener, String bizType, boolean enabled) {
        this.handler = new CommonAopHandler();
        this.handler.setListener(aopActionListener);
        this.bizListener = bizListener;
        this.converter = new AopDataConverter();
        this.enabled = enabled;

        // Switching on a String throws NullPointerException when bizType is null; an unknown type
        // leaves errorConverter null, so no trimmed response is ever built.
        switch (bizType) {
            case AopHolder.BizType.BIZTYPE_KUAI:
                errorConverter = new AopJsonTrimmer();
                break;
            case AopHolder.BizType.BIZTYPE_TAXI:
                errorConverter = new AopJsonTrimmer();
                break;
            case AopHolder.BizType.BIZTYPE_PASSENGER:
                errorConverter = new AopJsonTrimmerWithError();
                break;
        }
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {

        Request.Builder requestBuilder = chain.request().newBuilder();
        if (enabled) {
            addOptimusHeaders(requestBuilder);
        }
        Request request = requestBuilder.build();
        // The request is rebuilt even when disabled, but it only differs from the original when
        // headers were added.
        RawResponse response = chain.proceed(request);

        if (!enabled) {
            return response;
        }

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }

        // string() consumes the body stream, so everything below must return a rebuilt response
        // instead of the original one.
        String bodyStr = responseBody.string();
        Charset charset = CharsetUtil.getCharset(responseBody.contentType());
        // Re-encodes with the charset from the content type, so the rebuilt body carries the same
        // text the parser saw.
        byte[] bodyContent = bodyStr.getBytes(charset);

        RawResponse newResponse = rebuildResponse(
            response,
            new ByteArrayInputStream(bodyContent),
            response.body().contentLength());

        try {
            final AopData aopData = converter.parseAopData(bodyStr);
            if (aopData != null) {
                AopLog.info(TAG, "common aop: " + response.url());
                // Host and path are joined without scheme, port or query, so one handler key
                // covers every query string for the same endpoint.
                final URL url = new URL(response.url());
                final String hostPath = url.getHost() + url.getPath();
                // The handler runs on the main thread, while reporting runs right away on the
                // interceptor's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        handler.handleAopData(hostPath, aopData);
                    }
                });
                AopHolder.getInstance().report(aopData, url.getPath());
            }
        } catch (Exception e) {
            // A parse or URL failure only logs; the error conversion below still runs and a
            // response is still returned.
            AopLog.error(TAG, "common aop convert exception: " + response.url());
        }

        RawResponse errorBuildResponse  = buildErrorResponse(response, responseBody, bodyStr);

        // The trimmed response wins; otherwise the rebuilt copy of the original body is returned.
        return errorBuildResponse == null ? newResponse : errorBuildResponse;
    }

    /**
     * 回包含 customData 或 commonAopData 时，经 errorConverter 转换后重建响应
     */
    @Nullable
    private RawResponse buildErrorResponse(RawResponse response, ResponseBody responseBody, String bodyStr) {
        if (errorConverter == null) {
            return null;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonObject rootData;
            // An empty body, a non-object root, a body without customData or commonAopData, and
            // any parse or trim exception all yield null, so the caller falls back.
            if (!TextUtils.isEmpty(bodyStr)) {
                JsonElement element = parser.parse(bodyStr);
                if (element != null && element.isJsonObject()) {
                    rootData = element.getAsJsonObject();
                    if (rootData.has("customData") || rootData.has("commonAopData")) {
                        rootData = errorConverter.trimAopData(rootData);
                        AopLog.info("AopInterceptor", "build error data -- " + rootData.toString());

                        Charset charset = CharsetUtil.getCharset(responseBody.contentType());

                        ByteArrayInputStream errorBody = new ByteArrayInputStream(
                            rootData.toString().getBytes(charset));

                        // Starts from the original body's builder and only swaps the source for
                        // the trimmed JSON bytes.
                        ResponseBody errorResponseBody = responseBody.newBuilder()
                            .soure(errorBody).build();

                        return new RawResponse.Builder()
                            .headers(response.headers())
                            .reason(response.reason())
                            .code(response.code())
                            .url(response.url())
                            .body(errorResponseBody)
                            .build();

                    }
                }
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }


    private void addOptimusHeaders(Request.Builder builderChain) {
        // With no BizListener no headers are sent, including aopVersion.
        if (bizListener == null) {
            return;
        }
        builderChain.addHeader("aopVersion", AOP_VERSION);
        // Each value is read twice, once for the check and once for the header; null or empty
        // values are left out.
        if (!TextUtils.isEmpty(bizListener.getPartner())) {
            builderChain.addHeader("optimusPartner", bizListener.getPartner());
        }
        if (!TextUtils.isEmpty(bizListener.getRiskLevel())) {
            builderChain.addHeader("optimusRiskLevel", bizListener.getRiskLevel());
        }
        if (!TextUtils.isEmpty(bizListener.getCode())) {
            builderChain.addHeader("optimusCode", bizListener.getCode());
        }
        if (!TextUtils.isEmpty(bizListener.getVersion())) {
            builderChain.addHeader("optimusVersion", bizListener.getVersion());
        }
        if (!TextUtils.isEmpty(bizListener.getApp())) {
            builderChain.addHeader("optimusApp", bizListener.getApp());
        }
        if (!TextUtils.isEmpty(bizListener.getPlatform())) {
            builderChain.addHeader("optimusPlatform", bizListener.getPlatform());
        }
    }


    @NonNull
    private RawResponse rebuildResponse(RawResponse response, InputStream bodyInput, long ContentLength) {

        String url = response.url();
        int code = response.code();
        String reason = response.reason();
        ResponseBody body = response.body();
        List<Header> headers;
        // A null header list becomes an empty list, so the new response always has a non-null
        // list.
        if (response.headers() == null) {
            headers = new ArrayList<>();
        } else {
            headers = response.headers();
        }
        String contentType = body.contentType();

        // Keeps the original content type, and sets the given length on a body that now reads from
        // the supplied stream.
        ResponseBody newBody = body.newBuilder()
                .contentLength(ContentLength)
                .contentType(contentType)
                .soure(bodyInput)
                .build();

        return new RawResponse.Builder()
                .headers(headers)
                .code(code)
                .reason(reason)
                .url(url)
                .body(newBody)
                .build();
    }
}
