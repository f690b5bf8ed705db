package com.meituan.qcs.android.location.interceptor.city;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.QcsLocation;

/**
 * Works out a value for a fix (such as the city it lies in) and hands it to the callback.
 */
public interface Producer<T> {

    void produce(@NonNull QcsLocation location, @NonNull ProducerCallback<T> callback);
}
