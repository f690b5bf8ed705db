package com.meituan.taxi.android.im.impl;

import android.content.Context;

import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.authorization.AuthorizationManager;

/**
 * The legacy app's IM: the application sets its context and message handler and starts the
 * client; the signed-in driver is bound as the IM user and connected.
 */
public class ImManager {
    public static ChangeQuickRedirect quickRedirect;

    private static final ImManager INSTANCE = new ImManager();

    public Context context;
    public ImMessageHandler messageHandler;
    public final ImClient imClient = new ImClient();

    public static ImManager getInstance() {
        return INSTANCE;
    }

    /** Binds the signed-in driver as the IM user; nothing when no one is signed in. */
    public void bindUser() {
        User user = AuthorizationManager.getInstance().getUser(context);
        if (user != null) {
            imClient.setUser(user.id, user.token);
        }
    }

    public void connect() {
        imClient.connect();
    }

    public void disconnect() {
        imClient.disconnect();
    }
}
