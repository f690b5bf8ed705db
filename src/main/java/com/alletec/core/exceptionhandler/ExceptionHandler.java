package com.alletec.core.exceptionhandler;

import android.content.Context;

/**
 * A handler that CrashHandler hands each uncaught throwable that is not an OOM.
 */
public abstract class ExceptionHandler
{
    public abstract boolean isBroadcastException(Throwable e);

    public abstract void handleException(Throwable e, Context context, String activityName);
}
