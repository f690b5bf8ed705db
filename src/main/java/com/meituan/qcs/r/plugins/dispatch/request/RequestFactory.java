/*
 * Picks the request type from "parameterEncoding". A value whose string form is "1" gives
 * `PostBodyRequest`; a null map, a missing entry or any other value gives `DefaultRequest`.
 */
package com.meituan.qcs.r.plugins.dispatch.request;

import android.text.TextUtils;

import java.util.Map;

public class RequestFactory {
    public static AbstractRequest createRequest(Map<String, Object> params) {
        String appendType = "0";
        if (params != null && params.containsKey("parameterEncoding")) {
            appendType = String.valueOf(params.get("parameterEncoding"));
        }

        if (TextUtils.equals(appendType, "1")) {
            return new PostBodyRequest();
        }

        return new DefaultRequest();
    }
}
