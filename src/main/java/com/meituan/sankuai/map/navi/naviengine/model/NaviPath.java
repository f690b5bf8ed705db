/*
 * Collects one computed route as public data: identifiers and a status code, bounds, start and end
 * points, totals for time, distance, toll and traffic lights, and arrays of points, steps, links
 * and other route features. The class has getters but no setters, so values arrive only through
 * the full constructor or by writing the public fields directly. Every getter returns the stored
 * reference, so arrays obtained from a getter are the same objects the path holds. As in the other
 * models, the full constructor defers to PatchProxy when changeQuickRedirect redirects it, and in
 * that case every field keeps its default.
 */
package com.meituan.sankuai.map.navi.naviengine.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class NaviPath {
    /**
     * In this class it is consulted only by the full constructor; none of the getters checks it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public long pathID;
    public int priority;
    public int code;
    public String dataVersion;
    public NaviRect pathRect;
    public NaviTip[] tips;
    public NaviLimitTip[] naviLimitTips;
    public int toll;
    public int tollDistance;
    public String[] strategyLabel;
    public String[] secondaryLabel;
    public NaviPoint startPoint;
    public NaviPoint endPoint;
    public int pathTime;
    public int pathDistance;
    public int odDistance;
    public int trafficLightSize;
    public NaviWayPoint[] wayPoint;
    public String[] mainRoadName;
    public NaviLatLng[] points;
    public NaviStep[] steps;
    /**
     * Each NaviLink answers per-point queries for kind, properties and name through its own ranged
     * arrays, not through anything stored on the path.
     */
    public NaviLink[] links;
    public ServiceAreaInfo[] serviceArea;
    public NaviDistrict[] naviDistricts;
    public CameraInfo[] cameraInfos;
    public String routeId;
    public String requestId;
    public int crossCount;
    public NaviLatLng[] importantPoints;
    public NaviAoiDoor destAoiDoor;
    public EndGuide endGuide;

    /**
     * Leaves every reference null and every number zero, so code reading a path built this way
     * must null-check arrays and points before use.
     */
    public NaviPath() {
    }

    public NaviPath(long pathID, int priority, int code, String dataVersion, NaviRect pathRect, NaviTip[] tips, NaviLimitTip[] naviLimitTips, int toll, int tollDistance, String[] strategyLabel, String[] secondaryLabel, NaviPoint startPoint, NaviPoint endPoint, int pathTime, int pathDistance, int odDistance, int trafficLightSize, NaviWayPoint[] wayPoint, String[] mainRoadName, NaviLatLng[] points, NaviStep[] steps, NaviLink[] links, ServiceAreaInfo[] serviceArea, NaviDistrict[] naviDistricts, CameraInfo[] cameraInfos, String routeId, String requestId, int crossCount, NaviLatLng[] importantPoints, NaviAoiDoor destAoiDoor, EndGuide endGuide) {
        // The Object[] lists every constructor argument in parameter order, with pathID boxed as a
        // Long and each int as an Integer; changing the parameter list means changing this array
        // identically in both PatchProxy calls.
        if (PatchProxy.isSupport(new Object[]{new Long(pathID), new Integer(priority), new Integer(code), dataVersion, pathRect, tips, naviLimitTips, new Integer(toll), new Integer(tollDistance), strategyLabel, secondaryLabel, startPoint, endPoint, new Integer(pathTime), new Integer(pathDistance), new Integer(odDistance), new Integer(trafficLightSize), wayPoint, mainRoadName, points, steps, links, serviceArea, naviDistricts, cameraInfos, routeId, requestId, new Integer(crossCount), importantPoints, destAoiDoor, endGuide}, this, changeQuickRedirect, false, "3591aa51a943b1ff1172e5772dc841d8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(pathID), new Integer(priority), new Integer(code), dataVersion, pathRect, tips, naviLimitTips, new Integer(toll), new Integer(tollDistance), strategyLabel, secondaryLabel, startPoint, endPoint, new Integer(pathTime), new Integer(pathDistance), new Integer(odDistance), new Integer(trafficLightSize), wayPoint, mainRoadName, points, steps, links, serviceArea, naviDistricts, cameraInfos, routeId, requestId, new Integer(crossCount), importantPoints, destAoiDoor, endGuide}, this, changeQuickRedirect, false, "3591aa51a943b1ff1172e5772dc841d8");
            return;
        }
        // Each argument is stored exactly as given, with no copying, null checks or defaults, so a
        // null argument stays null and the caller's arrays stay shared with this path.
        this.pathID = pathID;
        this.priority = priority;
        this.code = code;
        this.dataVersion = dataVersion;
        this.pathRect = pathRect;
        this.tips = tips;
        this.naviLimitTips = naviLimitTips;
        this.toll = toll;
        this.tollDistance = tollDistance;
        this.strategyLabel = strategyLabel;
        this.secondaryLabel = secondaryLabel;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.pathTime = pathTime;
        this.pathDistance = pathDistance;
        this.odDistance = odDistance;
        this.trafficLightSize = trafficLightSize;
        this.wayPoint = wayPoint;
        this.mainRoadName = mainRoadName;
        this.points = points;
        this.steps = steps;
        this.links = links;
        this.serviceArea = serviceArea;
        this.naviDistricts = naviDistricts;
        this.cameraInfos = cameraInfos;
        this.routeId = routeId;
        this.requestId = requestId;
        this.crossCount = crossCount;
        this.importantPoints = importantPoints;
        this.destAoiDoor = destAoiDoor;
        this.endGuide = endGuide;
    }

    /**
     * The getters below only return their field, so they never allocate, never copy and never
     * consult PatchProxy.
     */
    public long getPathID() {
        return this.pathID;
    }

    public int getPriority() {
        return this.priority;
    }

    public int getCode() {
        return this.code;
    }

    public String getDataVersion() {
        return this.dataVersion;
    }

    public NaviRect getPathRect() {
        return this.pathRect;
    }

    public NaviTip[] getTips() {
        return this.tips;
    }

    public NaviLimitTip[] getNaviLimitTips() {
        return this.naviLimitTips;
    }

    public int getToll() {
        return this.toll;
    }

    public int getTollDistance() {
        return this.tollDistance;
    }

    public String[] getStrategyLabel() {
        return this.strategyLabel;
    }

    public String[] getSecondaryLabel() {
        return this.secondaryLabel;
    }

    public NaviPoint getStartPoint() {
        return this.startPoint;
    }

    public NaviPoint getEndPoint() {
        return this.endPoint;
    }

    public int getPathTime() {
        return this.pathTime;
    }

    public int getPathDistance() {
        return this.pathDistance;
    }

    public int getOdDistance() {
        return this.odDistance;
    }

    public int getTrafficLightSize() {
        return this.trafficLightSize;
    }

    public NaviWayPoint[] getWayPoint() {
        return this.wayPoint;
    }

    public String[] getMainRoadName() {
        return this.mainRoadName;
    }

    public NaviLatLng[] getPoints() {
        return this.points;
    }

    public NaviStep[] getSteps() {
        return this.steps;
    }

    /**
     * Returns the stored link array itself; per-point data is then read through each element's
     * getNaviLinkKind, getNaviLinkProp and getNaviLinkName.
     */
    public NaviLink[] getLinks() {
        return this.links;
    }

    public ServiceAreaInfo[] getServiceArea() {
        return this.serviceArea;
    }

    public NaviDistrict[] getNaviDistricts() {
        return this.naviDistricts;
    }

    public CameraInfo[] getCameraInfos() {
        return this.cameraInfos;
    }

    public String getRouteId() {
        return this.routeId;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getCrossCount() {
        return this.crossCount;
    }

    public NaviLatLng[] getImportantPoints() {
        return this.importantPoints;
    }

    public NaviAoiDoor getDestAoiDoor() {
        return this.destAoiDoor;
    }

    public EndGuide getEndGuide() {
        return this.endGuide;
    }
}
