package com.meituan.qcs.android.location.interceptor.city;

import android.support.annotation.NonNull;

import com.meituan.qcs.android.location.client.QcsLocation;

/**
 * Receives what a {@link Producer} worked out for a fix.
 */
public interface ProducerCallback<T> {

    void onProduce(@NonNull T value, @NonNull QcsLocation location);
}
