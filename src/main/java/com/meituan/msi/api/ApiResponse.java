/*
 * Carries an MSI API call's answer. The factories fill in the request's name and either code 200
 * with data, or a caller-given code and message with no data. toJson serializes the answer for the
 * page or the log. Every field is final except innerData, which can be set later.
 */
package com.meituan.msi.api;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.msi.bean.ApiException;

import java.util.Map;

/** The answer to one call: code 200 with its data, or an error code with its message. */
public class ApiResponse {

    /** How the answer reaches the page: as the method's return value or through the callback. */
    public enum InvokeType {
        returnValue,
        callbackValue
    }

    private static final Gson GSON = new Gson();

    public final String name;

    public final int code;

    public final String msg;

    public final Object data;

    public final InvokeType invokeType;

    private Map innerData;

    private ApiResponse(String name, int code, String msg, Object data, InvokeType invokeType) {
        this.name = name;
        this.code = code;
        this.msg = msg;
        this.data = data;
        this.invokeType = invokeType;
    }

    public static ApiResponse positiveResponse(ApiRequest<?> request, Object data, InvokeType invokeType) {
        // A null request leaves the name null instead of failing, and the message is the empty
        // string.
        return new ApiResponse(request == null ? null : request.getName(), 200, "", data, invokeType);
    }

    public static ApiResponse negativeResponse(ApiRequest<?> request, int code, String msg, InvokeType invokeType) {
        return new ApiResponse(request == null ? null : request.getName(), code, msg, null, invokeType);
    }

    public static ApiResponse negativeResponse(ApiRequest<?> request, ApiException e, InvokeType invokeType) {
        // The code and message come from the exception, so the answer carries what the API threw.
        return negativeResponse(request, e.getCode(), e.getMessage(), invokeType);
    }

    public static void notifyNegativeResult(ApiCallback callback, ApiResponse response) {
        // With a null callback there is no one to answer, and the response is dropped.
        if (callback != null) {
            callback.onFail(response);
        }
    }

    public boolean isSuccess() {
        return code == 200;
    }

    public Map getInnerData() {
        return innerData;
    }

    public void setInnerData(Map innerData) {
        this.innerData = innerData;
    }

    public String toJson() {
        JsonObject json = new JsonObject();
        json.addProperty("name", name);
        json.addProperty("code", code);
        json.addProperty("msg", msg);
        // When data is null it is left out, so a failure gives only name, code and msg, e.g.
        // {"name":"scanCode","code":500,"msg":"x"}.
        if (data != null) {
            json.add("data", GSON.toJsonTree(data));
        }
        return json.toString();
    }
}
