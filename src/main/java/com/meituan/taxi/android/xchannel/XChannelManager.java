package com.meituan.taxi.android.xchannel;

import com.meituan.qcs.r.module.config.model.AppConfig;
import com.meituan.qcs.r.module.toolkit.app.NetworkConnListener;
import com.meituan.qcs.xchannel.XChannelGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import rx.Subscriber;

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

    /**
     * Applies each app config that the config module delivers to the long link.
     */
    public static final class AppConfigSubscriber extends Subscriber<AppConfig> {
        private final XChannelManager manager;

        public AppConfigSubscriber(XChannelManager manager) {
            this.manager = manager;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onNext(AppConfig config) {
            manager.applyConfig(config);
        }
    }

    /**
     * Told by the app's connection tracker: a regained connection reconnects the long link.
     */
    public static final class ConnectionListener implements NetworkConnListener {
        private final XChannelManager manager;

        public ConnectionListener(XChannelManager manager) {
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
}
