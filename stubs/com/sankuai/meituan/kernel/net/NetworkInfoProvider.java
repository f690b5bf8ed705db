package com.sankuai.meituan.kernel.net;

/**
 * Stand-in for the network kernel's network-info source under its full member names: the user id,
 * city id, device uuid and the app's version code, handed on under the shrunk names of {@link b}.
 */
public abstract class NetworkInfoProvider implements b {
    public abstract long getUserId();

    public abstract long getCityId();

    public abstract String getUuid();

    public abstract int getVersionCode();

    @Override
    public long a() {
        return getUserId();
    }

    @Override
    public long b() {
        return getCityId();
    }

    @Override
    public String c() {
        return getUuid();
    }

    @Override
    public int d() {
        return getVersionCode();
    }
}
