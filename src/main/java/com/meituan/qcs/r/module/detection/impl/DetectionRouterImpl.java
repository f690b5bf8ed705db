/*
 * Routes callers to the detection screen, either by launching DetectionActivity from an Activity
 * or by returning an explicit Intent that the caller starts or wraps. Each method defers to a
 * PatchProxy patch when one is installed.
 */
package com.meituan.qcs.r.module.detection.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.meituan.qcs.r.module.detection.api.DetectionRouter;
import com.meituan.qcs.r.module.detection.ui.DetectionActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DetectionRouterImpl implements DetectionRouter {
    public static ChangeQuickRedirect changeQuickRedirect; 

    @Override
    public void startDetection(Activity activity) {
        if (!PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            // The launch details live in DetectionActivity.start, which receives the calling
            // Activity.
            DetectionActivity.start(activity);
        } else {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "");
        }
    }

    @Override
    public Intent getDetectionIntent(@NonNull Context context) {

        // The fallback Intent only targets DetectionActivity from the given context and carries no
        // extras.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "", 4611686018427387904L) ? (Intent) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "") : new Intent(context, DetectionActivity.class);
    }

}
