package com.dianping.titans.js;

import android.content.Context;

/**
 * The answer channel of one JS bridge call: the handler ends the call with success or failure,
 * and can reach the page's host and context.
 */
public interface c_2<T> {

    void successCallback(T result);

    void failCallback(T result);

    g getJsHost();

    Context getContext();

    /** Hears the activity result that the handler waits for. */
    void setOnActivityResultListener(a listener);

    /** Hears the page's end. */
    void setOnDestroyListener(b listener);

    interface a {
        void a(int requestCode, int resultCode, android.content.Intent data);
    }

    interface b {
        void a();
    }
}
