/*
 * Pairs the raw bytes of a route search response with an error record.
 */
package com.tencent.tencentmap.navisdk.navigation.data;

/**
 * 路径规划返回结果
 */
public class RouteSearchResultData {
    public byte[] data;
    public RouteSearchError error;//返回错误信息
}
