/*
 * Result codes a route-planning request can end with; 0 is success and every other value names a
 * failure. Codes 1 and 3 to 8 cover an unknown engine error, distance limits, failed start,
 * waypoint or end points, and data parsing. Codes 100 to 111 cover road-network and ETA-traffic
 * failures, illegal parameters, points outside China, missing alternative data, waypoint count and
 * yaw rejection. Codes 200 to 206 cover engine state, buffer format, timeouts and aborts, and 300
 * to 320 cover request timeout, authentication and rate limiting. The values are sparse (2 is
 * unused, for example), so any mapping from code to message needs a default branch.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 规划路径错误码
 *
 */
public final class PathErrorCode {

    /**
     * 规划路线成功，无报错
     */
    public static final int SUCCESS = 0;

    /**
     * 未知地图引擎错误
     */
    public static final int ERROR = 1;

    /**
     * roadnetwork请求异常
     */
    public static final int ROAD_NETWORK_ERROR = 100;

    /**
     * 请求参数非法
     */
    public static final int REQUEST_PARAMETER_LLLEGAL = 101;

    /**
     *  起点非中国区域
     */
    public static final int START_POINT_NOT_CHINA = 102;

    /**
     *  终点非中国区域
     */
    public static final int END_POINT_NOT_CHINA = 103;

    /**
     *  途经点在非中国区域
     */
    public static final int WAY_POINT_NOT_CHINA = 104;

    /**
     * etatraffic异常
     */
    public static final int ETA_TRAFFIC_ERROR = 105;

    /**
     * 备选路径无数据
     */
    public static final int SPAREPATH_NODATA = 106;
    /**
     * 规划响应数据为空
     */
    public static final int DATA_FETCH_ERR = 107;
    /**
     * 未达到最小化路线距离
     */
    public static final int START_END_DISTANCE_SHORT = 3;

    /**
     * 超过最大路线距离
     */
    public static final int START_END_DISTANCE_TOO_LONG = 4;

    /**
     * 起点设置失败
     */
    public static final int START_POINT_FAIL = 5;

    /**
     * 途径点设置失败
     */
    public static final int WAY_POINT_FAIL = 6;

    /**
     * 终点设置失败
     */
    public static final int END_POINT_FAIL = 7;

    /**
     * 数据解析错误
     */
    public static final int DATA_PARSER_ERROER = 8;

    /**
     * 途经点数量超过限制
     */
    public static final int WAY_POINT_EXCEED_NUM_LIMIT = 110;

    /**
     * 规划结果未通过偏航检测
     */
    public static final int YAW_REJECT = 111;

    /**
     * 引擎未初始化
     */
    public static final int ROUTE_ENGINE_NOT_INIT = 200;

    /**
     * buf格式有问题逻辑断开出错类
     */
    public static final int BUF_FORMAT_ERROR = 201;

    /**
     * 网络请求超时
     */
    public static final int NETWORK_TIMEOUT = 202;

    /**
     * 用户中断
     */
    public static final int USER_ABORT = 203;

    /**
     * 多路线主路线ID为空
     */
    public static final int MULTI_PATH_MAIN_ID_EMPTY = 204;


    /**
     * 高优先级请求中断低优先级请求
     */
    public static final int HIGHT_PRIORITY_TASK_ABORT_LOWER = 205;

    /**
     * 服务器返回的协议不完整
     */
    public static final int DATA_STRUCTURE_INVALID = 206;


    /**
     * 请求超时
     */
    public static final int REQUEST_TIMEOUT_EXCEPTION = 300;

    /**
     * service 请求鉴权失败
     */
    public static final int SERVICE_AUTH_EXCEPTION = 310;

    /**
     * service 请求限流
     */
    public static final int SERVICE_LIMIT_EXCEPTION = 320;
    public static ChangeQuickRedirect changeQuickRedirect;
}
