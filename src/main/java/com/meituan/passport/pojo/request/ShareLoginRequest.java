package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ParamSupplier;

import java.util.HashMap;
import java.util.Map;

/**
 * A sign-in with the ticket that another app of the account shared, and the login parameter that
 * the request carries with it.
 */
public class ShareLoginRequest {
    public ParamSupplier<String> ticket;
    public ParamSupplier<String> loginParam;

    /** The form fields that the server reads. */
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ticket.getValue());
        return params;
    }
}
