/*
 * Extends the synchronous store with callback-based put and get that go through a Serializer, plus
 * registration of change listeners.
 */
package com.meituan.android.cipstorage;

public interface AsyncCipsStorage extends CipsStorage {
    <T> void putAsync(String key, T value, Serializer<T> serializer, ResultCallback<T> callback);
    <T> void getAsync(String key, Serializer<T> serializer, ResultCallback<T> callback);
    void addListener(StorageListener listener);
    void removeListener(StorageListener listener);
}
