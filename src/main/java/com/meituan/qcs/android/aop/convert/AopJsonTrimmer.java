/*
 * Strips the commonAopData and customData sections from a response object in place, and if no code
 * field remains, adds code -4406, an empty msg and null data.
 */
package com.meituan.qcs.android.aop.convert;

import com.google.gson.JsonObject;

public class AopJsonTrimmer implements ErrorConverter {

    @Override
    public JsonObject trimAopData(JsonObject rootObj) {
        if (rootObj.has("customData") || rootObj.has("commonAopData")) {
            rootObj.remove("commonAopData");
            rootObj.remove("customData");
            if (!rootObj.has("code")) {
                rootObj.addProperty("code", -4406);
                rootObj.addProperty("msg", "");
                rootObj.add("data", null);
            }
        }
        return rootObj;
    }
}
