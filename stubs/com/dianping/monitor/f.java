package com.dianping.monitor;

/**
 * Stand-in for the CAT monitor's network record (shrunk name {@code f}): b time, c command,
 * d network type, e tunnel, f code, g request bytes, h response bytes, i response time, j ip,
 * k extra, l sampling percent.
 */
public class f {
    public long b;
    public String c;
    public int d;
    public int e;
    public int f;
    public int g;
    public int h;
    public int i;
    public String j;
    public String k;
    public int l = 100;
}
