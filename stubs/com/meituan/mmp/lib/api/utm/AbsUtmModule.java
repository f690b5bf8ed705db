package com.meituan.mmp.lib.api.utm;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's UTM (campaign source)  API declarations: the host app supplies the implementations. */
public abstract class AbsUtmModule {

    public abstract static class AbsGetUTMFromKNB extends ApiFunction<JSONObject, JSONObject> {
    }
}
