package com.meituan.snare;

import android.support.annotation.NonNull;

/**
 * Decides whether an exception that a handler caught is reported. The default reports all.
 */
public abstract class ReportStrategy {

    public boolean shouldHandle(int exceptionType, Thread thread, Throwable throwable, @NonNull ExceptionHandler exceptionHandler) {
        return true;
    }
}
