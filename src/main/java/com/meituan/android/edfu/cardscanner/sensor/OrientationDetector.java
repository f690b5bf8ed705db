/*
 * Sorts the device angle from OrientationEventListener into an orientation and a rotation code,
 * then forwards them to an OnRotationListener. Forwarding happens at most once per 500 ms.
 * Callbacks only arrive while the inherited listener is enabled. Inside the 500 ms window, updates
 * are dropped rather than queued.
 */
package com.meituan.android.edfu.cardscanner.sensor;

import android.content.Context;
import android.util.Log;
import android.view.OrientationEventListener;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * OrientationEventListener for rotation
 */
public class OrientationDetector extends OrientationEventListener {
    public static ChangeQuickRedirect patchRedirect;

    private OnRotationListener listener;
    // Store the 500ms between observers notifications
    private long minInterval;
    /**
     * Starts at construction time, so angle updates in the first 500 ms after creation are not
     * forwarded.
     */
    private long lastTime;
    private static final String TAG = "OrientationDetector";

    public OrientationDetector(Context context, OnRotationListener listener) {
        super(context);
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8ea83bbc5fb2d63b11ecff6ff2f65cb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8ea83bbc5fb2d63b11ecff6ff2f65cb5");
            return;
        }
        this.minInterval = 500;
        this.lastTime = System.currentTimeMillis();
        this.listener = listener;
    }

    /**
     * Maps the device angle to a rotation value:
     * 1: within 45 degrees of 0
     * 8: (45, 135]
     * 9: (135, 225)
     * 0: [225, 315]
     */
    @Override
    public void onOrientationChanged(int rawRotation) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rawRotation)}, this, patchRedirect, false, "9e0cf73655b7a90ba7b3999617690ab6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rawRotation)}, this, patchRedirect, false, "9e0cf73655b7a90ba7b3999617690ab6");
            return;
        }
        // These defaults cover angles within 45 degrees of 0, that is [0, 45] and (315, 359]. They
        // also cover OrientationEventListener.ORIENTATION_UNKNOWN (-1), which is reported as
        // portrait with rotation 1.
        int orientation = 1;
        int rotation = 1;
        // The three ranges do not overlap, so at most one block overrides the defaults. For
        // example, 90 gives orientation 2 and rotation 8.
        if (rawRotation > 45 && rawRotation <= 135) {
            orientation = 2;
            rotation = 8;
        }
        if (rawRotation >= 225 && rawRotation <= 315) {
            orientation = 2;
            rotation = 0;
        }
        if (rawRotation > 135 && rawRotation < 225) {
            orientation = 1;
            rotation = 9;
        }
        // The check is strictly greater than 500 ms. A dropped update is not replayed, so an angle
        // change that arrives soon after a forwarded one can go unreported until the next
        // callback.
        if (System.currentTimeMillis() - this.lastTime > this.minInterval) {
            this.lastTime = System.currentTimeMillis();
            Log.i(TAG, "rotation = " + rawRotation + " orientation: " + orientation);
            if (this.listener != null) {
                // Converts the internal value 1 or 2 into the listener's flag, 0 for portrait and
                // 1 for landscape. For example, 270 sets internal 2, so the listener gets flag 1
                // and rotation 0.
                int orientationFlag = orientation == 1 ? 0 : 1;
                this.listener.onRotationChanged(orientationFlag, rotation);
            }
        }
    }
}
