/*
 * Contract for a named feature source that answers a FeatureRequest either asynchronously through
 * a possibly null ProducerCallback or synchronously as a map from string keys to CacheResult
 * lists.
 */
package com.meituan.android.common.aidata.feature.producer;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.cache.result.CacheResult;

import java.util.List;
import java.util.Map;

public interface FeatureProducer {

    /**
     * Producer的名字
     */
    String getName();

    /**
     * 异步调用接口，结果通过回调返回
     */
    void fetchData(FeatureRequest request, @Nullable ProducerCallback callback);

    /**
     * 同步调用接口
     */
    Map<String, List<CacheResult>> collectData(FeatureRequest request);
}
