package com.meituan.taxi.android.task;

import com.meituan.qcs.logger.Logger;
import com.meituan.taxi.android.app.MApplication;

import rx.plugins.RxJavaErrorHandler;

/**
 * Registered by the application as RxJava's error handler: an error that reaches RxJava goes to
 * the local log and is reported.
 */
public class RxErrorHandler extends RxJavaErrorHandler {

    @Override
    public void handleError(Throwable e) {
        Logger.logException("RxErrorHandler", "", e);
        MApplication.reportException(e);
    }
}
