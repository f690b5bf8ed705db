package com.meituan.qcs.r.module.update.interceptor;

import com.meituan.qcs.r.module.update.api.listener.UpdateInterceptor;

/**
 * The interceptor that lets each result through unchanged.
 */
public class DefaultUpdateInterceptor implements UpdateInterceptor {
}
