/*
 * Callback for a verification flow: it receives the result JSON and the host list, and lets the
 * caller close the entry screen and set the code, token and mode.
 */
package com.meituan.android.yoda.interfaces;

import android.support.annotation.IntRange;

import org.json.JSONObject;

/**
 * yoda用户输入短信验证码等后返回验证结果的Callback
 */
public interface VerifyCallback {

    int MODE_NONE = 0;

    int MODE_SMS = 1;

    int MODE_VOICE = 2;

    /**
     * 关闭短信验证码入口界面
     */
    void close();

    /**
     * 验证结果
     *
     * @param response
     */
    void onResponse(JSONObject response);

    /**
     * 返回的hosts
     *
     * @param hosts
     */
    void onHosts(String[] hosts);

    void setCode(int code);

    void setToken(String token);

    /**
     * Only 0 to 2 are meant here (MODE_NONE, MODE_SMS, MODE_VOICE); IntRange is a lint check and
     * is not enforced at run time.
     */
    void setMode(@IntRange(from = MODE_NONE, to = MODE_VOICE) int code);

}
