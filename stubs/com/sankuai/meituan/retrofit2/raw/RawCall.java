package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Request;

import java.io.IOException;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): one HTTP exchange done by a network stack. */
public interface RawCall {
    RawResponse execute() throws IOException;

    void cancel();

    interface Factory {
        RawCall get(Request request);
    }
}
