package com.meituan.android.yoda.interfaces;

import android.os.Bundle;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Told of the outcome of a verify action of a page: the next verification to show, an action the
 * host takes (a web page to open, another way to verify), the passed verification's token, a
 * cancel, or a failure. A page that hears only its own result (the slider) leaves the next step,
 * the host's action and the cancel to the host.
 */
public interface ActionCallback {

    default void onNextVerify(String requestCode, int index, Bundle data) {
    }

    default void onAction(String requestCode, int action, Bundle data) {
    }

    void onSuccess(String requestCode, String token);

    default void onCancel(String requestCode) {
    }

    void onFailure(String requestCode, Error error);
}
