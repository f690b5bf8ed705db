package com.meituan.taxi.android.push.token;

import android.content.Context;

import com.dianping.base.push.pushservice.h;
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
}
