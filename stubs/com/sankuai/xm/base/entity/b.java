package com.sankuai.xm.base.entity;

/**
 * Stand-in for the IM SDK's traffic report event (under the short name the app's code uses): the
 * time range, start b and end c, whose traffic is to be reported.
 */
public class b {
    public long b;
    public long c;

    public b(long start, long end) {
        this.b = start;
        this.c = end;
    }
}
