/*
 * Holds one route-planning failure as a domain string, a numeric type and code, and a message,
 * with constants naming domain, type and code values a caller can assign.
 */
package com.tencent.tencentmap.navisdk.navigation.data;

/**
 * 路径规划错误
 */
public class RouteSearchError {
    public static final String ERROR_DOMAIN_CAR = "RouteSearchErrorDomainCar";
    public static final String ERROR_DOMAIN_WALK = "RouteSearchErrorDomainWalk";
    public static final String ERROR_DOMAIN_SCTX = "RouteSearchErrorDomainSCTX";
    public static final String ERROR_DOMAIN_YZX = "RouteSearchErrorDomainYZX";

    public static final int ERROR_TYPE_TENCENT = 1;
    public static final int ERROR_TYPE_DIDI = 2;
    public static final int ERROR_TYPE_NET_UNABLE = 3;
    public static final int ERROR_TYPE_NET_FAIL = 4;

    public static final int ERROR_CODE_PB_FAIL = 99999;
    public static final int ERROR_CODE_PB_EMPTY = 99998;


    /**
     * Fields start as empty strings and zero rather than null, and are public so callers set them
     * directly.
     */
    public String domain = "";
    public int type = 0;
    public int code = 0;
    public String errorMessage = "";
}
