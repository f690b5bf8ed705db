package com.meituan.taxi.android.im.impl;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.taxi.android.authorization.AuthorizationManager;
import rx.Subscriber;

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

    /**
     * Follows the driver's login status: on login the driver is bound and IM connects, on logout IM
     * disconnects.
     */
    public static final class LoginStatusSubscriber extends Subscriber<Boolean> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImManager imManager;

        public LoginStatusSubscriber(ImManager imManager) {
            this.imManager = imManager;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable th) {
        }

        @Override
        public final void onNext(Boolean loggedIn) {
            if (Boolean.TRUE.equals(loggedIn)) {
                this.imManager.bindUser();
                this.imManager.connect();
            } else {
                this.imManager.disconnect();
            }
        }
    }

    /**
     * Hands each new push token to the IM client; an empty one is skipped.
     */
    public static final class PushTokenSubscriber extends Subscriber<String> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final ImManager imManager;

        public PushTokenSubscriber(ImManager imManager) {
            this.imManager = imManager;
        }

        @Override
        public final void onCompleted() {
        }

        @Override
        public final void onError(Throwable th) {
        }

        @Override
        public final void onNext(String pushToken) {
            if (!TextUtils.isEmpty(pushToken)) {
                this.imManager.imClient.setPushToken(pushToken);
            }
        }
    }
}
