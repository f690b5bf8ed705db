/*
 * RxInterceptor for the network service that replaces each response's status code with one derived
 * from the JSON "code" field of its body.
 */
package com.meituan.rtmp.base.net;

import com.dianping.nvnetwork.RxInterceptor;
import com.dianping.nvnetwork.NetworkResponse;
import com.meituan.qcs.logger.Logger;

import org.json.JSONObject;

import rx.functions.Func1;

public class ResponseCodeInterceptor implements RxInterceptor {
    private static final String TAG = "RxResponseCodeInterceptor";

    @Override
    public rx.Observable<NetworkResponse> intercept(Chain chain) {
        return chain.proceed(chain.request())
                .map(new Func1<NetworkResponse, NetworkResponse>() {
                    @Override
                    public NetworkResponse call(NetworkResponse networkResponse) {
                        return transformResponse(networkResponse);
                    }

                    public NetworkResponse transformResponse(NetworkResponse networkResponse) {
                        // Stays 0 when the response is not a success or the body cannot be parsed,
                        // so the status becomes 0 in those cases.
                        int code = 0;
                        try {
                            if (networkResponse.isSuccess()) {
                                String result = new String(networkResponse.result());
                                code = new JSONObject(result).getInt("code");
                                // Offsets by 10000 in the code's own sign: 0 becomes 10000, 5
                                // becomes 10005, -1 becomes -10001.
                                if (code >= 0) {
                                    code = code + 10000;
                                } else {
                                    code = code - 10000;
                                }
                            }
                        } catch (Exception e) {
                            Logger.error(TAG, "JSONObject Exception:" + e.getMessage());
                        }
                        // Every other part of the response is kept; only the status code is
                        // replaced.
                        return networkResponse.newBuilder().statusCode(code).build();
                    }
                });
    }
}
