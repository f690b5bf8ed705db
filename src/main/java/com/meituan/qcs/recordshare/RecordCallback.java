/*
 * Receives either a record of type T with an int code, or an error code, message and cause.
 */
package com.meituan.qcs.recordshare;

public interface RecordCallback<T> {
    void onRecord(T record, int code);

    void onError(int errorCode, String errorMsg, Throwable throwable);
}
