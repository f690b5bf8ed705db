/*
 * Converts the engine's end-of-navigation statistics into SDK point types and formats the speeds
 * for display. Speeds are stored as received and scaled by 3.6, the m/s to km/h factor, only when
 * formatted.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStatisticsInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;

import java.text.MessageFormat;

/**
 * 导航结束后结果数据类
 */
@Keep
public class NaviResultData {
    private static final float MPS_TO_KMPH = 3.6f;
    public NaviPoint start;
    public NaviPoint end;
    public float avgSpeed;
    public float maxSpeed;
    public int distance;
    public int duration;
    public NaviPoint[] route;

    public NaviResultData(NaviStatisticsInfo info) {
        // A null info leaves every field at its default: null points and route, zero numbers.
        if (info == null) {
            return;
        }

        route = paresRoute(info.getRoute());
        start = ConvertUtils.naviPointTbtToSdk(info.getStart());
        end = ConvertUtils.naviPointTbtToSdk(info.getEnd());
        distance = info.getDistance();
        duration = info.getDuration();
        avgSpeed = info.getAvgSpeed();
        maxSpeed = info.getMaxSpeed();
    }

    /**
     * Converts each engine coordinate in place order, keeping null slots so indices match the
     * input; a null array gives null.
     */
    private NaviPoint[] paresRoute(NaviLatLng[] numericString) {
        if (numericString == null) {
            return null;
        }

        NaviPoint[] mNumArray = new NaviPoint[numericString.length];
        for (int i = 0; i < numericString.length; i++) {
            if (numericString[i] != null) {
                mNumArray[i] = ConvertUtils.naviLatLngToNaviPoint(numericString[i]);
            }
        }
        return mNumArray;
    }

    public String getAvgFormat() {
        // Rounds half up after scaling, e.g. avgSpeed 12.64 gives 45.504 and shows as "46km/h".
        return MessageFormat.format("{0}km/h", Math.round(avgSpeed * MPS_TO_KMPH));
    }

    public String getFastFormat() {
        return MessageFormat.format("{0}km/h", Math.round(maxSpeed * MPS_TO_KMPH));
    }
}
