/*
 * Auto-focus callback that cancels auto-focus only after a successful attempt, acting on the
 * camera that delivered the result.
 */
package com.sankuai.xm.recorder;

import android.hardware.Camera;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class TouchFocusCallback implements Camera.AutoFocusCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final VideoRecorder recorder;

    @Override // android.hardware.Camera.AutoFocusCallback
    public final void onAutoFocus(boolean success, Camera camera) {
        // The success flag is boxed as a Byte of 1 or 0 for PatchProxy, matching the Boolean.TYPE
        // entry in the class array.
        if (!PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "6e7132d474df202687c9d7b680d62205", 4611686018427387904L, new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE)) {
            // A failed attempt leaves the camera's focus state untouched, unlike
            // RecordFocusCallback, which cancels on every result.
            if (success) {
                camera.cancelAutoFocus();
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : 0), camera}, this, changeQuickRedirect, false, "6e7132d474df202687c9d7b680d62205", new Class[]{Boolean.TYPE, Camera.class}, Void.TYPE);
        }
    }

    public TouchFocusCallback(VideoRecorder videoRecorder) {
        this.recorder = videoRecorder;
    }
}
