/*
 * Defines the contract for running a model over named input columns and reporting the outcome
 * through an optional callback, with a separate release step for resources an implementation
 * holds.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.mlmodel.MLModel;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.ResultCallback;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.bean.ModelSignature;

import java.util.List;
import java.util.Map;

/**
 * Inputs map each feature name to a list of values; either schema list and the callback may be
 * null.
 */
public interface Predictor {

    /**
     * 使用模型对输入数据进行预测
     */
    void predict(@NonNull MLModel model,
                 @NonNull Map<String, List<Object>> inputData,
                 @Nullable List<ModelSignature.FeatureSpec> inputSchemas,
                 @Nullable List<ModelSignature.FeatureSpec> outputSchemas,
                 String time,
                 @Nullable ResultCallback callback);

    /** 释放资源 */
    void release();
}
