package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.Map;

/**
 * Stand-in for the app-upgrade SDK's parameters (shrunk names kept): city id, app key, call
 * factory, access token, uuid, version config, channel, user id, extra query parameters, app id.
 */
public abstract class b {
    public abstract String a();

    public abstract String b();

    public abstract RawCall.Factory c();

    public abstract String d();

    public abstract String e();

    public abstract c_2 f();

    public abstract String h();

    public abstract String i();

    public abstract Map<String, String> j();

    public abstract String o();
}
