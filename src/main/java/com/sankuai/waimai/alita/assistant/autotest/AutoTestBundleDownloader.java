package com.sankuai.waimai.alita.assistant.autotest;

import android.content.Context;

import com.sankuai.waimai.alita.assistant.platform.utils.AssistantFileUtils;
import com.sankuai.waimai.alita.bundle.AlitaBundleManager;
import com.sankuai.waimai.alita.bundle.download.BundleDownloader;
import com.sankuai.waimai.alita.bundle.download.record.DownloadRecord;
import com.sankuai.waimai.alita.bundle.download.update.BundleInfo;

import java.io.File;

/**
 * Fetches the model bundle that an auto-test runs against, fresh each time.
 */
public final class AutoTestBundleDownloader {
    private AutoTestBundleDownloader() {
    }

    /** Drops the bundle's loaded copy and its folder, so that the test runs the one it downloads. */
    public static void prepare(String bundleId, Context context) {
        AlitaBundleManager manager = AlitaBundleManager.getInstance();
        manager.unloadBundle(bundleId);
        AssistantFileUtils.deleteRecursively(new File(new File(manager.getBundleRootPath(context), "js"), bundleId));
    }

    /** Downloads and unpacks the bundle; the callback gets the answer on the main thread. */
    public static void download(BundleInfo bundleInfo, DownloadRecord record, Context context,
            BundleDownloader.DownloadCallback callback) {
        AlitaBundleManager manager = AlitaBundleManager.getInstance();
        manager.init(context);
        manager.downloadBundle(bundleInfo, callback);
    }
}
