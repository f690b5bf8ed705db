package com.tencent.map.search;

/** Stand-in for the Tencent navigation servers' addresses (see ServerHost). */
public final class ServerUrls {
    public static final String LOCATION_REPORT_URL = ServerHost.base() + "/navi/location/report";

    private ServerUrls() {
    }
}
