package com.sankuai.waimai.alita.core.mlmodel.predictor;

import android.support.annotation.Nullable;

import com.sankuai.waimai.alita.core.dataupload.PredictResult;

/**
 * Stand-in for the Alita model runtime's answer to one prediction.
 */
public interface PredictCallback {
    void onSuccess(@Nullable PredictResult result);

    void onFailed(@Nullable Exception error);
}
