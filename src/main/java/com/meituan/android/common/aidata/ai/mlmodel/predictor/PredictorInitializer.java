/*
 * Registers a new XgbPredictor, then a new MtnnPredictor, with the PredictorManager singleton;
 * each call creates fresh instances.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import com.meituan.android.common.aidata.ai.mlmodel.predictor.mtnn.MtnnPredictor;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.xgb.XgbPredictor;

public class PredictorInitializer {

    public static void registerPredictors() {
        PredictorManager.getInstance().registerPredictor(new XgbPredictor());
        PredictorManager.getInstance().registerPredictor(new MtnnPredictor());
    }

}
