package com.meituan.qcs.r.module.login.api.baseservice;

import android.content.Context;

/**
 * Starts the login screen; the string is handed on by web callers.
 */
public interface LoginSession {
    void startLogin(Context context, String str);
}
