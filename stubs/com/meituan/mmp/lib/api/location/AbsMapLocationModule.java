package com.meituan.mmp.lib.api.location;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's map location (open a location or POI, choose a location) API declarations: the host app supplies the implementations. */
public abstract class AbsMapLocationModule {

    public abstract static class AbsOpenLocation extends ApiFunction<JSONObject, JSONObject> {
    }

    public abstract static class AbsOpenPOILocation extends ApiFunction<JSONObject, JSONObject> {
    }

    public abstract static class AbsChooseLocation extends ApiFunction<JSONObject, JSONObject> {
    }
}
