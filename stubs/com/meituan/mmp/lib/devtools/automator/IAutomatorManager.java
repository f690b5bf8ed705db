package com.meituan.mmp.lib.devtools.automator;

import android.content.Context;

/**
 * Stand-in for the MMP SDK's automator interface: the dev tools' automation session that a test
 * server drives over a socket. The SDK counts automation as on once a connection was started.
 */
public interface IAutomatorManager {

    void connectSocket(Context activity, String automatorServer, String automatorDownloadUrl);

    boolean sendMessage(String message);

    void addPageCallback(AutomatorSink callback);

    void registerOperateCallback(String appId, OperateCallback callback);

    boolean isConnecting();

    default boolean isEnabled() {
        return isConnecting();
    }
}
