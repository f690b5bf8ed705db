package com.meituan.android.yoda.interfaces;

/**
 * Told of a value: an event of a view (a letter picked, a box checked).
 */
public interface EventCallback<T> {
    void onEvent(T value);
}
