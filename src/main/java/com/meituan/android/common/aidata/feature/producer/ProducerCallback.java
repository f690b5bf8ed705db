/*
 * Receives the outcome of an asynchronous fetch: onSuccess with a possibly null map from string
 * keys to CacheResult lists, or onError with a possibly null BlueException.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult;
import com.meituan.android.common.aidata.raptoruploader.BlueException;

import java.util.List;
import java.util.Map;

public interface ProducerCallback {

    void onSuccess(@Nullable Map<String, List<CacheResult>> dataList);

    void onError(@Nullable BlueException e);

}
