/*
 * Names the integer icon codes for maneuvers and route features, from straight and turns through
 * roundabouts, forks and pedestrian crossings. The class has only constants and a static redirect
 * field, so callers compare a received code against these names. Codes 16 and 17 are kept though
 * marked as dropped. Values not listed here, such as 20, 31 and 201, match no name.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class TopInfoIcon {
    public static final int ICON_DEFAULT = 0;               //默认值
    public static final int ICON_STRAIGHT = 1;              //直行
    public static final int ICON_LEFT = 2;                  //向左偏航
    public static final int ICON_RIGHT = 3;                 //向右偏航
    public static final int ICON_LLEFT = 4;                 //向左小转向
    public static final int ICON_RRGHT = 5;                 //向右小转向
    public static final int ICON_BLEFT = 6;                 //向左掉头
    public static final int ICON_BRIGHT = 7;                //向右掉头
    public static final int ICON_LTURN = 8;                 //左转
    public static final int ICON_RTURN = 9;                 //右转
    public static final int ICON_START = 10;                //出发
    public static final int ICON_END = 11;                  //终点
    public static final int ICON_WAYPOINT = 12;             //途径点
    public static final int ICON_SERVICE = 13;              //服务区
    public static final int ICON_TOLL = 14;                 //收费站
    public static final int ICON_TUNNEL = 15;               //隧道
    public static final int ICON_IN_LOOP = 16;              //进入环岛  废弃
    public static final int ICON_OUT_LOOP = 17;             //驶出环岛  废弃
    public static final int ICON_FERRY = 18;                //轮渡
    public static final int ICON_STRAIGHT2 = 19;            //直行间距增大
    /**
     * Roundabout codes run 21 to 30, and each is the roundabout form of a plain maneuver; for
     * example, the plain right turn is 9 and its roundabout form is 21.
     */
    public static final int ICON_LOOP_RTURN = 21;           //环岛右转
    public static final int ICON_LOOP_BRIGHT = 22;          //环岛向右掉头
    public static final int ICON_LOOP_RIGHT = 23;           //环岛向右偏航
    public static final int ICON_LOOP_RRIGHT = 24;          //环岛向右小转向
    public static final int ICON_LOOP_STRAIGHT = 25;        //环岛直行
    public static final int ICON_LOOP_LLEFT = 26;           // 环岛向左小转向
    public static final int ICON_LOOP_LEFT = 27;            //环岛向左偏航
    public static final int ICON_LOOP_BLEFT = 28;           //环岛向左掉头
    public static final int ICON_LOOP_LTURN = 29;           //环岛左转
    public static final int ICON_LOOP_END = 30;             //环岛到达终点

    /**
     * Fork codes 32 to 35 are declared out of numeric order, 33 before 32 and 35 before 34, so
     * read the value, not the position.
     */
    public static final int ICON_TWO_RAMP_L_SLANT_R_SLANT_RIGHT = 33;   //分岔口，左靠右靠，右边路口
    public static final int ICON_TWO_RAMP_L_SLANT_R_SLANT_LEFT = 32;    //分岔口，左靠右靠，左边路口
    public static final int ICON_TWO_RAMP_L_SLANT_R_STRAIGHT_RIGHT = 35;//分岔口，左靠右直行，选右靠
    public static final int ICON_TWO_RAMP_L_STRAIGHT_R_SLANT_LEFT = 34; //分岔口，左直行右靠，选左靠

    /**
     * Pedestrian crossing icons sit apart at 200 and 202, well above the road maneuver range.
     */
    public static final int ICON_CROSSWALK_BRIDGE_UP = 200;             //人行天桥
    public static final int ICON_CROSSWALK_TUNNEL_DOWN = 202;           //人行地下通道

    public static ChangeQuickRedirect changeQuickRedirect;
}
