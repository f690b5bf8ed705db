package com.meituan.mmp.lib.api.address;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's address API declarations: the host app supplies the implementations. */
public abstract class AbsAddressModule {

    public abstract static class AbsChooseAddress extends ApiFunction<JSONObject, JSONObject> {
    }
}
