/*
 * Receives FrameProcessor's output on the loop thread: onImage for each accepted frame, and
 * onRelease once that loop ends.
 */
package com.meituan.android.edfu.edfucamera.argorithm;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class ResultCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public boolean ready;

    public ResultCallback() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "");
            return;
        }
        ready = false;
    }

    /**
     * The image is FrameProcessor's single buffer, and the next frame refills it once this
     * returns, so keep no reference to it past the call.
     */
    public abstract void onImage(RawImage rawImage, int i);

    public abstract void onRelease();

    public abstract void onStop();
}
