package com.sankuai.meituan.kernel.net;

/**
 * Stand-in for the network kernel's network-info source that the app registers: two counters, a
 * name and a network type code (the carrier logger falls back to 0, 0, "" and 1).
 */
public interface b {
    long a();

    long b();

    String c();

    int d();
}
