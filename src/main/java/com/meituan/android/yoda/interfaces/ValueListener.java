package com.meituan.android.yoda.interfaces;

/**
 * Told of a value: a result or a change (an input complete or not, the picked entries).
 */
public interface ValueListener<T> {
    void onEvent(T value);
}
