package com.meituan.mmp.lib.api;

import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.mmp.main.IApiCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's typed API base (parameter type P, result type R): the dispatcher
 * calls {@link #invoke} with the API's name and parameter, and the API answers through the
 * callback, a result turned into JSON on success or an error code and message on failure.
 */
public abstract class ApiFunction<P, R> {

    /** Runs the API. An API that does not implement it fails. */
    public void invoke(String apiName, P param, IApiCallback callback) {
        failWithCode(-1, "api not supported: " + apiName, callback);
    }

    /** Handed the result of an activity that the API started. */
    public void onActivityResult(int resultCode, Intent data, IApiCallback callback) {
    }

    /** Answers with the result as JSON (its fields by name; none for a null result). */
    public static void notifySuccess(Object result, IApiCallback callback) {
        if (callback == null) {
            return;
        }
        if (result instanceof JSONObject) {
            callback.onSuccess((JSONObject) result);
            return;
        }
        try {
            callback.onSuccess(result == null ? new JSONObject() : new JSONObject(new Gson().toJson(result)));
        } catch (JSONException e) {
            failWithCode(-1, e.getMessage(), callback);
        }
    }

    /** {@link #failWithCode} under the SDK's short name. */
    public static void a(int code, String message, IApiCallback callback) {
        failWithCode(code, message, callback);
    }

    /** {@link #notifySuccess} under the SDK's short name. */
    public static void b(Object result, IApiCallback callback) {
        notifySuccess(result, callback);
    }

    /** Answers this API's call with its result. */
    public void a(R result, IApiCallback callback) {
        notifySuccess(result, callback);
    }

    public static void notifyFail(IApiCallback callback) {
        if (callback != null) {
            callback.onFail();
        }
    }

    /** Fails with the error code and message ("errno" and "errMsg"). */
    public static void failWithCode(int code, String message, IApiCallback callback) {
        if (callback == null) {
            return;
        }
        JSONObject error = new JSONObject();
        try {
            error.put("errno", code);
            error.put("errMsg", message);
        } catch (JSONException e) {
            // keys are fixed and values plain: not reached
        }
        callback.onFail(error);
    }
}
