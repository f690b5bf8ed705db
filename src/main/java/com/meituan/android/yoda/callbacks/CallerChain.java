/*
 * Declares one link in a chain of verification callbacks. Each link exposes its own lifecycle
 * listener, lets other lifecycle listeners be added or removed, and points to a following
 * VerifyCallback. That following callback can be set, read back or inserted.
 */
package com.meituan.android.yoda.callbacks;

import android.support.annotation.NonNull;

/**
 * Yoda生命周期管理
 */
public interface CallerChain {
    public abstract com.meituan.android.yoda.interfaces.ActivityLifecycleListener getCaller();

    public abstract void addListener(@NonNull com.meituan.android.yoda.interfaces.ActivityLifecycleListener lifecycleListener);

    public abstract boolean removeListener(@NonNull com.meituan.android.yoda.interfaces.ActivityLifecycleListener lifecycleListener);

    public abstract void setNext(@NonNull com.meituan.android.yoda.interfaces.VerifyCallback callback);

    public abstract com.meituan.android.yoda.interfaces.VerifyCallback getNext();

    public abstract void insertNext(@NonNull com.meituan.android.yoda.interfaces.VerifyCallback callback);
}
