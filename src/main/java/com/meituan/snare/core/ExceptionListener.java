package com.meituan.snare.core;

/**
 * Told about each native crash that JNIExceptionCatcher turns into a Throwable.
 */
public interface ExceptionListener {

    void onException(Thread thread, Throwable throwable);
}
