/*
 * Captures a Detector, a Bitmap and a timestamp, so that a later execute call passes all three to
 * the static Detector.detect. Tasks are built through create. Both create and execute defer to a
 * patch whenever PatchProxy reports one for the static changeQuickRedirect field.
 */
package com.sankuai.ehcore.detector;

import android.graphics.Bitmap;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.thread.CallbackTask;

public final class DetectTask implements CallbackTask.Callback2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Detector processor;
    private final Bitmap bitmap;
    private final long timestamp;

    public DetectTask(Detector processor, Bitmap bitmap, long timestamp) {
        this.processor = processor;
        this.bitmap = bitmap;
        this.timestamp = timestamp;
    }

    public static CallbackTask.Callback2 create(Detector processor, Bitmap bitmap, long timestamp) {
        // The long timestamp is boxed into a Long because the arguments go to PatchProxy as an
        // Object array. The array order matches the create parameters.
        Object[] objArr = new Object[]{processor, bitmap, new Long(timestamp)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hot-patch hook: a loaded patch takes over this method
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a07c6f34c3b1dd01833b80902a805625", 4611686018427387904L)) {
            return (CallbackTask.Callback2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a07c6f34c3b1dd01833b80902a805625");
        }
        return new DetectTask(processor, bitmap, timestamp);
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6b084d277cddcfadb96d2113b1400bce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6b084d277cddcfadb96d2113b1400bce");
            // Skip the detect call once the patch has handled execution.
            return;
        }
        Detector.detect(this.processor, this.bitmap, this.timestamp);
    }
}
