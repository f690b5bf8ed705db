package com.meituan.android.yoda.action;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.c_2;
import com.meituan.android.yoda.f;
import com.meituan.android.yoda.interfaces.YodaCallback;
import com.meituan.android.yoda.retrofit.Error;

/**
 * Stand-in for the Yoda SDK's launcher of a verification by its kind: it runs the verification of
 * a request code through the Yoda entry ({@link c_2}) with the given page settings, and tells the
 * listener its result (the token) or its error; a cancel is an error of code -1.
 */
public final class ActionLauncher {
    private static final ActionLauncher INSTANCE = new ActionLauncher();

    /** The launcher of a kind of verification; every kind runs through the Yoda entry here. */
    public static ActionLauncher get(int kind) {
        return INSTANCE;
    }

    public void launch(f config, String requestCode, FragmentActivity activity, int requestId,
            final YodaCallback<String> listener, Bundle extras) {
        if (activity == null || requestCode == null) {
            return;
        }
        c_2.a(activity, new YodaResponseListener() {
            @Override
            public void onYodaResponse(String code, String responseCode) {
                if (listener != null) {
                    listener.onSuccess(code, responseCode);
                }
            }

            @Override
            public void onCancel(String code) {
                if (listener != null) {
                    listener.onError(code, new Error(-1, "cancelled"));
                }
            }

            @Override
            public void onError(String code, Error error) {
                if (listener != null) {
                    listener.onError(code, error);
                }
            }
        }).a(config).b(requestCode);
    }
}
