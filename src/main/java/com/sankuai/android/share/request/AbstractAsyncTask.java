/*
 * Base class for one-shot tasks that turn a throwing compute() call into success and failure
 * callbacks. doInBackground calls runTask, which runs compute and stores either its result or the
 * exception it threw. onPostExecute then reads the stored exception to call onSuccess or
 * onFailure, followed by onFinish. Subclasses implement compute and override only the callbacks
 * they need; the defaults do nothing.
 */
package com.sankuai.android.share.request;

import android.support.v4.content.ShareConcurrentTask;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractAsyncTask<T> extends ShareConcurrentTask<Void, Integer, T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set by runTask. Null means compute returned normally, which selects onSuccess even when the
     * result itself is null.
     */
    private Exception error;
    private T result;

    public AbstractAsyncTask() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "df21b6f114fd6c69e411f6cf3d44494f", new Class[0], Void.TYPE);
        }
    }

    /**
     * Passes the call to runTask, so an exception from compute is caught and stored instead of
     * being thrown out of doInBackground.
     */
    @Override // android.support.v4.content.ShareConcurrentTask
    public T doInBackground(Void... voidArr) {
        return runTask(voidArr);
    }

    @Override // android.support.v4.content.ShareConcurrentTask
    public void onPostExecute(T t) {
        // Each patched method starts with this check: if PatchProxy reports a patch, the patch
        // runs and the rest of the method is skipped.
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", 4611686018427387904L, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "3a2ca57528dd35f1a05263320f7048b9", new Class[]{Object.class}, Void.TYPE);
            return;
        }
        // An exception thrown by onSuccess or onFailure is printed and swallowed, so onFinish
        // below still runs.
        try {
            if (this.error == null) {
                onSuccess(t);
            } else {
                onFailure(this.error);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        onFinish();
    }

    /**
     * Called only through runTask, so whatever it throws becomes the argument of onFailure.
     */
    public abstract T compute() throws Exception;

    /** Runs after onSuccess or onFailure. */
    public void onFinish() {
    }

    public void onFailure(Exception exc) {
    }

    public void onSuccess(T t) {
    }

    // Keeps either the result or the thrown exception for onPostExecute.
    private T runTask(Void... voidArr) {
        if (PatchProxy.isSupport(new Object[]{voidArr}, this, changeQuickRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", 4611686018427387904L, new Class[]{Void[].class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{voidArr}, this, changeQuickRedirect, false, "b4b0c8000eb08d145f8e9760ebf02a8f", new Class[]{Void[].class}, Object.class);
        }
        try {
            this.result = compute();
            // Clearing error here is what makes onPostExecute choose onSuccess after a normal
            // return.
            this.error = null;
        } catch (Exception e) {
            this.result = null;
            this.error = e;
        }
        return this.result;
    }
}
