/*
 * Describes a route recommendation: the id of the route in use, the id of a suggested route,
 * display and broadcast reason texts, and an int type. Every field is public and also has a getter
 * and setter, so callers may write it either way. Nothing compares the two ids or checks the type.
 * toString builds a quoted log line with a StringBuilder.
 */
package com.meituan.qcs.android.navi.base.entry;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecommendRouteInfo2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前路线id
     */
    public String currentRouteId;
    /**
     * 推荐路线id
     */
    public String recommendRouteId;
    /**
     * 推荐路线原因
     */
    public String recommendReason;
    /**
     * 播报路线原因
     */
    public String broadcastReason;
    /**
     * 推荐路线类型
     */
    public int recommendType;

    public String getCurrentRouteId() {
        return currentRouteId;
    }

    /**
     * There is no check that currentRouteId differs from recommendRouteId; equal or null ids are
     * stored as given.
     */
    public void setCurrentRouteId(String currentRouteId) {
        this.currentRouteId = currentRouteId;
    }

    public String getRecommendRouteId() {
        return recommendRouteId;
    }

    public void setRecommendRouteId(String recommendRouteId) {
        this.recommendRouteId = recommendRouteId;
    }

    public String getRecommendReason() {
        return recommendReason;
    }

    public void setRecommendReason(String recommendReason) {
        this.recommendReason = recommendReason;
    }

    public String getBroadcastReason() {
        return broadcastReason;
    }

    public void setBroadcastReason(String broadcastReason) {
        this.broadcastReason = broadcastReason;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        // recommendType is a raw int; this class defines no constants or range for it.
        this.recommendType = recommendType;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d0aa21e59421d6f4f4a7d2441d29032d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d0aa21e59421d6f4f4a7d2441d29032d");
        }
        // Each string is wrapped in single quotes, so a null reason appears as 'null'. The prefix
        // is RecommendRouteInfo, without the trailing 2.
        StringBuilder sb = new StringBuilder();
        sb.append("RecommendRouteInfo{");
        sb.append("currentRouteId='");
        sb.append(currentRouteId);
        sb.append('\'');
        sb.append(", recommendRouteId='");
        sb.append(recommendRouteId);
        sb.append('\'');
        sb.append(", recommendReason='");
        sb.append(recommendReason);
        sb.append('\'');
        sb.append(", broadcastReason='");
        sb.append(broadcastReason);
        sb.append('\'');
        sb.append(", recommendType=");
        sb.append(recommendType);
        sb.append('}');
        return sb.toString();
    }
}
