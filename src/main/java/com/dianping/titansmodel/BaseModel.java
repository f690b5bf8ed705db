package com.dianping.titansmodel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every JS bridge answer carries to the page: a result, a status, an error code and message.
 * A model with more fields writes them in its own writeToJSON.
 */
public abstract class BaseModel {

    public String result;

    public String status;

    public int errorCode;

    public String errorMsg;

    public void writeToJSON(JSONObject jsonObject) {
        try {
            jsonObject.put("result", result);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("status", status);
            jsonObject.put("errorCode", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public JSONObject writeToJSON() {
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
