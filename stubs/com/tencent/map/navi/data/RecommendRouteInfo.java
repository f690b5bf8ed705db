package com.tencent.map.navi.data;

/**
 * Stand-in for the Tencent navigation SDK's RecommendRouteInfo: the navigator's suggestion to switch
 * from the followed route to another one, with why and how it was announced.
 */
public class RecommendRouteInfo {
    public String currentRouteId;
    public String recommendRouteId;
    public String recommendReason;
    public String broadcastReason;
    public int recommendType;
}
