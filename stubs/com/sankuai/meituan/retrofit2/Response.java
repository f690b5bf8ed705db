package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): an HTTP response with its converted body. */
public final class Response<T> {
    private final RawResponse rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(RawResponse rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, RawResponse rawResponse) {
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, RawResponse rawResponse) {
        return new Response<>(rawResponse, null, body);
    }

    public RawResponse raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.reason();
    }

    public List<Header> headers() {
        return rawResponse.headers();
    }

    public String url() {
        return rawResponse.url();
    }

    /**
     * An HTTP 2xx, or a status of 1000 and above: the app's NV interceptors put the body's business
     * code there (CatCodeInterceptor 0 as 1000, the rtmp client 10000 + code) and their converters
     * read those bodies (ApiException 3000, 8202, 10003...), while their failures stay at 0 or below.
     */
    public boolean isSuccessful() {
        return code() >= 200 && code() < 300 || code() >= 1000;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
