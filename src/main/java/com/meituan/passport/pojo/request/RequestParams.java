package com.meituan.passport.pojo.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The named parameters that a screen hands the sign-in request with (for example
 * "fromOrderFragment").
 */
public class RequestParams {
    protected final Map<String, Object> params = new HashMap<>();

    public Object getParam(String key) {
        return params.get(key);
    }
}
