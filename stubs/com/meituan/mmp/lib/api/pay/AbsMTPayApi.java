package com.meituan.mmp.lib.api.pay;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's payment API declarations: the host app supplies the implementations. */
public abstract class AbsMTPayApi {

    public abstract static class AbsMtRequestPayment extends ApiFunction<JSONObject, JSONObject> {
    }
}
