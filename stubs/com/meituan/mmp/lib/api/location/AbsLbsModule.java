package com.meituan.mmp.lib.api.location;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's selected-city API declarations: the host app supplies the implementations. */
public abstract class AbsLbsModule {

    public abstract static class AbsGetSelectedCityInfo extends ApiFunction<JSONObject, JSONObject> {
    }
}
