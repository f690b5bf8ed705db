package com.meituan.mmp.lib.api.share;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's share API declarations: the host app supplies the implementations. */
public abstract class AbsShareApi {

    public abstract static class AbsMtShare extends ApiFunction<JSONObject, JSONObject> {
    }

    public abstract static class AbsShare extends ApiFunction<JSONObject, JSONObject> {
    }
}
