package com.meituan.taxi.android.xchannel;

import com.meituan.qcs.r.module.toolkit.app.NetworkConnListener;

/**
 * Told by the app's connection tracker: a regained connection reconnects the long link.
 */
public final class XChannelManager$3 implements NetworkConnListener {
    private final XChannelManager manager;

    public XChannelManager$3(XChannelManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnected() {
        manager.onNetworkConnected();
    }

    @Override
    public void onDisconnected() {
    }
}
