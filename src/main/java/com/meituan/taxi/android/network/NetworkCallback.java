package com.meituan.taxi.android.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.r.module.network.callback.ApiCallback;
import com.meituan.qcs.r.module.network.exception.ApiException;

/**
 * A request's callback bound to a screen: while the request runs, a progress dialog shows the
 * callback's loading message (none when it has none); an error goes to onFailure.
 */
public abstract class NetworkCallback<T> extends ApiCallback<T> {
    private final Activity activity;
    private ProgressDialog progressDialog;

    public NetworkCallback(Activity activity) {
        this.activity = activity;
    }

    /** The progress dialog's text; null shows no dialog. */
    public String getProgressTitle() {
        return null;
    }

    public String getLoadingMessage() {
        return getProgressTitle();
    }

    @Override
    public void onStart() {
        String message = getLoadingMessage();
        if (!TextUtils.isEmpty(message) && activity != null && !activity.isFinishing()) {
            progressDialog = ProgressDialog.show(activity, null, message, true, false);
        }
    }

    @Override
    public void onNext(T t) {
        dismissProgress();
        super.onNext(t);
    }

    @Override
    public void onError(Throwable th) {
        dismissProgress();
        super.onError(th);
    }

    @Override
    public void onCompleted() {
        dismissProgress();
    }

    @Override
    public void onError(@NonNull ApiException apiException) {
        onFailure(apiException);
    }

    public void onFailure(@NonNull ApiException apiException) {
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }
}
