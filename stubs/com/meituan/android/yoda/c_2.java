package com.meituan.android.yoda;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.retrofit.Error;

/**
 * Stand-in for the Yoda verification SDK's entry under its short name: {@code a(activity,
 * listener)} prepares a verification, {@code a(f)} hands it its page settings, {@code b(requestCode)}
 * runs it. The verification service can't be reached here, so each run ends, on the main thread,
 * with an error for its request code.
 */
public final class c_2 {
    /** The code each run ends with: the verification service is unavailable. */
    public static final int CODE_SERVICE_UNAVAILABLE = 121000;

    private final YodaResponseListener listener;
    private f settings;

    private c_2(YodaResponseListener listener) {
        this.listener = listener;
    }

    public static c_2 a(FragmentActivity activity, YodaResponseListener listener) {
        return new c_2(listener);
    }

    public c_2 a(f settings) {
        this.settings = settings;
        return this;
    }

    public c_2 b(final String requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    Error error = new Error(CODE_SERVICE_UNAVAILABLE, "verification service unavailable");
                    error.requestCode = requestCode;
                    listener.onError(requestCode, error);
                }
            }
        });
        return this;
    }
}
