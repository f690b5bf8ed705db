/*
 * Serializes a result that carries no payload: only the result, errorMsg, status and errorCode
 * fields from BaseModel. The no-argument writeToJSON fills a new object through the one-argument
 * overload. PatchProxy can take over either call first.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PlainResultModel extends BaseModel {
    /**
     * Passed to PatchProxy at the start of each method to decide whether a patch replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e3b0a6dd13dce253f496c73af2192904", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "e3b0a6dd13dce253f496c73af2192904");
            return;
        }
        // A JSONException is only printed, so the caller gets whatever keys were written before
        // the failure.
        try {
            jsonObject.put("result", result);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("status", status);
            jsonObject.put("errorCode", errorCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "014a045f634564769a174e662f558a46", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "014a045f634564769a174e662f558a46");
        }
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
