/*
 * Reports the outcome of an async storage call, with or without the resulting value.
 */
package com.meituan.android.cipstorage;

public interface ResultCallback<T> {
    void onResult(boolean success, String key, locationPair dataType, String id, T result);
    void onResult(boolean success, String key, locationPair dataType, String id);
}
