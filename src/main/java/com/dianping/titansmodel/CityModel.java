/*
 * Serializes a city result into a JSONObject: the BaseModel status fields plus cityId and
 * cityName. The no-argument writeToJSON fills a new object through the one-argument overload, so
 * both give the same keys. Each method first lets PatchProxy take over the call.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CityModel extends BaseModel {
    /**
     * Passed to PatchProxy at the start of each method to decide whether a patch replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String cityName;
    public String cityId;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1e38f0630ec1b870550b87ef7f6fbd8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "1e38f0630ec1b870550b87ef7f6fbd8a");
            return;
        }
        // A JSONException stops the remaining puts and is only printed, so the caller gets a
        // partly filled object and no error.
        try {
            jsonObject.put("result", result);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("status", status);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("cityId", cityId);
            jsonObject.put("cityName", cityName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88048cdb5785cc5260140e148c9fb5af", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88048cdb5785cc5260140e148c9fb5af");
        }
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
