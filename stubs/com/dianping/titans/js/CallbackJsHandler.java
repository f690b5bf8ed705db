package com.dianping.titans.js;

import android.content.Intent;

/**
 * Stand-in for the KNB web container's callback side of a JS bridge handler: the page's success
 * and fail callbacks, and the activity results that the handler waits for.
 */
public interface CallbackJsHandler<T> {
    void successCallback(T result);

    void failCallback(T result);

    void setOnActivityResultListener(OnActivityResultListener listener);

    interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
