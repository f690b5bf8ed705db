/*
 * A static factory builds the task, and run forwards to retryUpload. Both steps ask PatchProxy,
 * through the static patchRedirect, whether a redirect replaces them, and skip their own body when
 * one does.
 */
package com.meituan.android.yoda.fragment.face;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Runnable that calls SubFragmentUploadFailedTask.retryUpload on the captured instance, holding a
 * strong reference to it until it is dropped.
 */
public final class RunSubFragmentTaskA implements Runnable {
    /**
     * Static, so the factory and all tasks read one shared value on every call.
     */
    public static ChangeQuickRedirect patchRedirect;

    private final SubFragmentUploadFailedTask subFragment;

    public RunSubFragmentTaskA(SubFragmentUploadFailedTask subFragment) {

        this.subFragment = subFragment;
    }

    /**
     * The cast is needed because accessDispatch returns Object, and a redirect may supply a
     * Runnable other than RunSubFragmentTaskA.
     */
    public static Runnable create(SubFragmentUploadFailedTask subFragment) {
        Object[] objArr = {subFragment};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "de40b5629b3b5b87e2f6d26032540d17", 4611686018427387904L)) {
            return (Runnable) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "de40b5629b3b5b87e2f6d26032540d17");
        }
        return new RunSubFragmentTaskA(subFragment);
    }

    @Override
    public void run() {
        // run has no parameters, so PatchProxy gets an empty array and this as the target.
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b54747cc91290b4c618bb43d474e993a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b54747cc91290b4c618bb43d474e993a");
            // The return keeps retryUpload from running after a redirect.
            return;
        }
        // The task does not record that it has run, so each run calls retryUpload again.
        SubFragmentUploadFailedTask.retryUpload(subFragment);
    }
}
