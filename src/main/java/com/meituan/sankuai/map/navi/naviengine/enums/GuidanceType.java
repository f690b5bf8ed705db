/*
 * Sorts guidance events into numeric bands: -1 default, 0 to 7 for arrival, guidance and camera
 * prompts, 10 to 18 for pushed events, 100 and 101 for near range and heartbeat, and 1001 to 1011
 * for session events.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * All values are distinct, and as compile-time constants they are compiled into any caller that
 * switches on them.
 */
public final class GuidanceType {
    // 默认
    public static final int DEFAULT = -1;
    // 到达终点
    public static final int ARRIVE = 0;
    // 提前引导
    public static final int ADVANCE = 1;
    // 实时引导
    public static final int PRECAST = 2;
    // 模拟导航
    public static final int OVERVIEW = 3;
    // 提前引导-近距离
    public static final int COMMING = 100;
    // 心跳
    public static final int HEARTBEAT = 101;
    //导航结束
    public static final int END = 1002;
    //导航开始
    public static final int START = 1001;
    //初始化
    public static final int INIT = 1003;
    //偏航
    public static final int REROUTE = 1005;
    //切换平行路
    public static final int SWITCH_PARALLEL_ROAD = 1006;
    //点击导航面板
    public static final int CLICK_PANEL = 1007;
    //GPS质量弱
    public static final int GPS_QUALITY_WEAK = 1008;
    //手动备选路线
    public static final int MANUAL_BACKUP_ROAD = 1009;
    //自动备选路线
    public static final int GOTO_BACKUP_ROAD = 1010;
    //静态到动态
    public static final int FROM_STATIC_TO_MOVE = 1011;

    //导航到达事件推送
    public static final int ARRIVE_MERGE = 10;
    //定速巡航
    public static final int FIXED_SPEED_LIMIT = 11;
    //路口大图
    public static final int TRAFFFIC_PRE = 12;
    //路口大图-近距离
    public static final int TRAFFFIC_ADVANCE = 13;
    //路口大图-即将到达
    public static final int TRAFFFIC_ARRIVE = 14;
    //路口大图-剩余距离
    public static final int TRAFFFIC_SURPLUS = 15;
    //路口安全提醒
    public static final int SAFETY = 16;
    //公交车道
    public static final int BUS_LANE = 17;
    //车道级推荐
    public static final int LANE_ADVANCE = 18;

    //切换到后台
    public static final int BACKGROUND_SWITCH = 1004;
    //摄像头播报
    public static final int CAMERA_ADVANCE = 4;
    /**
     * CAMERA_PASS, CAMERA_OVERSPEED and LANE_ARRIVE fill 5 to 7 after CAMERA_ADVANCE at 4,
     * completing 0 to 7, while BACKGROUND_SWITCH at 1004, declared apart, fills the gap between
     * 1003 and 1005.
     */
    public static final int CAMERA_PASS = 5;
    public static final int CAMERA_OVERSPEED = 6;
    public static final int LANE_ARRIVE = 7;
    public static ChangeQuickRedirect changeQuickRedirect;
}
