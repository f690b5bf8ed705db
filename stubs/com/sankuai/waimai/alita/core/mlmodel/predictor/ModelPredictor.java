package com.sankuai.waimai.alita.core.mlmodel.predictor;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.waimai.alita.bundle.AlitaBundleManager;

import org.json.JSONObject;

/**
 * Stand-in for the Alita on-device model runtime (the inference engine is not here). A prediction
 * checks that the model's bundle is on the device; no model is run, so each prediction then fails
 * with "no on-device model runtime". The answer comes on the main thread.
 */
public final class ModelPredictor {
    private static final ModelPredictor INSTANCE = new ModelPredictor();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static ModelPredictor getInstance() {
        return INSTANCE;
    }

    public void predict(final String bundleId, JSONObject params, final PredictCallback callback) {
        if (callback == null) {
            return;
        }
        final Exception error = AlitaBundleManager.getInstance().isBundleAvailable(bundleId)
                ? new Exception("no on-device model runtime for " + bundleId)
                : new Exception("bundle not available: " + bundleId);
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(error);
            }
        });
    }
}
