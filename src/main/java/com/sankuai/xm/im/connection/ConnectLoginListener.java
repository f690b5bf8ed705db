/*
 * Maps each login-layer event to a connection state on the manager it was built with, so that
 * state follows the login layer. An auth error first sets the status, then passes its code on
 * through the manager.
 */
package com.sankuai.xm.im.connection;

import com.sankuai.xm.login.LoginManager;

/**
 * Turns the login layer's events into the connection states that ConnectManager keeps.
 */
public class ConnectLoginListener implements LoginManager.LoginListener {
    private final ConnectManager manager;

    public ConnectLoginListener(ConnectManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConnecting() {
        manager.updateConnectStatus(ConnectStatus.CONNECTING);
    }

    @Override
    public void onConnected(long uid) {
        manager.updateConnectStatus(ConnectStatus.CONNECTED);
    }

    @Override
    public void onAuthError(int code) {
        manager.updateConnectStatus(ConnectStatus.AUTH_FAILURE);
        manager.notifyAuthError(code);
    }

    @Override
    public void onDisconnected() {
        manager.updateConnectStatus(ConnectStatus.DISCONNECTED);
    }
}
