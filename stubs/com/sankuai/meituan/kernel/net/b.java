package com.sankuai.meituan.kernel.net;

/**
 * Stand-in for the network kernel's network-info source that the app registers (shrunk names): the
 * user id, city id, device uuid and the app's id or version code (see NetInfoProvider and
 * NetworkInfoProvider; the carrier logger falls back to 0, 0, "" and 1).
 */
public interface b {
    long a();

    long b();

    String c();

    int d();
}
