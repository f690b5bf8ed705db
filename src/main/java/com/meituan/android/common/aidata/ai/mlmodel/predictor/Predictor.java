/*
 * Common contract for a model backend. load prepares a model from a BundleResult and reports
 * through a CompletionCallback. predict runs an MLModel on a map of input value lists, checked
 * against required and optional feature specs, and delivers output through a ResultCallback. close
 * ends the predictor's use.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.bundle.model.BundleResult;
import com.meituan.android.common.aidata.ai.mlmodel.MLModel;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.bean.ModelConfig;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.bean.ModelSignature;

import java.util.List;
import java.util.Map;

public interface Predictor {

    void load(BundleResult bundleResult, CompletionCallback completionCallback);
        
    /**
     * optionalFeatureSpecs and resultCallback may be null; every other argument must be non-null.
     */
    void predict(@NonNull MLModel mlModel,
                 @NonNull Map<String, List<Object>> inputs, @NonNull List<ModelSignature.FeatureSpec> requiredFeatureSpecs,
                 @Nullable List<ModelSignature.FeatureSpec> optionalFeatureSpecs, @NonNull List<String> outputNames,
                 @NonNull ModelConfig config, @Nullable ResultCallback resultCallback);
    void close();
}
