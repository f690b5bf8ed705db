/*
 * Holds FeatureProducer instances that can be added and removed, and offers the same asynchronous
 * fetchData, with an optional callback, and synchronous collectData calls as a single producer.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult;

import java.util.List;
import java.util.Map;

public interface ProducerRegistry {

    /**
     * 添加Producer
     */
    void addProducer(FeatureProducer producer);

    /**
     * 删除Producer
     */
    void removeProducer(FeatureProducer producer);

    /**
     * 异步数据收集接口
     */
    void fetchData(FeatureRequest request, @Nullable ProducerCallback callback);

    /**
     * 同步数据收集接口
     */
    Map<String, List<CacheResult>> collectData(FeatureRequest request);
}
