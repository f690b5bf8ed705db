package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

import java.util.HashMap;
import java.util.Map;

/**
 * A password reset: the account's mobile number, the code that it got and the new password, each
 * read from the screen when the request is sent.
 */
public class ResetPasswordRequest {
    public ParamSupplier<String> mobile;
    public ParamSupplier<String> code;
    public ParamSupplier<String> password;

    /** The form fields that the server reads. */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile.getValue());
        params.put("code", code.getValue());
        params.put("password", password.getValue());
        return params;
    }
}
