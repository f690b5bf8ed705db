package com.meituan.android.base;

/** Told when the analytics session tracker starts a new session. */
public interface SessionListener {
    void onNewSession();
}
