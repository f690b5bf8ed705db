package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.bean.ApiException;

/** What the host runs around an API's method: before it runs, and on its data after. */
public interface ApiInterceptor<T> {

    void beforeInvoke(ApiRequest<?> request) throws ApiException;

    /** The data to answer with (the method's own, or what replaces it). */
    Object afterInvoke(ApiRequest<?> request, Object data);
}
