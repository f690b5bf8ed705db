/*
 * Auto-focus callback that cancels auto-focus on the recorder's camera once a focus attempt
 * finishes, whether or not the attempt succeeded.
 */
package com.sankuai.xm.recorder;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RecordFocusCallback implements Camera.AutoFocusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The recorder whose camera field is used in onAutoFocus.
     */
    public final VideoRecorder recorder;

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
        // The success flag is boxed as a Byte of 1 or 0 for PatchProxy, matching the Boolean.TYPE
        // entry in the class array.
        if (!PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "ad508feae2fb061b8aef17d44246c30c", 4611686018427387904L, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
            // Acts on recorder.camera rather than the camera argument, so that field must be
            // non-null when the callback fires; success is not consulted.
            this.recorder.camera.cancelAutoFocus();
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "ad508feae2fb061b8aef17d44246c30c", new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
        }
    }

    public RecordFocusCallback(VideoRecorder videoRecorder) {
        this.recorder = videoRecorder;
    }
}
