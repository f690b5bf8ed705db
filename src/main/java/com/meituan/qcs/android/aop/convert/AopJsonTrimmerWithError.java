/*
 * Removes commonAopData and customData in place, like the plain trimmer, but a missing code gets a
 * fuller error shape: code -4406, empty message, null data, error 1, empty errorMsg, and an
 * errorData object parsed from a fixed JSON literal.
 */
package com.meituan.qcs.android.aop.convert;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AopJsonTrimmerWithError implements ErrorConverter {

    @Override
    public JsonObject trimAopData(JsonObject rootObj) {
        if (rootObj.has("customData") || rootObj.has("commonAopData")) {
            rootObj.remove("commonAopData");
            rootObj.remove("customData");
            // An existing code leaves every remaining field untouched.
            if (!rootObj.has("code")) {
                rootObj.addProperty("code", -4406);
                rootObj.addProperty("message", "");
                rootObj.add("data", null);
                rootObj.addProperty("error", 1);
                rootObj.addProperty("errorMsg", "");
                rootObj.add(
                        "errorData",
                        new JsonParser().parse("{\"errorMsg\":{\"msgType\":1,\"toast\":{\"text\":\"\"},\"popUp\":null},\"message\":\"\"}"));
            }
        }

        return rootObj;
    }
}
