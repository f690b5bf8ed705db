package com.meituan.android.loader.impl;

import com.meituan.android.loader.DynDownloadCallback;
import com.meituan.android.loader.LoadParams;

/**
 * Starts the dynamic loader's downloads. There is no download service here (see
 * {@link com.meituan.android.loader.DynLoader}): a request ends at once and its outcome is logged.
 */
public final class DynLoaderDownloader {
    private DynLoaderDownloader() {
    }

    /** Fetches what params ask for, for use now. */
    public static void downloadAsNeed(LoadParams params) {
        download(params, "as-need");
    }

    /** Fetches what params ask for ahead of its use. */
    public static void preDownload(LoadParams params) {
        download(params, "pre");
    }

    private static void download(final LoadParams params, final String mode) {
        com.meituan.android.loader.DynLoader.toggleDownload(new DynDownloadCallback() {
            @Override
            public void onDynDownloadSuccess() {
                DynLoaderUtils.log(mode + " download ready: " + params);
            }

            @Override
            public void onDynDownloadFailure() {
                DynLoaderUtils.log(mode + " download failed: " + params);
            }
        }, params, false);
    }
}
