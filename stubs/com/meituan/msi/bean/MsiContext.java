package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Intent;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ApiResponse;
import com.meituan.msi.interceptor.ApiInterceptor;

/**
 * Stand-in for the MSI SDK's call context: an API answers its call through it (success, error
 * with a code, task events) and starts screens from the container's activity.
 */
public class MsiContext {

    /** The code of an error that names no code of its own. */
    public static final int CODE_ERROR = 500;

    private final ApiInterceptor interceptor;
    private final ApiRequest<?> request;
    private final ApiCallback callback;

    public MsiContext(ApiInterceptor interceptor, ApiRequest<?> request, ApiCallback callback) {
        this.interceptor = interceptor;
        this.request = request;
        this.callback = callback;
    }

    public ApiRequest<?> getRequest() {
        return request;
    }

    public Activity getActivity() {
        return request == null ? null : request.getActivity();
    }

    public void onSuccess(Object data) {
        if (callback == null) {
            return;
        }
        Object answer = interceptor != null ? interceptor.afterInvoke(request, data) : data;
        callback.onSuccess(ApiResponse.positiveResponse(request, answer, ApiResponse.InvokeType.callbackValue));
    }

    public void onError(String msg) {
        onCodeError(CODE_ERROR, msg);
    }

    public void onCodeError(int code, String msg) {
        ApiResponse.notifyNegativeResult(callback,
                ApiResponse.negativeResponse(request, code, msg, ApiResponse.InvokeType.callbackValue));
    }

    public void dispatchEvent(String eventName, Object event, String taskId) {
        if (callback != null) {
            callback.onEvent(eventName, event, taskId);
        }
    }

    /** Starts the screen from the container's activity; without one the call fails. */
    public void startActivityForResult(Intent intent, int requestCode) {
        Activity activity = getActivity();
        if (activity == null) {
            onError("activity is null");
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
