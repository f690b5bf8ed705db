package com.sankuai.meituan.retrofit2;

/** Stand-in for the maker's Retrofit fork (com.sankuai.meituan.retrofit2): told the outcome of an asynchronous call. */
public interface Callback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onFailure(Call<T> call, Throwable t);
}
