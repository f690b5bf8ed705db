package com.meituan.taxi.android.xchannel;

import com.meituan.qcs.r.module.config.model.AppConfig;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * The legacy shell's long link: the app config switches it on or off, and a regained network
 * connection reconnects it while it is on.
 */
public final class XChannelManager {
    public static ChangeQuickRedirect quickRedirect;

    private static final XChannelManager INSTANCE = new XChannelManager();

    volatile boolean enabled;

    private XChannelManager() {
    }

    public static XChannelManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(AppConfig config) {
        enabled = config != null && config.xChannelEnabled;
        if (enabled) {
            XChannelGlobal.connect();
        } else {
            XChannelGlobal.disconnect();
        }
    }

    void onNetworkConnected() {
        if (enabled && !XChannelGlobal.isConnected()) {
            XChannelGlobal.connect();
        }
    }
}
