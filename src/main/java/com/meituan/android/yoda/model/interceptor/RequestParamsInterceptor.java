/*
 * Rewrites an outgoing OkHttp request with extra headers, query parameters and urlencoded form
 * fields from the supplied params maps, then passes it down the chain. intercept stores the params
 * and the chain's request in fields. The three add steps each read that request field, build a
 * modified copy when their map is non-empty, and store it back, so every step sees the previous
 * step's result. Form fields are merged only into urlencoded POST bodies, by turning both bodies
 * into text and joining them.
 */
package com.meituan.android.yoda.model.interceptor;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import okio.Buffer;

public final class RequestParamsInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The request being rebuilt; each add step replaces it, and intercept finally sends it.
     */
    private Request request;
    private RequestInterceptor.SplashPresenter params;

    public Response intercept(Interceptor.Chain chain, RequestInterceptor.SplashPresenter params) throws IOException {
        // When PatchProxy.isSupport reports support, the result comes from
        // PatchProxy.accessDispatch and the rest of the method is skipped; every method here
        // starts this way.
        if (PatchProxy.isSupport(new Object[]{chain, params}, this, changeQuickRedirect, false, "bcdcbe96192f9d430cae3baf9e130432", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain, params}, this, changeQuickRedirect, false, "bcdcbe96192f9d430cae3baf9e130432");
        }
        this.params = params;
        this.request = chain.request();
        // Each step starts from the request the previous one stored, so the form step checks the
        // request after the header and query changes.
        addHeaders();
        addQueryParams();
        addFormParams();
        return chain.proceed(request);
    }

    private void addHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41ec6a4d0f42565b799322aff78d8e7d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41ec6a4d0f42565b799322aff78d8e7d");
            return;
        }
        // An empty map leaves the request untouched. addHeader appends, so a name already on the
        // request ends up with both values instead of being replaced.
        if (params.headers.size() > 0) {
            Request.Builder builder = request.newBuilder();
            for (Map.Entry<String, String> entry : params.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            request = builder.build();
        }
    }

    private void addQueryParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e15e501b7781508556cc89b0195d5d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e15e501b7781508556cc89b0195d5d4a");
            return;
        }
        if (params.queryParams.size() > 0) {
            // Existing query parameters are kept and the new ones are appended after them, so a
            // repeated name appears twice in the URL.
            HttpUrl.Builder builder = request.httpUrl().newBuilder();
            for (Map.Entry<String, String> entry : params.queryParams.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            request = request.newBuilder().url(builder.build()).build();
        }
    }

    private void addFormParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8b12a852bd84036237ca288b6d13e685", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8b12a852bd84036237ca288b6d13e685");
            return;
        }
        // Any other method or content type leaves the form params unused.
        if (params.formParams.size() > 0 && isFormPost(request)) {
            FormEncodingBuilder formBuilder = new FormEncodingBuilder();
            for (Map.Entry<String, String> entry : params.formParams.entrySet()) {
                formBuilder.add(entry.getKey(), entry.getValue());
            }
            // Append the extra form fields to the existing urlencoded body
            String bodyOld = bodyToString(request.body());
            // For an old body "a=1" and form params {b=2} this gives "a=1&b=2"; an empty old body
            // gives "b=2" with no leading separator.
            String body = bodyOld + (bodyOld.length() > 0 ? "&" : "") + bodyToString(formBuilder.build());
            // The rebuilt body always carries the UTF-8 form media type, whatever charset the old
            // body declared.
            request = request.newBuilder().post(RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), body)).build();
        }
    }

    private boolean isFormPost(Request request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "a3a6c7bffa3468b5df46ab6f3bf680a9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "a3a6c7bffa3468b5df46ab6f3bf680a9");
        }
        if (request == null) {
            return false;
        }
        if (!TextUtils.equals(request.method(), "POST")) {
            return false;
        }
        RequestBody body = request.body();
        if (body == null) {
            return false;
        }
        MediaType mediaType = body.contentType();
        if (mediaType == null) {
            return false;
        }
        if (mediaType.subtype() == null) {
            return false;
        }
        // Only the subtype is compared, lower-cased, so "application/X-WWW-FORM-URLENCODED;
        // charset=GBK" still qualifies.
        if (!TextUtils.equals(mediaType.subtype().toLowerCase(), "x-www-form-urlencoded")) {
            return false;
        }
        return true;
    }

    private String bodyToString(RequestBody body) {
        if (PatchProxy.isSupport(new Object[]{body}, this, changeQuickRedirect, false, "8ede9161fdd068225cea94a6ac98081c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{body}, this, changeQuickRedirect, false, "8ede9161fdd068225cea94a6ac98081c");
        }
        // A null body and a write failure both yield the empty string, which addFormParams treats
        // as having no existing fields.
        try {
            Buffer buffer = new Buffer();
            if (body != null) {
                body.writeTo(buffer);
                return buffer.readUtf8();
            }
        } catch (IOException e) {
            return "";
        }
        return "";
    }
}
