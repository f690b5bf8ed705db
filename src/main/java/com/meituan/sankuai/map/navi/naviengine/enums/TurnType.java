/*
 * Codes for the kind of guidance prompt tied to a maneuver. They describe context such as main or
 * side road, tunnels, roundabouts, highway entry and exit, confusing junctions, and arrival at a
 * destination or waypoint. Values run 0 to 34, then 40 and 41, then 51 to 70, and are declared out
 * of numeric order, leaving gaps at 35 to 39 and 42 to 50.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 转向类型
 *
 */
public final class TurnType {

    /**
     * 默认类型
     */
    public static final int DEFAULT                 = 0;

    /**
     * Codes 1 to 5 name a road kind or a point just passed (toll station, service area, waypoint)
     * and carry no further notes.
     */
    public static final int IN_MAIN_ROAD            = 1;
    public static final int IN_AUX_ROAD             = 2;
    public static final int AFTER_TOLL_STATION      = 3;
    public static final int AFTER_SERVICE_AREA      = 4;
    public static final int AFTER_WAYPOINT          = 5;

    /**
     * Codes 6 to 10 group leaving a highway, a tunnel, and the three roundabout stages named
     * IN_LOOP, OUT_LOOP and PASS_LOOP.
     */
    public static final int OUT_OF_HIGHROAD         = 6;
    public static final int IN_TUNNEL               = 7;
    public static final int IN_LOOP                 = 8;
    public static final int OUT_LOOP                = 9;
    public static final int PASS_LOOP               = 10;

    //到达目的地
    public static final int ARRIVE_DESTINATION      = 11;
    public static final int STRAIGHT                = 12;
    public static final int TRAFFIC_LIGHT           = 13;
    public static final int TRAFFIC_LIGHT_STRAIGHT  = 14;
    public static final int THEN                    = 15;
    public static final int IN_OF_HIGHROAD          = 16;
    public static final int IN_OF_AMAP              = 17;
    public static final int IN_OF_RIGHT_SPECIAL     = 18;
    public static final int OVERVIEW                = 19;
    /**
     * Codes 20 and 21 work as a pair: one marks the counted target, the other a count still in
     * progress.
     */
    public static final int COUNT_TARGET            = 20;   // 计数目标
    public static final int COUNT_PROCESS           = 21;   // 计数中
    public static final int ALONG_SILD              = 22;   // 沿辅路行驶
    public static final int ALONG_MAIN              = 23;   // 沿主路行驶
    /**
     * Codes 24 to 33 combine a roundabout or tunnel with what follows inside it: several exits,
     * the destination, or a further tunnel in a chain.
     */
    public static final int IN_LOOP_SMALL           = 24;   // 环岛小环路内
    public static final int IN_LOOP_DESTIONATION    = 25;   // 环岛路内到终点
    public static final int MUILT_RAMP              = 26;   // 多出口
    public static final int IN_TUNNEL_MUILT_RAMP    = 27;   // 隧道路内多出口
    public static final int IN_TUNNEL_DESTIONATION  = 28;   // 隧道路内到终点
    public static final int TUNNEL_INSIDE_MUILT_RAMP= 29;   // 正在隧道内的多出口
    public static final int TUNNEL_INSIDE_DESTIONATION = 30;// 正在隧道内的到达目的地
    public static final int TUNNEL_INSIDE_GOTO      = 31;   // 正在隧道内到哪里
    public static final int IN_TUNNEL_GROUP_FIRST   = 32;   // 连续隧道第一个
    public static final int IN_TUNNEL_GROUP_OTHERS  = 33;   // 连续隧道其他隧道
    public static final int OUT_OF_TUNNEL           = 34;
    /**
     * Waypoint variants of the roundabout and tunnel prompts sit at 62 to 64, far from their
     * destination counterparts at 25, 28 and 30.
     */
    public static final int IN_LOOP_WAYPOINT        = 62;   // 环岛路内到途径点
    public static final int TUNNEL_INSIDE_WAYPOINT  = 63;   // 隧道路内到途径点

    public static final int IN_TUNNEL_WAYPOINT      = 64;   // 隧道前途径点

    /**
     * Codes 65 to 70 are the highest in use.
     */
    public static final int END_OF_ROAD             = 65;   // 道路尽头
    public static final int OUT_OF_NATIONAL_PROVINCE_ROAD = 66;   // 离开国道/省道
    public static final int OUT_OF_OTHERS_ROAD = 67;   // 离开其他道路

    public static final int PARALLE_ROAD = 68;   //  平行道路
    public static final int MERGE_INTO_SINGLE_ROAD = 69;   //  合流进入单行道
    public static final int NO_DRIVING_OUT_STRONGLY_REMIND = 70;   // 禁止驶出强提醒

    /**
     * 多混淆支路口再行走一次所需要的转向指令
     */
    public static final int MULTI_CONFUSE_PASS_EXIT_1 = 58;     // 多混淆路口再走一次出口1
    public static final int MULTI_CONFUSE_PASS_EXIT_2 = 59;     // 多混淆路口再走一次出口2


    public static final int SINGLE_CONFUSE_PASS_EXIT  = 57;     // 单混淆路口再走一次出口

    /**
     * Code 56 is the base of the confusing-junction group; codes 57 to 59 above it cover passing
     * such a junction again, with one or with several confusing exits.
     */
    public static final int CONFUSE_TARGET_EXIT  = 56;     // 混淆路口

    public static final int PASS_SERVICE_AREA = 55;             // 经过服务区
    public static final int KEEP_RIGHT_SIDE_ROAD = 54;          // 靠右侧道路行驶
    public static final int OUT_OF_RIGHT_SPECIAL = 53;          // 离开唯右区域
    public static final int MERGE_INTO_MAIN_ROAD = 52;          // 合流进入主路
    /**
     * TWO_RAMP (51) is the lowest code of the 51-to-61 block, which is declared mostly in falling
     * order.
     */
    public static final int TWO_RAMP = 51;                      // 两次匝道

    /**
     * Codes 60 and 61 mirror IN_OF_RIGHT_SPECIAL (18) and OUT_OF_RIGHT_SPECIAL (53) for the
     * left-only case.
     */
    public static final int IN_OF_LEFT_SPECIAL      = 60;       // 进入唯左区域
    public static final int OUT_OF_LEFT_SPECIAL     = 61;       // 离开唯左区域
    /**
     * Codes 40 and 41 stand alone between 34 and 51; 41 is the passive form of the roundabout
     * merge prompt.
     */
    public static final int PASS_LOOP_MERGE = 40;     //环岛并道提示
    public static final int PASS_LOOP_PASSIVE_MERGE = 41; //环岛被动并道提示
    public static ChangeQuickRedirect changeQuickRedirect;
}
