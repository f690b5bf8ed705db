/*
 * Integer codes for the property of a navigation link, one static int per kind of road segment:
 * intersections, U-turn links, side roads, ramps, parking access, rides such as cable cars, and
 * slow-traffic paths. The codes are sparse and are not declared in numeric order, so code that
 * maps these values must not assume a dense or sorted range.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 定义导航linkprop
 *
 */
public final class LinkProp {

    /**
     * 0 is the unset default and is kept apart from NO_ATTRIBUTES (1), which marks a link that was
     * classified and has no special property.
     */
    public static int DEFAULT = 0;                             //linkprop的默认值
    public static int NO_ATTRIBUTES = 1;                       //链路普通无属性
    public static int INTERSECTION_WITHIN_LINE = 2;            //交叉点
    public static int U_TURN = 3;                              //u形转向连接线
    public static int CLOSED_ROAD = 4;                         //禁止通行路段
    public static int STOPCAR_AREA_SIDE_ROAD = 5;              //停车区域侧道
    public static int SIDE_ROAD = 6;                           //普通路段侧道
    public static int SERVICE_AREA_SIDE_ROAD = 7;              //服务区侧道
    public static int LOOP = 8;                                //环岛主路
    public static int IN_OUT_ROAD = 9;                         //闭合进出通道
    public static int RIGHT_SPECIAL_ROAD = 10;                 //唯右连接线
    public static int LEFT_SPECIAL_ROAD = 11;                  //唯左连接线
    /**
     * Codes 12 to 14 form one group; per their notes, none of them forces the link to be split
     * apart.
     */
    public static int BRIDGE = 12;                             //桥（不做强制分离）
    public static int TUNNEL = 13;                             //隧道（不做强制分离）
    public static int ELEVATED = 14;                           //高架路段（不做强制分离）
    public static int BUSROAD = 15;                            //公交车道路段
    public static int POI_CONNECTION = 16;                     //POI连接关系路段
    /**
     * Codes 17 to 19 are unassigned, and the interchange kinds take 20 to 23.
     */
    public static int JCT = 20;                                //JCT
    public static int IN_IC = 21;                              //IC入口
    public static int OUT_IC = 22;                             //IC出口
    public static int ORDINARY_ROAD_RAMP = 23;                 //普通道路匝道
    /**
     * CABLEWAY_BRIDGE (35) is declared further down but belongs with 31 and 32 as non-road rides.
     */
    public static int CABLEWAY = 31;                           //缆车
    public static int SLIDEWAY = 32;                           //滑道
    public static int CABLEWAY_BRIDGE = 35;                    // 索道（不做强制分离）
    /**
     * Codes 60 to 63 cover non-motor and slow-traffic paths, and 62 is not assigned.
     */
    public static int NON_MOTOR_VEHICLE_LANE = 60;             //非机动车道
    public static int CYCLING_ROAD = 61;                           //骑行道
    public static int PEDESTRIAN_GREENWAY = 63;                 // 慢行道（行人步行 + 自行车骑行 + 三轮车骑行）
    /**
     * Parking entrance codes 41 to 43 come after the 60s in declaration order.
     */
    public static int BASEMENT_PARKING_ENTRANCE_EXIT = 41;     //地下停车场出入口
    public static int GROUND_PARKING_ENTRANCE_EXIT = 42;       //地面停车场出入口
    public static int PARKING_ENTRANCE_EXIT_CONNECT = 43;      //停车场出入口连接路段
    /**
     * Codes 29 and 30 fill the gap just below CABLEWAY (31), though they are declared near the
     * end.
     */
    public static int REGIONAL_ROADS = 30;                      //区域路段
    public static int NARROW_ROAD = 29;                         //狭窄路段
    /**
     * Codes 50 to 52 are spread across this tail: UNCLOSED_RING_LINK is 50, OPEN_CLOSE_BRIDGE is
     * 51 and TURN_LEFT_BY_THE_WAY is 52.
     */
    public static int UNCLOSED_RING_LINK = 50;                     //不闭合的环路
    public static int SLATE_ROAD = 33;
    public static int OPEN_CLOSE_BRIDGE = 51;                            // 开关桥
    public static int CLOISTER = 34;
    public static int PLANK_ROAD = 36;                          // 栈道
    public static int PUDDLE_JUMPER = 37;
    public static int TURN_LEFT_BY_THE_WAY = 52;                            // 借道左转
    public static ChangeQuickRedirect changeQuickRedirect;



}
