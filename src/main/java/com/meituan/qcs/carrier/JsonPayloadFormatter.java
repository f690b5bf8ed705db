/*
 * Wraps a payload string in a JSON object whose type is 1 for encrypted and 0 for plain input, and
 * whose data holds the payload.
 */
package com.meituan.qcs.carrier;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.d;

import org.json.JSONObject;

/**
 * 默认实现，以json格式包装原始data
 */
public class JsonPayloadFormatter implements PayloadFormatter {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String format(String data, boolean encrypted) {
        Object[] args = new Object[]{data, new Byte(encrypted ? (byte) 1 : (byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8ac42517617206220a6fa25995aea675", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8ac42517617206220a6fa25995aea675");
        }
        JSONObject jObject = new JSONObject();
        try {
            jObject.put("type", encrypted ? 1 : 0);
            // Null or empty input yields an empty data string but keeps the type; for example,
            // format(null, true) returns {"type":1,"data":""}.
            if (TextUtils.isEmpty(data)) {
                jObject.put("data", "");
            } else if (encrypted) {
                // Only non-empty encrypted input goes through d.a, applied to the string's bytes
                // in the platform default charset.
                jObject.put("data", d.a(data.getBytes()));
            } else {
                jObject.put("data", data);
            }
        } catch (Exception e) {
            // A failing put is only logged, so the object is returned with whatever keys were set
            // before the failure.
            e.printStackTrace();
        }
        return jObject.toString();
    }
}
