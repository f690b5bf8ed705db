/*
 * Contract for request signers: signRequest edits tunnel RequestParams in place, and the inherited
 * intercept signs requests passing through a retrofit chain.
 */
package com.meituan.android.mss.net.sign;

import com.meituan.android.mss.net.MssBaseRequest;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.statictunnel.common.RequestParams;

public interface AuthProvider extends Interceptor {
    void signRequest(RequestParams requestParams, MssBaseRequest.RequestType requestType);
}
