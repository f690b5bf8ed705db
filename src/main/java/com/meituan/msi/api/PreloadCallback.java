package com.meituan.msi.api;

/** The callback of a call made ahead of the page (preload): it takes the answer as JSON once. */
public interface PreloadCallback extends ApiCallback {

    boolean isCompleted();

    void onResult(String responseJson);
}
