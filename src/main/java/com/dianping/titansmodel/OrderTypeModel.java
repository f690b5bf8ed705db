/*
 * Serializes an order result into a JSONObject: the BaseModel status fields plus order and type.
 * The no-argument writeToJSON fills a new object through the one-argument overload, so a patch of
 * that overload also changes its output. PatchProxy can take over either call.
 */
package com.dianping.titansmodel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderTypeModel extends BaseModel {
    /**
     * Passed to PatchProxy at the start of each method to decide whether a patch replaces that
     * method's body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int type;
    public String order;

    @Override
    public void writeToJSON(JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{jsonObject}, this, changeQuickRedirect, false, "3b06a267d1150d0ffe83912677a704ef", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsonObject}, this, changeQuickRedirect, false, "3b06a267d1150d0ffe83912677a704ef");
            return;
        }
        // Keys go in this order. A JSONException skips the rest and is only printed, so the caller
        // may get a partial object.
        try {
            jsonObject.put("result", result);
            jsonObject.put("errorMsg", errorMsg);
            jsonObject.put("status", status);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("order", order);
            // type is an int, so this key is always written as a number, 0 when unset.
            jsonObject.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject writeToJSON() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "24b5008a1e2b6388a779dc09ba55df16", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "24b5008a1e2b6388a779dc09ba55df16");
        }
        JSONObject jsonObject = new JSONObject();
        writeToJSON(jsonObject);
        return jsonObject;
    }
}
