/*
 * Wraps a FaceDetectionSubFragment2 in a Runnable whose run calls the static startRetry on it.
 * create and run each ask PatchProxy first and skip their own body when a redirect answers.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RunFragmentTaskB implements Runnable {
    /**
     * Static, so create and every task share one value, which is read on each call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final FaceDetectionSubFragment2 fragment;

    public RunFragmentTaskB(FaceDetectionSubFragment2 fragment) {

        this.fragment = fragment;
    }

    /**
     * Without a redirect, each call builds a new task, and the task keeps a strong reference to
     * the fragment until it is dropped.
     */
    public static Runnable create(FaceDetectionSubFragment2 fragment) {
        Object[] objArr = {fragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "7cc027b7f9bbb9fa823980be020f0381", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "7cc027b7f9bbb9fa823980be020f0381");
        }
        return new RunFragmentTaskB(fragment);
    }

    @Override
    public void run() {
        // run takes no arguments, so an empty array is passed to PatchProxy.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "70c711ef1b7d10db32b77b01d7f52753", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "70c711ef1b7d10db32b77b01d7f52753");
            return;
        }
        // The task does not track whether it has already run, so running it again calls startRetry
        // again.
        FaceDetectionSubFragment2.startRetry(fragment);
    }
}
