package com.meituan.android.loader;

/** Told when a download of dynamic libraries ends. */
public interface DynDownloadCallback {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
