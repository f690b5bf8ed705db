/*
 * Builds javascript: URL strings that fire a browser CustomEvent on window, with the event name as
 * a quoted JSON string and the payload as its detail.
 */
package com.sankuai.titans.base.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.sankuai.titans.protocol.utils.ItemClickSupport;

import org.json.JSONObject;

/**
 * 生成了用来给Js端dispatch事件的Script
 */
public class JsEventUtils {

    public static <T> String buildDispatchScript(@NonNull EventData<T> eventData) {
        // A null event or an empty name yields an empty string instead of a script.
        if (eventData == null || TextUtils.isEmpty(eventData.getName())) {
            return "";
        }

        T value = eventData.getValue();

        String valueJson;

        // A non-string value is first serialized by Gson and then quoted, so detail arrives in the
        // page as a string holding JSON rather than as an object.
        if (value instanceof String) {
            //对于传入的字符串value，将字符串转为带引号并转义的json字符串
            valueJson = JSONObject.quote((String) value);
        } else {
            valueJson = JSONObject.quote(ItemClickSupport.getGson().toJson(eventData.getValue()));
        }

        return String.format("javascript:window.dispatchEvent(new CustomEvent(%s, {detail: %s}));", JSONObject.quote(eventData.getName()), valueJson);
    }

    public static String buildDispatchScriptWithString(String eventName, String valueStr) {
        // String.valueOf turns a null name or value into the text null before quoting.
        return String.format("javascript:window.dispatchEvent(new CustomEvent(%s, {detail: %s}));",
                JSONObject.quote(String.valueOf(eventName)), JSONObject.quote(String.valueOf(valueStr)));
    }

    public static String buildDispatchScriptWithJson(String eventName, JSONObject valueJson) {
        // The JSON object is inserted unquoted, so detail is a real object; a null valueJson
        // throws.
        return String.format("javascript:window.dispatchEvent(new CustomEvent(%s, {detail: %s}));", JSONObject.quote(String.valueOf(eventName)), valueJson.toString());
    }
}
