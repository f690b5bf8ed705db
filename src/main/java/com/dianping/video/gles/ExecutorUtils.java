/*
 * Runs a Runnable off the calling thread by wrapping it in an AsyncTask submitted to an Executor.
 * execute uses the default executor from TaskExecutor, while executeOn takes the executor from the
 * caller. Neither returns a handle or result, so callers cannot wait on or cancel the work.
 */
package com.dianping.video.gles;

import android.os.AsyncTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.TaskExecutor;

import java.util.concurrent.Executor;

public class ExecutorUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void execute(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "14bc9f310bbbb872f0ac424ad93fe2bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "14bc9f310bbbb872f0ac424ad93fe2bb");
        } else {
            executeOn(TaskExecutor.getDefaultExecutor(), runnable);
        }
    }

    /**
     * When the patch check succeeds, the work is handed to accessDispatch and no task is created.
     */
    public static void executeOn(Executor executor, final Runnable runnable) {
        Object[] objArr = {executor, runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "70e1fa0cb3ab8e454b9218728421c606", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "70e1fa0cb3ab8e454b9218728421c606");
        } else {
            new AsyncTask<Void, Void, Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Void doInBackground(Void... voidArr) {
                    // doInBackground runs on the executor's thread and only delegates, so the
                    // runnable's work happens there and null is the task result.
                    return runInBackground(voidArr);
                }

                public Void runInBackground(Void... voidArr) {
                    Object[] objArr = {voidArr};
                    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfc047f793617c99645e00888540a89d", 4611686018427387904L)) {
                        return (Void) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfc047f793617c99645e00888540a89d");
                    }
                    runnable.run();
                    return null;
                }
            }.executeOnExecutor(executor, new Void[0]);
        }
    }
}
