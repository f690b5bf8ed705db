package com.sankuai.statictunnel.common;

import com.sankuai.statictunnel.download.DownloadResult;

/**
 * When sent through Dispatcher, every method runs on a pool thread.
 */
public interface DownloadListener {

    void onStart();

    void onProgress(long downloadSize, int progress);

    void onSuccess(DownloadResult result);

    void onError(DownloadResult result);

}
