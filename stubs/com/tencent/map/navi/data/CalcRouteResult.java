package com.tencent.map.navi.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent navigation SDK's CalcRouteResult: the outcome of a route (re)calculation,
 * with the routes on success or the error code and message on failure.
 */
public class CalcRouteResult {
    private final int calcRouteType;
    private final List<RouteData> routes;
    private final int errorCode;
    private final String errorMsg;
    private boolean searchByRouteIDWorking;
    private boolean hitEndAdsorbExtStrategy;

    public CalcRouteResult(int calcRouteType, List<RouteData> routes) {
        this(calcRouteType, routes, 0, null);
    }

    public CalcRouteResult(int calcRouteType, List<RouteData> routes, int errorCode, String errorMsg) {
        this.calcRouteType = calcRouteType;
        this.routes = routes == null ? new ArrayList<RouteData>() : routes;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getCalcRouteType() { return calcRouteType; }
    public List<RouteData> getRoutes() { return routes; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMsg() { return errorMsg; }
    public boolean isSearchByRouteIDWorking() { return searchByRouteIDWorking; }
    public void setSearchByRouteIDWorking(boolean working) { this.searchByRouteIDWorking = working; }
    public boolean isHitEndAdsorbExtStrategy() { return hitEndAdsorbExtStrategy; }
    public void setHitEndAdsorbExtStrategy(boolean hit) { this.hitEndAdsorbExtStrategy = hit; }
}
