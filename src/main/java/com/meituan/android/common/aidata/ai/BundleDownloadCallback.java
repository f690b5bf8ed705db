/*
 * Receives the outcome of a bundle download started by a BundleFetchTask (this$1) and completes
 * that task's TaskResult. On failure it gives the dispatcher's handleBundle a null bundle and
 * completes the result with the exception. On success it takes one of three paths: if the cache
 * key is in the dispatcher's cacheBundleMap it calls removeBundle for it and saves; if an
 * AsyncTask2 is registered for the same key in bundleTaskMap it defers by queuing a
 * QueuedDownloadCallback on that task; otherwise it saves at once. Saving stores the bundle
 * through BundleManager, passes it to handleBundle, then completes the result with no exception.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.BundleManager.BundleCallback;
import com.meituan.android.common.aidata.ai.bundle.download.update.BundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.BundleResult;
import com.meituan.android.common.aidata.async.tasks.AsyncTask2;
import com.meituan.android.common.aidata.async.tasks.TaskResult;
import com.meituan.android.common.aidata.ai.bundle.BundleManager;
import com.meituan.android.common.aidata.utils.AiDataLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BundleDownloadCallback implements BundleCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BundleFetchTask this$1;
    public final boolean val$taskTimeOut;
    public final TaskResult val$result;
    
    public BundleDownloadCallback(final BundleFetchTask this$1, final TaskResult val$result, final boolean val$taskTimeOut) {
        this.this$1 = this$1;
        this.val$result = val$result;
        this.val$taskTimeOut = val$taskTimeOut;
    }
    
    /**
     * Static bridge that lets QueuedDownloadCallback run this class's private saveAndNotify once
     * the task it waited on completes.
     */
    public static void invokeSaveAndNotify(final BundleDownloadCallback callback, final BundleResult bundleResult) {
        callback.saveAndNotify(bundleResult);
    }
    
    @Override
    public void onFailure(final Exception ex) {
        final Object[] args = {ex};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "bf33de345de57204a01e3ded36224bf5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bf33de345de57204a01e3ded36224bf5");
            return;
        }
        // The failure result carries only the exception; handleBundle receives null in place of a
        // bundle, while setResult receives both the result and the exception.
        final BundleResult bundleResult = new BundleResult();
        bundleResult.setException(ex);
        this.this$1.this$0.handleBundle(this.this$1.val$bundleInfo, null);
        this.val$result.setResult(bundleResult, ex);
        AiDataLogger.log("AIDispatcher", "generate bundle task finish with fail, biz : " + this.this$1.val$biz + " ,bundleName : " + this.this$1.val$bundleName + ", bundleVersion : " + this.this$1.val$bundleVersion + " ,taskTimeOut : " + this.val$taskTimeOut);
    }
    
    @Override
    public void onSuccess(final BundleResult bundleResult) {
        final Object[] args = {bundleResult};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "da6a39911b630faf26292991338cf3d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "da6a39911b630faf26292991338cf3d8");
            return;
        }
        // The cache map is checked before bundleTaskMap, so a cached entry for the key wins even
        // when a task is also registered for it.
        if (this.this$1.this$0.cacheBundleMap.containsKey(this.this$1.val$cacheInfo)) {
            this.this$1.this$0.removeBundle(this.this$1.val$cacheInfo);
            this.saveAndNotify(bundleResult);
            return;
        }
        final AsyncTask2<BundleInfo, BundleResult> bundleTask = this.this$1.this$0.bundleTaskMap.get(this.this$1.val$cacheInfo);
        if (bundleTask != null) {
            // Saving is deferred to the queued callback, so this path returns without completing
            // val$result; it is completed only when the other task finishes.
            bundleTask.addCallback(new QueuedDownloadCallback(this, bundleTask, bundleResult));
            return;
        }
        this.saveAndNotify(bundleResult);
    }
    
    private void saveAndNotify(final BundleResult bundleResult) {
        final Object[] args = {bundleResult};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b23b5979c05ba42adddfa0b18d142d0a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b23b5979c05ba42adddfa0b18d142d0a");
            return;
        }
        // The bundle is stored in BundleManager before handleBundle runs and before the result is
        // completed.
        BundleManager.getInstance().saveBundle(this.this$1.val$biz, bundleResult);
        this.this$1.this$0.handleBundle(this.this$1.val$bundleInfo, bundleResult);
        this.val$result.setResult(bundleResult, null);
        // Unlike the failure log, the success message is only built when logging is enabled.
        if (AiDataLogger.isEnabled()) {
            AiDataLogger.log("AIDispatcher", "generate bundle task finish with success, biz : " + this.this$1.val$biz + " ,bundleName : " + this.this$1.val$bundleName + " ,bundleVersion : " + this.this$1.val$bundleVersion + " ,taskTimeOut : " + this.val$taskTimeOut);
        }
    }
}
