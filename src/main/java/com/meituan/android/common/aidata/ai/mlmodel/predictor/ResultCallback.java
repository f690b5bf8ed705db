/*
 * Receives the outcome of a model run: an untyped, possibly null result, or a possibly null
 * BlueException.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.raptoruploader.BlueException;

/**
 * 模型执行结果回调
 */
public interface ResultCallback {
    void onSuccess(@Nullable Object result);

    void onError(@Nullable BlueException e);
}
