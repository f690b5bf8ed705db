/*
 * Holds one algorithm's code, score and name and exposes them as a JSON object for
 * MultiInspectResult's log string.
 */
package com.meituan.android.edfu.cardscanner.inspect.multiinspect;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 综合检查结果的子项检查结果
 */
@Keep
public class PartInspectResult {
    public int code;
    public float score;
    public String name;

    @Override
    public String toString() {
        return "PartInspectResult{" +
                "code=" + code +
                ", score=" + score +
                ", name='" + name + '\'' +
                '}';
    }

    public JSONObject getJSONObject(){
        JSONObject object = new JSONObject();
        try{
            object.put("code", code);
            // A NaN or infinite score throws here; the trace is printed and the object is returned
            // holding only code.
            object.put("score", score);
            object.put("name", name);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return object;
    }
}
