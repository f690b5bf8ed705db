package com.tencent.map.navi.data;

import java.util.ArrayList;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Stand-in for the Tencent navigation SDK's public route: points, length, time, traffic and guidance data. */
public class RouteData {
    private String routeId;
    private ArrayList<LatLng> routePoints;
    private String distanceInfo;
    private int distance;
    private String recommendMsg;
    private int time;
    private ArrayList<Integer> trafficIndexList;
    private int limitInfo;
    private int closeInfo;
    private int trafficLightNumber;
    private int fee;
    private ArrayList<TNKNaviToWayPointInfo> toWayPointInfos;
    private ArrayList<RouteSegment> segments;
    private ArrayList<Integer> milestones;
    private NaviPoi routeStartPoint;
    private NaviPoi routeDestPoint;
    private ArrayList<TrafficItem> trafficItems;
    private ArrayList<RouteExplain> routeExplains;
    private ArrayList<ForkPoint> forkPoints;
    private ArrayList<LatLng> trafficLights;
    private int crossNumber;
    private int recommendType;
    /** 0 when the route's data came complete from the search. */
    private int dataStatus;

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public ArrayList<LatLng> getRoutePoints() {
        return routePoints;
    }

    public void setRoutePoints(ArrayList<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public String getDistanceInfo() {
        return distanceInfo;
    }

    public void setDistanceInfo(String distanceInfo) {
        this.distanceInfo = distanceInfo;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public String getRecommendMsg() {
        return recommendMsg;
    }

    public void setRecommendMsg(String recommendMsg) {
        this.recommendMsg = recommendMsg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public ArrayList<Integer> getTrafficIndexList() {
        return trafficIndexList;
    }

    public void setTrafficIndexList(ArrayList<Integer> trafficIndexList) {
        this.trafficIndexList = trafficIndexList;
    }

    public int getLimitInfo() {
        return limitInfo;
    }

    public void setLimitInfo(int limitInfo) {
        this.limitInfo = limitInfo;
    }

    public int getCloseInfo() {
        return closeInfo;
    }

    public void setCloseInfo(int closeInfo) {
        this.closeInfo = closeInfo;
    }

    public int getTrafficLightNumber() {
        return trafficLightNumber;
    }

    public void setTrafficLightNumber(int trafficLightNumber) {
        this.trafficLightNumber = trafficLightNumber;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public ArrayList<TNKNaviToWayPointInfo> getToWayPointInfos() {
        return toWayPointInfos;
    }

    public void setToWayPointInfos(ArrayList<TNKNaviToWayPointInfo> toWayPointInfos) {
        this.toWayPointInfos = toWayPointInfos;
    }

    public ArrayList<RouteSegment> getSegments() {
        return segments;
    }

    public void setSegments(ArrayList<RouteSegment> segments) {
        this.segments = segments;
    }

    public ArrayList<Integer> getMilestones() {
        return milestones;
    }

    public void setMilestones(ArrayList<Integer> milestones) {
        this.milestones = milestones;
    }

    public NaviPoi getRouteStartPoint() {
        return routeStartPoint;
    }

    public void setRouteStartPoint(NaviPoi routeStartPoint) {
        this.routeStartPoint = routeStartPoint;
    }

    public NaviPoi getRouteDestPoint() {
        return routeDestPoint;
    }

    public void setRouteDestPoint(NaviPoi routeDestPoint) {
        this.routeDestPoint = routeDestPoint;
    }

    public ArrayList<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public void setTrafficItems(ArrayList<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public ArrayList<RouteExplain> getRouteExplains() {
        return routeExplains;
    }

    public void setRouteExplains(ArrayList<RouteExplain> routeExplains) {
        this.routeExplains = routeExplains;
    }

    public ArrayList<ForkPoint> getForkPoints() {
        return forkPoints;
    }

    public void setForkPoints(ArrayList<ForkPoint> forkPoints) {
        this.forkPoints = forkPoints;
    }

    public ArrayList<LatLng> getTrafficLights() {
        return trafficLights;
    }

    public void setTrafficLights(ArrayList<LatLng> trafficLights) {
        this.trafficLights = trafficLights;
    }

    public int getCrossNumber() {
        return crossNumber;
    }

    public void setCrossNumber(int crossNumber) {
        this.crossNumber = crossNumber;
    }

    public int getRecommendType() {
        return recommendType;
    }

    public void setRecommendType(int recommendType) {
        this.recommendType = recommendType;
    }

    public int getDataStatus() {
        return dataStatus;
    }
}
