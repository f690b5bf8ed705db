package com.meituan.mmp.lib.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.meituan.mmp.lib.ContainerController;
import com.meituan.mmp.lib.PageManager;
import com.meituan.mmp.lib.router.AppBrandTask;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the MMP SDK's typed API base (parameter type P, result type R): the dispatcher
 * calls {@link #invoke} with the API's name and parameter, and the API answers through the
 * callback, a result turned into JSON on success or an error code and message on failure.
 */
public abstract class ApiFunction<P, R> extends AbsApi {

    /** The request code of the activities that an API starts for their result. */
    public static final int REQUEST_CODE = 97;

    private ContainerController containerController;

    public void setContainerController(ContainerController containerController) {
        this.containerController = containerController;
    }

    public Activity getActivity() {
        return containerController == null ? null : containerController.getActivity();
    }

    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : MMPEnvHelper.getContext();
    }

    public String getAppId() {
        return containerController == null ? null : containerController.getAppId();
    }

    public boolean isInnerApp() {
        return containerController != null && containerController.isInnerApp();
    }

    /** Whether the API needs the page's activity; one that does not overrides this. */
    public boolean isActivityApi() {
        return true;
    }

    /** No router runs here: an API runs in no tracked task. */
    public AppBrandTask getAppBrandTask() {
        return null;
    }

    /** No engine runs here: there is no page stack. */
    public PageManager getPageManager() {
        return null;
    }

    /** Starts the activity for its result from the container's activity; fails without one. */
    public void startActivityForResult(Intent intent, IApiCallback callback) {
        Activity activity = getActivity();
        if (activity == null) {
            failWithCode(-1, "no activity", callback);
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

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
        if (callback != null) {
            callback.onFail(codeJson(code, message));
        }
    }
}
