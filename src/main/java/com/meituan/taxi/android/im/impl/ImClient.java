package com.meituan.taxi.android.im.impl;

import android.content.Context;

import com.meituan.qcs.r.module.im.inner.ImRuntimeConfig;
import com.sankuai.xm.im.IMClient;
import com.sankuai.xm.im.connection.ConnectStatus;
import com.sankuai.xm.login.LoginManager;

/**
 * The legacy app's side of the IM SDK: the driver's IM user and connection, the push token that
 * offline messages are pushed with, and the listener that takes the messages.
 */
public class ImClient {
    private volatile String pushToken;

    public void init(Context context, IMClient.ReceiveMessageListener messageHandler) {
        IMClient.getInstance().init(context);
        IMClient.getInstance().addReceiveMessageListener(ImRuntimeConfig.getShortSetting(), messageHandler);
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    /** Logged in to IM: a user is set on the SDK. */
    public boolean isLoggedIn() {
        return IMClient.getInstance().getUid() != 0;
    }

    public boolean isConnected() {
        return IMClient.getInstance().getConnectStatus() == ConnectStatus.CONNECTED;
    }

    public void setUser(long uid, String token) {
        LoginManager.getInstance().setUser(uid, token, ImRuntimeConfig.getShortSetting());
    }

    /** Connects as the user set; nothing without one. */
    public void connect() {
        LoginManager.getInstance().connect(0);
    }

    public void disconnect() {
        IMClient.getInstance().disconnect();
    }
}
