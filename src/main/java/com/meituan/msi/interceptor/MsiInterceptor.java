package com.meituan.msi.interceptor;

import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.bean.ApiException;

/**
 * What the host puts before the MSI bridge's API calls (its permission check, say); a held call
 * waits as a callback until it may go on.
 */
public interface MsiInterceptor {

    /** A held API call. */
    interface Callback {

        /** The call that waits. */
        ApiRequest<?> request();

        /** Lets the call go on (with this request) and gives its answer. */
        ApiResponse proceed(ApiRequest<?> request) throws ApiException;
    }
}
