/*
 * Each constant takes its value from the LinkProp field of the same name, so the numbers are
 * defined there and this class carries whatever values it holds. An int compared against
 * LinkPropParams.TUNNEL gives the same result as one compared against LinkProp.TUNNEL. The values
 * are not visible here, so nothing in this class shows whether they are distinct codes or can be
 * combined; check LinkProp before testing several properties at once. The list covers road
 * structure such as intersections, ramps, loops, bridges, tunnels and elevated roads, as well as
 * special lanes, paths and parking entrance links.
 */
package com.meituan.sankuai.navisdk.tbt.model.constant;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.sankuai.map.navi.naviengine.enums.LinkProp;

/**
 * 道路种别泛化后的Link属性,定义具体的显示属性,供前端展示
 */
@Keep
public class LinkPropParams {
    /**
     * It is public, static and not final, so it starts null and is shared by all users. The
     * constants below do not depend on it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 无属性
     */
    public static final int DEFAULT = LinkProp.DEFAULT;

    /**
     * 没有本属性
     */
    public static final int NO_ATTRIBUTES = LinkProp.NO_ATTRIBUTES;

    /**
     * 交叉口内道路
     */
    public static final int INTERSECTION_WITHIN_LINE = LinkProp.INTERSECTION_WITHIN_LINE;

    /**
     * U形upturn
     */
    public static final int U_TURN = LinkProp.U_TURN;

    /**
     * 已经关闭的道
     */
    public static final int CLOSED_ROAD = LinkProp.CLOSED_ROAD;

    /**
     * 服务区（停车区）旁
     */
    public static final int STOPCAR_AREA_SIDE_ROAD = LinkProp.STOPCAR_AREA_SIDE_ROAD;

    /**
     * 辅路
     */
    public static final int SIDE_ROAD = LinkProp.SIDE_ROAD;

    /**
     * 服务区旁
     */
    public static final int SERVICE_AREA_SIDE_ROAD = LinkProp.SERVICE_AREA_SIDE_ROAD;


    /**
     * 环形
     */
    public static final int LOOP = LinkProp.LOOP;

    /**
     * 出入口道路
     */
    public static final int IN_OUT_ROAD = LinkProp.IN_OUT_ROAD;

    /**
     * 右侧专用道
     */
    public static final int RIGHT_SPECIAL_ROAD = LinkProp.RIGHT_SPECIAL_ROAD;

    /**
     * 左侧专用道
     */
    public static final int LEFT_SPECIAL_ROAD = LinkProp.LEFT_SPECIAL_ROAD;

    /**
     * 桥
     */
    public static final int BRIDGE = LinkProp.BRIDGE;

    /**
     * 隧道
     */
    public static final int TUNNEL = LinkProp.TUNNEL;

    /**
     * 高架
     */
    public static final int ELEVATED = LinkProp.ELEVATED;

    /**
     * 公交车道
     */
    public static final int BUSROAD = LinkProp.BUSROAD;

    /**
     * POI连接道路
     */
    public static final int POI_CONNECTION = LinkProp.POI_CONNECTION;

    /**
     * 枢纽
     */
    public static final int JCT = LinkProp.JCT;

    /**
     * 高速公路link是否进环
     */
    public static final int IN_IC = LinkProp.IN_IC;

    /**
     * 高速公路link是否出环
     */
    public static final int OUT_IC = LinkProp.OUT_IC;

    /**
     * 普通道路连接或者加速减速车道(JCT)
     */
    public static final int ORDINARY_ROAD_RAMP = LinkProp.ORDINARY_ROAD_RAMP;

    /**
     * 狭窄道路
     */
    public static final int NARROW_ROAD = LinkProp.NARROW_ROAD;

    /**
     * 双侧辅路
     */
    public static final int REGIONAL_ROADS = LinkProp.REGIONAL_ROADS;

    /**
     * 索道
     */
    public static final int CABLEWAY = LinkProp.CABLEWAY;

    /**
     * 滑道
     */
    public static final int SLIDEWAY = LinkProp.SLIDEWAY;

    /**
     * 石板路
     */
    public static final int SLATE_ROAD = LinkProp.SLATE_ROAD;

    /**
     * 回廊
     */
    public static final int CLOISTER = LinkProp.CLOISTER;

    /**
     * 索道上的桥
     */
    public static final int CABLEWAY_BRIDGE = LinkProp.CABLEWAY_BRIDGE;

    /**
     * 栈道
     */
    public static final int PLANK_ROAD = LinkProp.PLANK_ROAD;

    /**
     * 过路线
     */
    public static final int PUDDLE_JUMPER = LinkProp.PUDDLE_JUMPER;

    /**
     * 地下停车场出入口
     */
    public static final int BASEMENT_PARKING_ENTRANCE_EXIT = LinkProp.BASEMENT_PARKING_ENTRANCE_EXIT;

    /**
     * 地上停车场出入口
     */
    public static final int GROUND_PARKING_ENTRANCE_EXIT = LinkProp.GROUND_PARKING_ENTRANCE_EXIT;

    /**
     * 停车场出入口连接道路(红）
     */
    public static final int PARKING_ENTRANCE_EXIT_CONNECT = LinkProp.PARKING_ENTRANCE_EXIT_CONNECT;

    /**
     * 环形拓扑不封闭的link
     */
    public static final int UNCLOSED_RING_LINK = LinkProp.UNCLOSED_RING_LINK;

    /**
     * 开合桥
     */
    public static final int OPEN_CLOSE_BRIDGE = LinkProp.OPEN_CLOSE_BRIDGE;

    /**
     * 顺向禁左
     */
    public static final int TURN_LEFT_BY_THE_WAY = LinkProp.TURN_LEFT_BY_THE_WAY;

    /**
     * 非机动车道
     */
    public static final int NON_MOTOR_VEHICLE_LANE = LinkProp.NON_MOTOR_VEHICLE_LANE;

    /**
     * 自行车道
     */
    public static final int CYCLING_ROAD = LinkProp.CYCLING_ROAD;

    /**
     * 人行绿道
     */
    public static final int PEDESTRIAN_GREENWAY = LinkProp.PEDESTRIAN_GREENWAY;

}
