/*
 * Builds a LoadedModel from a BundleResult and passes it to a LoadCallback, or passes a possibly
 * null BlueException on failure; getLabels may return null.
 */
package com.meituan.android.common.aidata.ai.mlmodel.predictor;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.bundle.model.BundleResult;
import com.meituan.android.common.aidata.ai.mlmodel.predictor.base.LoadedModel;
import com.meituan.android.common.aidata.raptoruploader.BlueException;

import java.util.List;

public interface ModelLoader {

    /**
     * The callback may be null, so an implementation must check it before reporting success or
     * failure.
     */
    void load(@NonNull BundleResult bundleResult, @Nullable LoadCallback loadCallback);

    @Nullable
    List<String> getLabels();

    interface LoadCallback {
        void onLoaded(@NonNull LoadedModel model);

        void onLoadFailed(@Nullable BlueException exception);
    }
}
