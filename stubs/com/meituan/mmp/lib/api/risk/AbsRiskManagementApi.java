package com.meituan.mmp.lib.api.risk;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's risk-control fingerprint API declarations: the host app supplies the implementations. */
public abstract class AbsRiskManagementApi {

    public abstract static class AbsGetRiskControlFingerprint extends ApiFunction<JSONObject, JSONObject> {
    }
}
