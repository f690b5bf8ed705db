/*
 * Callback that BundleDownloadCallback.onSuccess queues on an AsyncTask2 already registered for
 * the same bundle key. When that task completes, it calls removeBundle with the task's key and
 * then finishes the original download through the outer callback's saveAndNotify, using the bundle
 * result captured at construction. The map, result, number and exception list the task passes in
 * are not read, so the saved bundle is always the captured one.
 */
package com.meituan.android.common.aidata.ai;

import com.meituan.android.common.aidata.ai.bundle.download.update.BundleInfo;
import com.meituan.android.common.aidata.ai.bundle.model.BundleResult;
import com.meituan.android.common.aidata.async.tasks.AsyncTask2;
import com.meituan.android.common.aidata.async.tasks.TaskCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

public class QueuedDownloadCallback implements TaskCallback<BundleInfo, BundleResult> {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final BundleDownloadCallback this$2;
    public final BundleResult val$bundleResult;
    public final AsyncTask2 val$task;
    
    public QueuedDownloadCallback(final BundleDownloadCallback this$2, final AsyncTask2 val$task, final BundleResult val$bundleResult) {
        this.this$2 = this$2;
        this.val$task = val$task;
        this.val$bundleResult = val$bundleResult;
    }
    
    @Override
    public void completeBundle(final Map<BundleInfo, BundleResult> map, final BundleResult bundleResult, final long n, final List<Exception> list) {
        // The long is boxed only so it fits in the argument array used for the patch check.
        final Object[] args = {map, bundleResult, new Long(n), list};
        final ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4d4544e9ac94a493e0a44d120f7764e2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4d4544e9ac94a493e0a44d120f7764e2");
            return;
        }
        // The cast is needed because the task is held as a raw AsyncTask2; removeBundle runs
        // before saving, the same order as the cache-hit path in BundleDownloadCallback.onSuccess.
        this.this$2.this$1.this$0.removeBundle((BundleInfo)this.val$task.getKey());
        BundleDownloadCallback.invokeSaveAndNotify(this.this$2, this.val$bundleResult);
    }
}
