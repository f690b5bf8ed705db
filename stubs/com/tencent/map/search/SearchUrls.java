package com.tencent.map.search;

/** Stand-in for the Tencent route search's addresses (see ServerHost). */
public final class SearchUrls {
    public static final String NAVI_ACTION_REPORT_URL = ServerHost.base() + "/navi/action/report";

    private SearchUrls() {
    }
}
