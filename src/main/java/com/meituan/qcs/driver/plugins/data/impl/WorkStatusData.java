/*
 * Publishes the driver's work status as 0 or 1 under "workStatusChange". The constructor seeds the
 * value from the user profile and tries a send, then registers a WorkStatusListener on the same
 * profile. Each change overwrites "workStatus" and goes through refreshWorkStatus to
 * sendWorkStatus. A send happens only when FlutterUtils.isWorkbenchEnabled is false; otherwise the
 * map is updated but nothing is sent.
 */
package com.meituan.qcs.driver.plugins.data.impl;

import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.plugins.data.DataTransportManager;
import com.meituan.qcs.r.plugins.data.PluginData;
import com.meituan.qcs.r.plugins.utils.FlutterUtils;
import com.meituan.qcs.driver.user.UserManagerImpl;
import com.meituan.qcs.r.user.listener.WorkStatusListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class WorkStatusData extends PluginData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> data;
    private final static String TAG = "flutter-QcsrWorkStatusData";

    public WorkStatusData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "660ac347d25fa8e2694c7a5ac471432b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "660ac347d25fa8e2694c7a5ac471432b");
            return;
        }
        data = new HashMap<>();
        // Seeding before the listener is added means the current status is stored, and sent if
        // allowed, before any change event.
        initWorkStatus();
        UserManagerImpl.getInstance().getUserProfile().addWorkStatusListener(new WorkStatusListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onWorkStatusChanged(boolean off) {
                if (PatchProxy.isSupport(new Object[]{(byte) (off ? 1 : 0)}, this, changeQuickRedirect, false, "99f4e69a71531b45f81bc245e0926cf2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{(byte) (off ? 1 : 0)}, this, changeQuickRedirect, false, "99f4e69a71531b45f81bc245e0926cf2");
                    return;
                }
                Logger.trace(TAG, "onWorkStatusChanged,workOn:" + off);
                // Example: onWorkStatusChanged(true) stores 0, and onWorkStatusChanged(false)
                // stores 1, replacing the seeded value.
                WorkStatusData.this.data.put("workStatus", off ? 0 : 1);
                refreshWorkStatus(WorkStatusData.this);
            }
        });

    }

    private void initWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5d32141f766dc266b34b78eaf1e242f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5d32141f766dc266b34b78eaf1e242f");
            return;
        }
        // workStatus is 0 while at work, 1 otherwise
        int workStatus = UserManagerImpl.getInstance().getUserProfile().isWorkOn() ? 0 : 1;
        // Same key the listener overwrites, so the map always holds a single "workStatus" entry.
        data.put("workStatus", workStatus);
        sendWorkStatus();
    }


    private void sendWorkStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3013925f8ee8f1afb243407f1f848248", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3013925f8ee8f1afb243407f1f848248");
            return;
        }
        // With the workbench flag on, the stored value is kept but not sent; the flag is read
        // again on each send.
        if (FlutterUtils.isWorkbenchEnabled()) {
            Logger.trace(TAG, "workbench enable,doNothing");
        } else {
            Logger.trace(TAG, "workbench not enable,translate");
            DataTransportManager.getInstance().sendData(this);
        }
    }

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String getMethodName() {
        return "workStatusChange";
    }

    @Override
    public Object getArguments() {
        return getData();
    }

    /**
     * Static wrapper the listener calls; it forwards to sendWorkStatus on the given instance.
     */
    public static void refreshWorkStatus(WorkStatusData workStatusData) {
        workStatusData.sendWorkStatus();
    }
}
