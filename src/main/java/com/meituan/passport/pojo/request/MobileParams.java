package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * A request about a mobile number: the number (with its country code) and any further fields,
 * each read when the request is sent.
 */
public class MobileParams {
    public ParamSupplier<Mobile> mobile;
    private final Map<String, ParamSupplier<?>> extra = new HashMap<>();

    public void addParam(String name, ParamSupplier<?> value) {
        extra.put(name, value);
    }

    /** The form fields that the server reads; a field without a value is left out. */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        Mobile value = mobile.getValue();
        params.put("mobile", value.number);
        params.put("countryCode", value.countryCode);
        for (Map.Entry<String, ParamSupplier<?>> field : extra.entrySet()) {
            Object fieldValue = field.getValue().getValue();
            if (fieldValue != null) {
                params.put(field.getKey(), String.valueOf(fieldValue));
            }
        }
        return params;
    }
}
