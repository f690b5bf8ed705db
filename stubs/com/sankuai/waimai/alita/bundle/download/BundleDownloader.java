package com.sankuai.waimai.alita.bundle.download;

import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;
import com.sankuai.waimai.alita.bundle.download.model.DownloadInfo;

/**
 * Stand-in for the Alita runtime's bundle downloader: only the answer of one download, which
 * {@link com.sankuai.waimai.alita.bundle.AlitaBundleManager#downloadBundle} gives.
 */
public final class BundleDownloader {
    private BundleDownloader() {
    }

    public interface DownloadCallback {
        void onDownloadSuccess(DownloadInfo info);

        void onDownloadFailure(DownloadInfo info, DownloadException e);
    }
}
