/*
 * Runs one bundle fetch for AIDispatcher. run logs the start and asks BundleManager to download
 * val$bundleInfo, passing a BundleDownloadCallback that carries this task, the task result and the
 * timeout flag. run does not complete taskResult itself; the callback does that later. The
 * callback reads this object's fields to save the bundle, update the dispatcher's maps and write
 * its log lines.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.BundleManager;
import com.meituan.android.common.aidata.ai.bundle.download.update.BundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.BundleResult;
import com.meituan.android.common.aidata.async.tasks.AsyncTask2;
import com.meituan.android.common.aidata.async.tasks.TaskResult;
import com.meituan.android.common.aidata.async.tasks.TaskRunner;
import com.meituan.android.common.aidata.utils.AiDataLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Task body that fetches one bundle. All the context it needs is captured at construction.
 */
public class BundleFetchTask implements TaskRunner<BundleInfo, BundleResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The owning dispatcher; the callback reaches its handleBundle, removeBundle, cacheBundleMap
     * and bundleTaskMap through this field.
     */
    public final AIDispatcher this$0;
    public final BundleInfo val$bundleInfo;
    public final String val$bundleName;
    public final String val$bundleVersion;
    /**
     * The key for the dispatcher's cache and pending-task maps. It is held apart from
     * val$bundleInfo, which is the value downloaded and handed to handleBundle.
     */
    public final BundleInfo val$cacheInfo;
    public final String val$biz;
    
    public BundleFetchTask(final AIDispatcher this$0, final String val$biz, final String val$bundleName, final String val$bundleVersion, final BundleInfo val$bundleInfo, final BundleInfo val$cacheInfo) {
        this.this$0 = this$0;
        this.val$biz = val$biz;
        this.val$bundleName = val$bundleName;
        this.val$bundleVersion = val$bundleVersion;
        this.val$bundleInfo = val$bundleInfo;
        this.val$cacheInfo = val$cacheInfo;
    }
    
    @Override
    public void run(final AsyncTask2<BundleInfo, BundleResult> asyncTask2, final TaskResult<BundleResult> taskResult, final long n, final boolean b) {
        // The arguments are boxed into an array for the patch check, with the boolean carried as a
        // Byte of 1 or 0.
        final Object[] args = {asyncTask2, taskResult, new Long(n), new Byte(b ? (byte) 1 : (byte) 0)};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the patch redirect takes the call, the body below is skipped entirely.
        if (PatchProxy.isSupport(args, this, redirect, false, "4e564723906e567e77d2b9fd282fa9ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4e564723906e567e77d2b9fd282fa9ff");
            return;
        }
        AiDataLogger.log("AIDispatcher", "generate bundle task start, biz : " + this.val$biz + " ,bundleName : " + this.val$bundleName + ", bundleVersion : " + this.val$bundleVersion);
        // b is passed on as the callback's taskTimeOut flag, which that callback only writes into
        // its log lines.
        BundleManager.getInstance().downloadBundle(this.val$bundleInfo, new BundleDownloadCallback(this, taskResult, b));
    }
}
