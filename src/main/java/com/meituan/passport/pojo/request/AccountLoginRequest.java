package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * A sign-in by account: the mobile number (with its country code) and the password, each read from
 * the screen when the request is sent.
 */
public class AccountLoginRequest {
    public ParamSupplier<Mobile> mobileParam;
    public ParamSupplier<String> password;

    /** The form fields that the server reads. */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        Mobile mobile = mobileParam.getValue();
        params.put("mobile", mobile.number);
        params.put("countryCode", mobile.countryCode);
        params.put("password", password.getValue());
        return params;
    }
}
