/*
 * Lets a caller rewrite an okhttp Request; it must return the request to use, never null.
 */
package com.meituan.qcs.xchannel.publish;

import android.support.annotation.NonNull;

import okhttp3.Request;

/**
 * request拦截器，允许拦截并修改http请求
 */

public interface RequestInterceptor {
    @NonNull
    Request intercept(@NonNull Request request);
}
