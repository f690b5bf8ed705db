package com.meituan.android.edfu.cardscanner.model;

public interface ModelLoadCallback {
    /**
     * @param path local path of the model file; empty on failure
     */
    void onModelLoaded(boolean success, String modelName, String path);
}
