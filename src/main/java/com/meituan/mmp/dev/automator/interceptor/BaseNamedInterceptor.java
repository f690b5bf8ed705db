/*
 * Base for interceptors chosen by exact method name: a subclass supplies getMethodName and
 * intercept, and matchesMethod compares the incoming CDP method name with that string.
 */
package com.meituan.mmp.dev.automator.interceptor;

import android.support.annotation.NonNull;
import android.text.TextUtils;

public abstract class BaseNamedInterceptor implements MessageInterceptor {
    @Override
    public boolean matchesMethod(@NonNull String methodName) {
        return TextUtils.equals(methodName, getMethodName());
    }

    public abstract String getMethodName();
}
