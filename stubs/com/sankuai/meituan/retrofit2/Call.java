package com.sankuai.meituan.retrofit2;

import java.io.IOException;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): one invocation of a service method. */
public interface Call<T> extends Cloneable {
    Response<T> execute() throws IOException;

    void enqueue(Callback<T> callback);

    boolean isExecuted();

    void cancel();

    boolean isCanceled();

    Call<T> clone();

    Request request();
}
