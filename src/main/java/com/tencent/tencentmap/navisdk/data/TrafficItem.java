/*
 * Describes one stretch of road as a traffic level plus a length in metres. The level constants
 * run from 0 to 4, and DARK_RED (4) is not listed in the field's own comment.
 */
package com.tencent.tencentmap.navisdk.data;

public class TrafficItem {

    public static final int TRAFFIC_LIGHT = 0;
    public static final int TRAFFIC_HEAVY = 1;
    public static final int TRAFFIC_BLOCK = 2;
    public static final int TRAFFIC_NONE = 3;
    public static final int TRAFFIC_DARK_RED = 4;

    // 拥堵类型：0x00 – 轻度拥堵（通畅）
    // 0x01 – 中度拥堵（缓行）
    // 0x02 – 重度拥堵（拥堵）
    // 0x03 – 无路况信息
    public int traffic = TRAFFIC_LIGHT;

    // 拥堵距离：拥堵的长度，单位是米。
    public int distance = 0;

    /**
     * Leaves the defaults in place: traffic level TRAFFIC_LIGHT and a distance of 0 metres.
     */
    public TrafficItem() {

    }

    /**
     * Stores both values as given without checking them, so a level outside 0 to 4 or a negative
     * distance is kept.
     */
    public TrafficItem(int traffic, int distance) {
        this.traffic = traffic;
        this.distance = distance;
    }


}
