package com.sankuai.xm.im.message;

import android.os.Handler;
import android.os.Looper;

/**
 * Tells the user, on the main thread, when a message could not be sent for want of a connection.
 */
public class RetryController {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onNetworkFailure() {
        mainHandler.post(new RetryController$2(this));
    }
}
