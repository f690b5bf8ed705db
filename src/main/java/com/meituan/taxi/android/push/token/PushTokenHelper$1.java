package com.meituan.taxi.android.push.token;

import android.content.Context;

import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.qcs.r.module.toolkit.AppContext;

/**
 * The token helper's sign-in listener: when the driver signs out, the push token is taken again
 * from the push channel, so the next driver's session starts from the channel's current token.
 */
public final class PushTokenHelper$1 implements LoginListener {
    private final PushTokenHelper helper;

    public PushTokenHelper$1(PushTokenHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLogout() {
        Context context = AppContext.getContext();
        if (context != null) {
            PushTokenHelper.updateToken(context);
        }
    }
}
