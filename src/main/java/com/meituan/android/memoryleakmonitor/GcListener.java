/*
 * Callback contract with a single hook, onGc, for reacting to garbage collection.
 */
package com.meituan.android.memoryleakmonitor;

/**
 * 用于监听gc时机
 */
public interface GcListener {
    void onGc();
}
