package com.meituan.taxi.android.push.token;

import android.content.Context;

import com.dianping.base.push.pushservice.h;
import com.meituan.qcs.r.module.login.api.listener.LoginListener;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Keeps the push token that the push channel handed over; updateToken takes the channel's
 * current one, getToken returns the one last taken ("" before the first update).
 */
public final class PushTokenHelper {
    public static ChangeQuickRedirect quickRedirect;
    private static final PushTokenHelper INSTANCE = new PushTokenHelper();
    private static final String PREFS = "taxi_push_token";
    private static final String KEY_TOKEN = "token";

    private PushTokenHelper() {
    }

    /** The one helper that the start hands to its sign-in listener. */
    public static PushTokenHelper getInstance() {
        return INSTANCE;
    }

    public static void updateToken(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_TOKEN, h.f(context)).apply();
    }

    public static String getToken(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, "");
    }

    /**
     * The token helper's sign-in listener: when the driver signs out, the push token is taken again
     * from the push channel, so the next driver's session starts from the channel's current token.
     */
    public static final class LogoutListener implements LoginListener {
        private final PushTokenHelper helper;

        public LogoutListener(PushTokenHelper helper) {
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
}
