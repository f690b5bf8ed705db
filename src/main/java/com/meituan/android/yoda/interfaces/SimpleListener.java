package com.meituan.android.yoda.interfaces;

/**
 * Told that something happened (an input was submitted), with nothing more.
 */
public interface SimpleListener {
    void onEvent();
}
