/*
 * Sends one camera metric per call. Each reportEvent records a single value of 1.0 under the event
 * name, tags it with the camera type, device model and OS release, and sends it at once through a
 * MetricMonitor built in the constructor. When the constructor gets a null context, no monitor is
 * created and every later report is dropped without error.
 */
package com.meituan.qcs.android.camera;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class CameraReporter {
    public static ChangeQuickRedirect quickRedirect;
    @Nullable
    private MetricMonitor monitor;

    public CameraReporter(@Nullable Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        // When PatchProxy.isSupport accepts the call, PatchProxy.accessDispatch runs instead and
        // the body is skipped; reportEvent opens with the same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a200141ac3661aca58a89bdb594cc2ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a200141ac3661aca58a89bdb594cc2ed");
            return;
        }
        if (context == null) return;

        this.monitor = new MetricMonitor(45, context);
    }

    public void reportEvent(String eventName, String type) {
        Object[] objArr = {eventName, type};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32eca421e3a47eba5fd53713f9d2b911", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32eca421e3a47eba5fd53713f9d2b911");
            return;
        }
        if (monitor == null) return;

        // The value list is always the single number 1.0, so each call adds one to the event's
        // count. The tags are added after the value and send() comes last, so the tags go out with
        // this report.
        monitor.addValues(eventName, Arrays.asList(1.0f));
        monitor.addTag("cameraType", type);
        monitor.addTag("deviceModel", Build.MODEL);
        monitor.addTag("osVersion", Build.VERSION.RELEASE);
        monitor.send();
    }
}
