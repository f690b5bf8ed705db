/*
 * Turns a raw response body into an AopData by parsing it as JSON, mapping a commonAopData object
 * with Gson and copying requestCode from a customData object. It returns null when the input is
 * null, when the root is not an object, or when neither section is an object.
 */
package com.meituan.qcs.android.aop.convert;

import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.qcs.android.aop.model.AopData;
import com.sankuai.meituan.retrofit2.Converter;

import java.io.IOException;

public class AopDataConverter implements Converter {

    private Gson gson;
    private JsonParser jsonParser;

    public AopDataConverter() {
        gson = new Gson();
        jsonParser = new JsonParser();
    }

    @Override
    @Nullable
    public Object convert(Object o) throws IOException {
        return parseAopData((String) o);
    }

    @Nullable
    public AopData parseAopData(String responseTxt) {
        if (responseTxt == null) {
            return null;
        }

        JsonElement rootElement = jsonParser.parse(responseTxt);
        if (!rootElement.isJsonObject()) {
            return null;
        }

        JsonObject rootObj = rootElement.getAsJsonObject();
        AopData aopData = null;

        // If commonAopData is absent or not an object, aopData stays null here and is created
        // below only when customData qualifies.
        if (rootObj.has("commonAopData") && rootObj.get("commonAopData").isJsonObject()) {
            aopData = gson.fromJson(rootObj.get("commonAopData"), AopData.class);
        }
        if (rootObj.has("customData") && rootObj.get("customData").isJsonObject()) {
            // A body with only customData still yields an AopData, with requestCode as its only
            // set field.
            if (aopData == null) {
                aopData = new AopData();
            }

            if (rootObj.get("customData").isJsonObject()) {
                JsonObject customDataElement = rootObj.get("customData").getAsJsonObject();
                // getAsString turns a JSON number into its text, so 123 becomes "123"; an object,
                // array or null requestCode is ignored.
                if (customDataElement.has("requestCode") && customDataElement.get("requestCode").isJsonPrimitive()) {
                    aopData.requestCode = customDataElement.get("requestCode").getAsString();
                }
            }
        }

        return aopData;
    }
}
