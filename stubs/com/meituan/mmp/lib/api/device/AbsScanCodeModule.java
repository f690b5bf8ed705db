package com.meituan.mmp.lib.api.device;

import com.meituan.mmp.lib.api.ApiFunction;

import org.json.JSONObject;

/** Stand-in for the MMP SDK's scan-code API declarations: the host app supplies the implementations. */
public abstract class AbsScanCodeModule {

    public abstract static class AbsScanCode extends ApiFunction<JSONObject, JSONObject> {
    }
}
