/*
 * Declares the feature service. queryFeatures returns results for a model and entity ids directly,
 * as lists of CacheResult keyed by string. The deprecated fetchFeatures takes a list of ids and
 * reports through a FeatureCallback instead, with a timeout in milliseconds. register, unregister
 * and update each take a FeatureResponse.
 */
package com.meituan.android.common.aidata.feature;

import android.support.annotation.NonNull;

import com.meituan.android.common.aidata.ai.mlmodel.MLModel;
import com.meituan.android.common.aidata.cache.result.CacheResult;

import java.util.List;
import java.util.Map;

public interface FeatureService {
    Map<String, List<CacheResult>> queryFeatures(@NonNull MLModel model,
                                                 DisplayUtils entityIds,
                                                 boolean isRealFeature,
                                                 int featureSize,
                                                 int interval,
                                                 boolean needToPrint);

    @Deprecated
    void fetchFeatures(@NonNull MLModel model, List<DisplayUtils> entityIds, FeatureCallback callback, int timeOutMs);

    void register(FeatureResponse response);

    void unregister(FeatureResponse response);

    void update(FeatureResponse response);
}
