package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): the body of a request. */
public abstract class RequestBody {
    public abstract String contentType();

    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
