package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Told of the outcome of a verify action of a page: the next verification to show, an action the
 * host takes (a web page to open, another way to verify), the passed verification's token, a
 * cancel, or a failure.
 */
public interface ActionCallback {

    void onNextVerify(String requestCode, int index, Bundle data);

    void onAction(String requestCode, int action, Bundle data);

    void onSuccess(String requestCode, String token);

    void onCancel(String requestCode);

    void onFailure(String requestCode, Error error);
}
