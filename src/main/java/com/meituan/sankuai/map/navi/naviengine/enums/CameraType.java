/*
 * Assigns int codes to camera kinds; the values run from 1 to 53 with 27, 41 and 43 left
 * unassigned, so any received number outside this set, those gaps included, matches no constant.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Holds only static members; the ints are compile-time constants that callers compile in, so
 * changing a value here means rebuilding every caller.
 */
public final class CameraType {

    public static final int MONITORING_CAMERA = 1;
    public static final int FIXED_SPEED_CAMERA = 2;
    public static final int FLOW_SPEED_CAMERA = 3;
    public static final int RUN_A_LIGHT_CAMERA = 4;
    /**
     * Interval cameras are spread over many codes: start 5 and end 6 here, generic 7, center 35,
     * pre-warning 40 and center label 42, with speed-limit start and end at 17 and 18 and timing
     * start and end at 49 and 50.
     */
    public static final int INTERVAL_VELOCITY_CAMERA_START = 5;
    public static final int INTERVAL_VELOCITY_CAMERA_END = 6;
    /**
     * Because the interval codes are scattered (5, 6, 7, 17, 18, 35, 40, 42, 49, 50), no single
     * numeric range covers all of them.
     */
    public static final int INTERVAL_VELOCITY_CAMERA = 7;
    public static final int NO_RETROGRADE_CAMERA = 8;
    public static final int NO_LANE_CHANGE_CAMERA = 9;
    /**
     * NO_STOPPING_CAMERA closes the uncommented run 1 to 10; each later code carries its own
     * comment.
     */
    public static final int NO_STOPPING_CAMERA = 10;
    // 不允许摩托车驶入公交专用车道
    public static final int NO_OCCUPY_BUS_CAMERA = 11;
    // 不允许占用应急车道
    public static final int NO_OCCUPY_EMERGENCY_LANE_CAMERA = 12;
    // 禁鸣摄像头
    public static final int NO_WHISTLE_CAMERA = 13;
    // 避让行人，非机动车
    public static final int NO_DISOBEDIENT_TO_PEDESTRIANS_CAMERA = 14;

    // 无排队直行监控摄像头
    public static final int RUN_A_LIGHT_CAMERA_MONITOR = 15;
    // 单车道经过测速摄像头
    public static final int LINE_BALL_CAMERA = 16;

    //区间测速起点限速相机
    public static final int INTERVAL_SPEED_LIMIT_CAMERA_START = 17;
    //区间测速终点限速相机
    public static final int INTERVAL_SPEED_LIMIT_CAMERA_END = 18;

    //自行车/非机动车道摄像头
    public static final int BICYCLE_FOOT_LANE_CAMERA = 19;
    //安防监控摄像头
    public static final int SECURITY_MONITORING_CAMERA = 20;
    //单车道不能越线行驶摄像头
    public static final int SIGNLE_LANE = 21;
    //靠左行驶摄像头
    public static final int NO_OCCUPY_LEFT = 22;
    //靠右行驶摄像头
    public static final int NO_OCCUPY_RIGHT = 23;
    //不能掉头摄像头
    public static final int NO_OCCUPY_UTURN = 24;
    //不能超车摄像头
    public static final int FORBIDDEN_SECTION = 25;
    //限制外国车辆进入
    public static final int RESTRICTIONS_FOREIGN_VEHICLES = 26;
    //VIP车道摄像头
    public static final int HOV_LANE_CAMERA = 28;
    //Go Green摄像头
    public static final int GO_GREEN_CAMERA = 29;
    //卡口抓拍摄像头
    public static final int BAYONET_CAMERA = 30;
    //雷达摄像头
    public static final int SONAR_CAMERA = 31;
    //车间距摄像头
    public static final int CAR_DIST_GAP_CAMERA = 32;
    //实时视频摄像头
    public static final int VIDEO_CAMERA = 33;
    //车流量统计摄像头
    public static final int TRAFFIC_FLOW = 34;
    //区间测速中间摄像头
    public static final int INTERVAL_VELOCITY_CAMERA_CENTER = 35;
    //电子警察摄像头
    public static final int ELECTRONIC_POLICE = 36;
    //限时段停放摄像头
    public static final int LIMITED_TIME_PARKING = 37;
    //左虚实线压线摄像头
    public static final int VIRTUAL_AND_REAL_LINE_PRESSING_CAMERA_LEFT = 38;
    //右虚实线压线摄像头
    public static final int VIRTUAL_AND_REAL_LINE_PRESSING_CAMERA_RIGHT = 39;
    //预警区间测速
    public static final int INTERVAL_VELOCITY_CAMERA_PRE_LABEL = 40;
    //区间测速中间摄像头标注
    public static final int INTERVAL_VELOCITY_CAMERA_CENTER_LABEL = 42;
    //限速标识（路面限速标识）
    public static final int SPEED_LIMIT_LABEL = 44;
    //可变车道摄像头
    public static final int VARIABLE_LANE = 45;
    //远光灯摄像头
    public static final int HIGH_BEAM = 46;
    //可变限速摄像头
    public static final int VARIABLE_SPEED_LIMIT = 47;
    //隐蔽限速摄像头
    public static final int COVERT_SPEED_LIMIT = 48;
    //区间测时开始
    public static final int INTERVAL_TIME_CAMERA_START = 49;
    //区间测时结束
    public static final int INTERVAL_TIME_CAMERA_END = 50;

    //专用车道
    public static final int EXCLUSIVE_LANE = 51;

    // 货车超车道摄像头
    public static final int TRUCK_OCCUPY_LEFT_LANE = 52;

    // 交替通行，可变车道摄像头
    public static final int ALTERNATE_TRAFFIC = 53;

    /**
     * The only member that is not final; nothing in this class reads or writes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
