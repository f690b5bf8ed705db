package com.meituan.mmp.lib.api.invoice;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's invoice title API declarations: the host app supplies the implementations. */
public abstract class AbsInvoiceApi {

    public abstract static class AbsChooseInvoiceTitle extends ApiFunction<JSONObject, JSONObject> {
    }
}
