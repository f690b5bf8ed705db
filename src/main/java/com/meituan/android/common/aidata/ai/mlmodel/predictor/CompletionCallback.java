/*
 * Reports the outcome of a Predictor load: completion, or failure carrying a BlueException.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import com.meituan.android.common.aidata.raptoruploader.BlueException;

public interface CompletionCallback {

    void onComplete();

    void onError(BlueException e);

}
