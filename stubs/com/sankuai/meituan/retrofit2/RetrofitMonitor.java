package com.sankuai.meituan.retrofit2;

/**
 * Stand-in for the maker's Retrofit fork's monitor hook: told whether a response body of a call
 * converted into its result type or failed to.
 */
public interface RetrofitMonitor {

    void onConvertSuccess(Call call, Request request);

    void onConvertError(Call call, Request request, Throwable throwable);
}
