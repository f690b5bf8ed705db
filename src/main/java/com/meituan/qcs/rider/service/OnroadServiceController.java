/*
 * Thin front for OnRoadService behind IOnroadServiceInterface. Start and stop go straight to its
 * static helpers. Each location update is stored as TrackUpLoadManager's last location and then
 * passed to the location state monitor's checkVdrProvider.
 */
package com.meituan.qcs.rider.service;

import android.content.Context;

import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.r.service.api.IOnroadServiceInterface;
import com.meituan.qcs.driver.service.monitor.LocMonitorManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OnroadServiceController implements IOnroadServiceInterface {

    public static ChangeQuickRedirect patchRedirect;
    @Override
    public void startService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "19e46c8c29651213b30e0f0c4787b3fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "19e46c8c29651213b30e0f0c4787b3fd");
            return;
        }
        // The controller keeps no state of its own. The static start chooses the start mode by SDK
        // level and swallows failures.
        OnRoadService.startService(context);
    }

    @Override
    public void stopService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "118925950437521f3a1cc71099a7d0a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "118925950437521f3a1cc71099a7d0a8");
            return;
        }
        OnRoadService.stopService(context);
    }

    @Override
    public void onLocationChanged(QcsLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, patchRedirect, false, "0e4e422316bf0859299f3ef8ae2b00fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, patchRedirect, false, "0e4e422316bf0859299f3ef8ae2b00fc");
            return;
        }
        // This is a static field, so each call overwrites the previous fix for every reader of
        // TrackUpLoadManager.lastLocation.
        TrackUpLoadManager.lastLocation = location;
        LocMonitorManager.getInstance().getStateMonitor().checkVdrProvider(location);
    }
}
