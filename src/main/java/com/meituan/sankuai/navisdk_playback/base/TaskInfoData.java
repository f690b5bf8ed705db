/*
 * Holds one navigation task in the flat form the MapPlay export serializes: start and end
 * coordinates, an order id, a numeric navigation type, and the whole track as one delimited
 * string.
 */
package com.meituan.sankuai.navisdk_playback.base;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description : 用于存储导航的基本信息
 */
@Keep
public class TaskInfoData {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = TaskInfoData.class.getSimpleName();

    /**
     * 起点纬度
     */
    public double start_lat;

    /**
     * 起点经度
     */
    public double start_lng;

    /**
     * 终点纬度
     */
    public double end_lat;

    /**
     * 终点经度
     */
    public double end_lng;

    /**
     * 订单ID
     */
    public String order_id;

    /**
     * 导航类型
     */
    public int navi_Type;

    /**
     * 轨迹字符串
     */
    public String trace;


    /**
     * Route mode 1 gives type 3, 2 gives 2, and every other value, such as 0 or a negative number,
     * falls back to 1.
     */
    public static int convertNavRouteMode(int routeMode) {
        int type = 1;
        switch (routeMode) {
            case 1:
                type = 3;
                break;
            case 2:
                type = 2;
                break;
            default:
                break;
        }
        return type;
    }
}
