/*
 * Logs one location snapshot on whatever thread runs it: the location captured at construction
 * goes through LocationReporter.buildLocationMap, and the resulting map is written as JSON with
 * Carrier.log. No entry is written when that map is null.
 */
package com.meituan.qcs.android.location.client.report;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.carrier.Carrier;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class LocationReportTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Set once in the constructor and read only by run. A null location makes buildLocationMap
     * throw inside its own try and return null, so nothing is logged.
     */
    public final QcsLocation location;

    public LocationReportTask(QcsLocation qcsLocation) {
        this.location = qcsLocation;
    }

    @Override
    public final void run() {
        // When a patch is registered for run, the whole call goes to it and nothing below
        // executes.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a6faa792fe5b9eeef7c3a6108d4c3275", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a6faa792fe5b9eeef7c3a6108d4c3275", new Class[0], Void.TYPE);
        } else {
            QcsLocation qcsLocation = this.location;
            // This second check uses LocationReporter's redirect, so a patch registered there
            // replaces the build-and-log steps.
            if (PatchProxy.isSupport(new Object[]{qcsLocation}, null, LocationReporter.patchRedirect, true, "ea03c11e4dc7f4e91905a66cc4ab80c6", 4611686018427387904L, new Class[]{QcsLocation.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{qcsLocation}, null, LocationReporter.patchRedirect, true, "ea03c11e4dc7f4e91905a66cc4ab80c6", new Class[]{QcsLocation.class}, Void.TYPE);
                return;
            }
            try {
                Map<String, Object> qcsLocationMap = LocationReporter.buildLocationMap(qcsLocation);
                if (qcsLocationMap != null) {
                    Carrier.log("qcs_location", "qcs_location_monitor_continues_android", GsonHolder.getGson().toJson(qcsLocationMap));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
