/*
 * Codes for the user activity that navigation and route planning recognize, from 0 to 3: unknown,
 * still, in a vehicle, or walking.
 */
package com.meituan.sankuai.map.navi.naviengine.enums;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 定义导航和算路部分用户行为识别
 *
 */
public class UserActivityState {

    public static int UNKNOWN = 0; //algo.enum.unknown

    public static int STILL = 1; //algo.enum.still
    public static int IN_VEHICLE = 2; //algo.enum.in.vehicle
    public static int WALKING = 3; //algo.enum.walking
    public static ChangeQuickRedirect changeQuickRedirect;
}
