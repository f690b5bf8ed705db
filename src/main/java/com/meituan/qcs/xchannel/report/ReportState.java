/*
 * Holds the process-wide state that ReportSender adds to every event: the current network type and
 * whether the app is in the foreground.
 */
package com.meituan.qcs.xchannel.report;

import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class ReportState {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final int APP_STATE_FOREGROUND = 1;
    public static final int APP_STATE_BACKGROUND = 0;

    public static final String NET_KEY = "net";
    public static final String APP_STATE_KEY = "app_state";

    /**
     * Holds 1 for foreground and 0 for background, and starts as foreground. Because the field is
     * public, it changes through setAppState or through direct writes.
     */
    public int appState;

    private ReportState() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c65ef80808ef62f2263d70080828fb47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c65ef80808ef62f2263d70080828fb47");
        } else {
            appState = APP_STATE_FOREGROUND;
        }
    }

    /**
     * The holder-class idiom creates the instance on the first call. Class initialization
     * guarantees there is only one instance across threads.
     */
    public static ReportState getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Adds net and app_state, then returns the same map it was given; no copy is made.
     */
    public Map<String, Object> attachState(Map<String, Object> info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "bd39d51849d46cc4ea7eeea461d88758", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "bd39d51849d46cc4ea7eeea461d88758");
        }
        info.put(NET_KEY, XChannelGlobal.getPublisher().getNetworkType());
        info.put(APP_STATE_KEY, appState);
        return info;
    }

    public void setAppState(boolean foreground) {
        appState = foreground ? APP_STATE_FOREGROUND : APP_STATE_BACKGROUND;
    }

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static ReportState instance = new ReportState();
    }
}
