package com.sankuai.meituan.retrofit2.exception;

import com.sankuai.meituan.retrofit2.Response;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): a response whose HTTP code is not 2xx. */
public class HttpException extends RuntimeException {
    private final int code;
    private final transient Response<?> response;

    public HttpException(Response<?> response) {
        super("HTTP " + response.code() + " " + response.message());
        this.code = response.code();
        this.response = response;
    }

    public int code() {
        return code;
    }

    public Response<?> response() {
        return response;
    }
}
