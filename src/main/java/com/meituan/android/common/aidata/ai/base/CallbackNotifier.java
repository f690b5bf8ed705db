/*
 * Static helpers that hand upload outcomes to an UploadCallback and do nothing when the callback
 * is null. Success goes to onSuccess with its JSONObject, while both failure entries end in
 * onFailure, with notifyNoError passing a null exception through notifyError.
 */
package com.meituan.android.common.aidata.ai.base;

import android.support.annotation.Nullable;

import com.meituan.android.common.aidata.ai.UploadCallback;
import com.meituan.android.common.aidata.raptoruploader.BlueException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class CallbackNotifier<T> {
    /**
     * Shared static redirect handed to PatchProxy by each method; a call runs its own body only
     * when isSupport returns false.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void notifySuccess(UploadCallback uploadCallback, JSONObject result) {
        Object[] objArr = {uploadCallback, result};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When a patch claims this method, accessDispatch runs in its place and the null check and
        // onSuccess call below are skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cdae341c8f8241f0581a8e7d903598e5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cdae341c8f8241f0581a8e7d903598e5");
        } else if (uploadCallback != null) {
            uploadCallback.onSuccess(result);
        }
    }

    public static void notifyNoError(UploadCallback uploadCallback) {
        Object[] objArr = {uploadCallback};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "afc3e49bae3ebae2c84dcd6e3d5806b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "afc3e49bae3ebae2c84dcd6e3d5806b2");
        } else {
            // Reports the failure path without an exception attached.
            notifyError(uploadCallback, (BlueException) null);
        }
    }

    public static void notifyError(UploadCallback uploadCallback, @Nullable BlueException blueException) {
        Object[] objArr = {uploadCallback, blueException};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b2adbed72ebeee02136cee481dc672da", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b2adbed72ebeee02136cee481dc672da");
        } else if (uploadCallback != null) {
            // blueException may be null, as notifyNoError shows, so onFailure implementations must
            // accept a missing cause.
            uploadCallback.onFailure(blueException);
        }
    }
}
