package com.tencent.map.net;

/** Stand-in for the Tencent SDK's request settings: timeouts in milliseconds. */
public class NetConfig {
    public int connectTimeout = 10000;
    public int readTimeout = 10000;
}
