/*
 * Describes a failed route search with a domain string, a type and a code, and a message. The
 * domain is one of the car or walk constants. The type codes are 1, 3 and 4, so a default instance
 * with type 0 matches none of them.
 */
package com.tencent.tencentmap.navisdk.data;

public class RouteSearchError {

    /**
     * 所属模块
     */
    public String domain = "";
    /**
     * 错误类型
     */
    public int type = 0;

    /**
     * 错误码
     */
    public int code = 0;

    /**
     * 错误信息
     */
    public String errorMessage = "";

    //汽车错误
    public static final String ERROR_DOMAIN_CAR = "RouteSearchErrorDomainCar";

    //行人错误
    public static final String ERROR_DOMAIN_WALK = "RouteSearchErrorDomainWalk";


    //腾讯后台错误
    public static final int ERROR_TYPE_TENCENT = 1;

    //端上无网络
    public static final int ERROR_TYPE_NET_UNABLE = 3;

    //网络失败
    public static final int ERROR_TYPE_NET_FAIL = 4;

}
