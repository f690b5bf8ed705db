/*
 * Shared string keys and the log tag for the route layer; debugEnabled and logTag are mutable
 * statics.
 */
package com.sankuai.mtflutter.mt_flutter_route.mtboost;

public final class RouteConstants {
    public static final String resultDataKey = "resultData";
    public static final String flutterUrlKey = "flutterUrl";
    public static final String dataKey = "data";

    public static boolean debugEnabled = true;
    public static String logTag = "MTFlutterRoute";
}
