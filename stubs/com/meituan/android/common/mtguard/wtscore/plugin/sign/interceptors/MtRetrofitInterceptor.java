package com.meituan.android.common.mtguard.wtscore.plugin.sign.interceptors;

import android.content.Context;

import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;

/**
 * Stand-in for MTGuard's request-signing interceptor: the signature needs the maker's native
 * signing code, which is not here, so each request goes on as it is.
 */
public class MtRetrofitInterceptor implements Interceptor {
    private final Context context;

    public MtRetrofitInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public RawResponse intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
