package com.meituan.taxi.android.user;

import com.meituan.qcs.r.module.toolkit.PreferenceStore;

/**
 * The server's "qcstoken": each response may hand a new one (AuthInterceptor saves it), and each
 * request and the web pages' cookie send the last one. It is kept in "taxipreference" across starts.
 */
public final class QcsTokenManager {
    private static final String KEY = "qcstoken";
    private static final QcsTokenManager INSTANCE = new QcsTokenManager();

    private volatile String token;

    private QcsTokenManager() {
    }

    public static QcsTokenManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        if (token == null) {
            token = PreferenceStore.getInstance("taxipreference").getString(KEY, "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        PreferenceStore.getInstance("taxipreference").putString(KEY, token);
    }
}
