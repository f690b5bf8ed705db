/*
 * Integer error codes in two negative bands and one positive band. Route calculation codes run
 * from -101 upward in magnitude, and guidance codes run from -201 to -204. Result, frequency and
 * operation errors use codes from 30001, and each positive code is followed by a matching English
 * message constant.
 */
package com.meituan.qcs.android.navi.base.consistant;

/**
 * 导航错误码
 *
 */
public final class NaviErrorCodes {

    /**
     * 计算路线失败
     */
    public static final int ERROR_ROUTE_FAILED = -100 - 1;    //计算路线失败

    public static final int ERROR_ROUTE_TIMEOUT = -100 - 2;    //超时

    public static final int ERROR_ROUTE_PARAM = -100 - 3;    //参数错误

    /**
     * Evaluates to -110, not -105. The next constant, -104, is declared after it, so the order in
     * the file is not the numeric order.
     */
    public static final int ERROR_ROUTE_BUSY = -100 - 10;   //calc路径调用的更快

    public static final int ERROR_ROUTE_NET = -100 - 4;    //网络错误



    /**
     * 诱导错误
     */
    public static final int ERROR_GUIDE_A = -200 - 1;
    /**
     * These continue the guidance band that starts at -201, so B, C and D are -202, -203 and -204.
     */
    public static final int ERROR_GUIDE_B = -200 - 2;
    public static final int ERROR_GUIDE_C = -200 - 3;
    public static final int ERROR_GUIDE_D = -200 - 4;

    /**
     * 算路无结果
     */
    public static final int ERROR_RETURN_ROUTE_NULL = 30001;
    public static final String RETURN_ROUTE_NULL_MSG = "return route is null";

    /**
     * 过滤路径无结果
     */
    public static final int ERROR_FILTER_ROUTE_NULL = 30002;
    public static final String FILTER_ROUTE_NULL_MSG = "after filter route is null";

    /**
     * 算路调用太过频繁
     */
    public static final int ERROR_TOO_FREQUENT = 30003;
    public static final String ROUTE_CALL_TOO_FREQUENT_MSG = "calculate route call too frequent";

    /**
     * 未知错误
     */
    public static final int ERROR_UNKNOWN_CODE = 30100;
    public static final String UNKNOWN_ERROR_MSG = "unknown error";
    /**
     * A Chinese user-facing text that is not paired with any code, unlike the English message
     * strings.
     */
    public static final String LOCALIZED_ERROR_TEXT = "发起算路失败";

    /**
     * 操作错误
     */
    public static final int ERROR_DESTROYED = 31000;
    /**
     * The 31xxx codes report operations that are refused; this one reports a call on a navigator
     * that has been destroyed.
     */
    public static final String NAVIGATOR_DESTROYED_MSG = "navigator has been destroyed";

    public static final int ERROR_CHOOSE_NULL = 31001;
    public static final String CHOOSE_ROUTE_NULL_MSG = "choose route is null";

}
