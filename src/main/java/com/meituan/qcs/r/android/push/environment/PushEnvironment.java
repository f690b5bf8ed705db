package com.meituan.qcs.r.android.push.environment;

import android.content.Context;

import com.meituan.qcs.dianpingpush.FingerprintHook;

/**
 * The app's settings for the Dianping push channel. The project holds no vendor credentials, so
 * each vendor id and key is empty and those vendor channels are not registered.
 */
public class PushEnvironment implements FingerprintHook {

    public PushEnvironment(Context context) {
    }

    @Override
    public int getInitParam() {
        return 0;
    }

    @Override
    public String getXiaomiAppId() {
        return "";
    }

    @Override
    public String getXiaomiAppKey() {
        return "";
    }

    @Override
    public String getMeizuAppId() {
        return "";
    }

    @Override
    public String getMeizuAppKey() {
        return "";
    }

    @Override
    public String getOppoAppKey() {
        return "";
    }

    @Override
    public String getOppoAppSecret() {
        return "";
    }
}
