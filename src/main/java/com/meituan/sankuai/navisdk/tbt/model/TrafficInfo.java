/*
 * Carries one real-time traffic reading: total distance, pass time and a road condition state,
 * plus a distance to the end that is set separately. The constructor fills the first three, and
 * distanceToEnd stays 0.0 until setDistanceToEnd runs. Both the constructor and the setter defer
 * to the static redirect when it claims the call, while the getter reads the field directly.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 封装实时路况信息
 */
@Keep
public class TrafficInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 总距离量
     */
    public double distance;
    
    /**
     * 剩余里程
     */
    public double distanceToEnd;
    
    /**
     * 总时长
     */
    public int passTime;
    
    /**
     * 路况状态
     */
    public NaviRoadConditionType status;

    public TrafficInfo(double distance, int passTime, NaviRoadConditionType status) {
        Object[] os = {new Double(distance), new Integer(passTime), status};
        ChangeQuickRedirect changeQuickRedirect = TrafficInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "b8c36b99b5576c42a5e90bff93e97b56",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "b8c36b99b5576c42a5e90bff93e97b56");
            // A redirected call returns here without storing distance, passTime or status.
            return;
        }
        this.distance = distance;
        this.passTime = passTime;
        this.status = status;
    }

    public double getDistanceToEnd() {
        return distanceToEnd;
    }

    /**
     * The field is public, so writing distanceToEnd directly also works but bypasses this method's
     * redirect check.
     */
    public void setDistanceToEnd(double distanceToEnd) {
        Object[] os = {new Double(distanceToEnd)};
        ChangeQuickRedirect changeQuickRedirect = TrafficInfo.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "ef5eacaaf711f07ca0619344f8b73d7c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "ef5eacaaf711f07ca0619344f8b73d7c");
            return;
        }
        this.distanceToEnd = distanceToEnd;
    }

}
