/*
 * Receives either a JSON result or an exception, and either argument may be null.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import android.support.annotation.Nullable;

import org.json.JSONObject;

public interface JsonResultCallback {

    void onResult(@Nullable JSONObject json);

    void onError(@Nullable Exception e);
}
