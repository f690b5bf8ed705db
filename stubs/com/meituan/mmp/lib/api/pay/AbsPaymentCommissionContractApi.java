package com.meituan.mmp.lib.api.pay;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's payment commission contract API declarations: the host app supplies the implementations. */
public abstract class AbsPaymentCommissionContractApi {

    public abstract static class AbsOpenPaymentCommissionContract extends ApiFunction<JSONObject, JSONObject> {
    }
}
