package com.meituan.android.common.candy;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Stand-in for the Candy SDK's request-signing interceptor: signing needs the maker's keys, which
 * are not here, so each request goes on unsigned, as it came in.
 */
public class MtRetrofitInterceptor implements Interceptor {

    public MtRetrofitInterceptor(Context context) {
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
