package com.meituan.android.httpdns;

/** Stand-in for the HTTP-DNS library's environment: the device id that its requests carry. */
public final class HttpDnsEnv {
    private static volatile String deviceId;

    private HttpDnsEnv() {
    }

    public static void init(String id) {
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
