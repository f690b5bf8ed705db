/*
 * Codes for the road safety signs that guidance can warn about. They run without gaps from 1 (a
 * general warning) to 39 (a narrow bridge) and cover curves, slopes, natural hazards, rail
 * crossings, narrowing roads and traffic rules.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 安全提示type
 */
public final class SafetyType {
    /**
     * No code is 0; numbering starts at 1.
     */
    public static final int WARNING = 1;                 // 警告
    /**
     * Codes 2 to 5 are the curve signs; CALC_SHARP_TURNS (31) is a separate, mountain-specific
     * form of a chain of bends.
     */
    public static final int SHARP_TURN_LEFT = 2;         // 向左急弯
    public static final int SHARP_TURN_RIGHT = 3;        // 向右急弯
    public static final int REVERSE_TURN = 4;            // 反向弯路
    public static final int LINKING_TURNS = 5;           // 连续弯路
    public static final int VILLAGE = 6;                 // 村庄
    public static final int SCHOOL = 7;                  // 学校
    public static final int BE_CAREFUL_DANGER = 8;       // 注意危险
    public static final int ACCIDENT_PRONE = 9;          // 事故多发
    /**
     * Codes 10, 11 and 20 are the slope signs, and 20 marks a long run of downhill rather than a
     * single slope.
     */
    public static final int UP_SLOPE = 10;               // 上坡路
    public static final int DOWN_SLOPE = 11;             // 下坡路
    public static final int FALLING_ROCKS = 12;          // 落石
    public static final int BY_THE_MOUNTAIN = 13;        // 傍山
    public static final int CROSSWIND = 14;              // 侧风
    public static final int EASY_TO_SLIDE = 15;          // 易滑
    public static final int DYKE = 16;                   // 堤坝路
    /**
     * Codes 17 and 18 differ only in whether the rail crossing is guarded.
     */
    public static final int NOBODY_TRACK_CROSS = 17;     // 无人看守铁道路口
    public static final int SOMEONE_TRACK_CROSS = 18;    // 有人看守铁道路口
    public static final int HUMP_BRIDGE = 19;            // 驼峰桥
    public static final int CONTINUOUS_DOWNHILL = 20;    //连续下坡
    public static final int FERRY = 21;                  //渡轮
    public static final int DAM = 22;                    //坝
    public static final int ESCAPE_LANE = 23;            //避险车道
    public static final int JUNCTION = 24;               //枢纽

    /**
     * Codes 25 to 27 tell which side of the road narrows, while LANE_NARROW (30) is a separate
     * sign about lanes.
     */
    public static final int NARROW_ON_BOTH_SIDES= 25;      //左右两侧道路狭窄
    public static final int NARROW_ON_RIGHT = 26;        //右侧道路狭窄
    public static final int NARROW_ON_LEFT = 27;         //左侧道路狭窄

    public static final int WADING_LINE = 28;           //涉水路段
    public static final int YELLOW_SQUARE = 29;         // 凹形展宽车辆错位通行带
    public static final int LANE_NARROW = 30;           // 车道变窄
    public static final int CALC_SHARP_TURNS = 31;      // 绕山连续急转弯
    public static final int WIPE_OFF_WATER_ROAD = 32;   // 漫水路
    /**
     * From 33 to 39 the codes shift from road conditions to junction shapes and traffic rules such
     * as yielding, no overtaking and no honking.
     */
    public static final int T_CROSS = 33;               // 丁字交叉
    public static final int BE_CAREFUL_PEDESTRIAN = 34; // 注意行人
    public static final int SLOW_DOWN = 35;             // 减速避让
    public static final int ROUND_RIGHT = 36;           // 环岛右转
    public static final int NO_OVERTAKING = 37;         // 禁止超车
    public static final int NO_HONKING = 38;            // 禁止鸣笛
    public static final int NARROW_BRIDGE = 39;         // 窄桥
    public static ChangeQuickRedirect changeQuickRedirect;
}
