/*
 * Deprecated callback interface with a completion hook, an error hook taking an int code and
 * exception, and status constants numbered 0 to 5.
 */
package com.meituan.android.clipboard;

@Deprecated
public interface ClipboardListener {

    void onComplete();

    int STATUS_IDLE = 0;
    int STATUS_STARTED = 1;
    int STATUS_SUCCESS = 2;
    int STATUS_FAILED = 3;
    int STATUS_CANCELLED = 4;
    int STATUS_TIMED_OUT = 5;

    void onError(int error, Exception e);
}
