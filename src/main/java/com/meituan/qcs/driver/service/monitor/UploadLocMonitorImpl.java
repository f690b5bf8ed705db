/*
 * Maps IUploadLocMonitor calls onto the state monitor held by the LocMonitorManager singleton.
 * Start and stop push true or false into the location-upload subject and set the monitoring flag
 * to the same value. setUploadLocEnabled only pushes into the upload-enabled subject.
 */
package com.meituan.qcs.driver.service.monitor;

import com.meituan.qcs.r.service.api.IUploadLocMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadLocMonitorImpl implements IUploadLocMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void startUploadLoc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe9262859520726e52c745a5bb62df42", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe9262859520726e52c745a5bb62df42");
            return;
        }
        // Emits on the location-upload subject first, then sets the monitoring flag to match.
        LocMonitorManager.getInstance().getStateMonitor().locationUploadSubject().onNext(true);
        LocMonitorManager.getInstance().getStateMonitor().setMonitoring(true);
    }

    @Override
    public void stopUploadLoc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4506568c6a5c3b655649ecbeac07b576", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4506568c6a5c3b655649ecbeac07b576");
            return;
        }
        // Mirrors startUploadLoc with false, in the same order: subject first, then flag.
        LocMonitorManager.getInstance().getStateMonitor().locationUploadSubject().onNext(false);
        LocMonitorManager.getInstance().getStateMonitor().setMonitoring(false);
    }

    @Override
    public void setUploadLocEnabled(boolean enabled) {
        // PatchProxy receives the boolean boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "771b69e241ecf05754f6c12301b21e40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "771b69e241ecf05754f6c12301b21e40");
            return;
        }
        // Unlike start and stop, this leaves the monitoring flag unchanged.
        LocMonitorManager.getInstance().getStateMonitor().uploadEnabledSubject().onNext(enabled);
    }

}
