package com.meituan.mmp.lib.api;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MMP engine's API base: the error answer of an API ("errno" and "errMsg").
 */
public abstract class AbsApi {

    public static JSONObject codeJson(int code, String message) {
        JSONObject error = new JSONObject();
        try {
            error.put("errno", code);
            error.put("errMsg", message);
        } catch (JSONException e) {
            // keys are fixed and values plain: not reached
        }
        return error;
    }
}
