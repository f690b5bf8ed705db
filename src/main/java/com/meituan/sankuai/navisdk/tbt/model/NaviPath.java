/*
 * Holds one planned route (its points, steps, traffic and labels) and builds coordinate lists and
 * along-route distances from the points array. Distance to the end is filled into every point once
 * per instance, walking back from the last point and summing straight-line segment lengths, under
 * double-checked locking on a volatile flag. The point-list builders all refill the shared
 * mPointsList, so a list returned by one is cleared by the next call. Two paths are equal whenever
 * their pathID matches.
 */
package com.meituan.sankuai.navisdk.tbt.model;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk.api.inside.Navigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviAoiDoor;
import com.meituan.sankuai.navisdk.api.inside.model.NaviEndGuide;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

@Keep
public class NaviPath {
    public static final int MAIN_PATH_PRIORITY = 1;
    public String[] mainRoadName;
    public String[] secondaryLabel;
    public String[] strategyLabel;
    public long pathID;
    public int priority;
    public NaviRouteNode startPoint; //路线起始点
    public NaviRouteNode endPoint;     //路线终点
    public NaviStep[] steps;
    public NaviPoint[] points;        //路径点
    public TrafficInfo[] trafficInfos;
    public NaviAoiDoor destAoiDoor;//目的地门脸
    public ServiceAreaInfo[] serviceArea;
    public NaviEndGuide endGuide;
    public NaviRoutePlanResult routePlanResult;
    public String routeId;
    public int pathDistance;
    public int trafficLightSize;
    public int pathTime;
    public int crossCount;
    public List<NaviWayPoint> wayPoints;
    public List<NaviPoint> importantPoints;
    public int odDistance;
    public Map<Integer, Integer> shape2AllPointMap = new HashMap<>();
    public NaviLink[] links;
    public NaviPoint[] shapePoints;
    public Map<Integer, List<NaviPoint>> coordIndexPointMap = new LinkedHashMap<>();
    //  点是否已经merge导航返回Shape
    public boolean traffic2ShapeMerged = false;
    /**
     * Set once the distance pass finishes and never cleared here, so the pass runs at most once
     * per instance; volatile so a thread reading true also sees the distances written before it.
     */
    private volatile boolean updatedDistanceToEnd;

    public boolean isMainNaviPath() {
        return priority == MAIN_PATH_PRIORITY;
    }

    @NotNull
    public List<Point> mPointsList = new ArrayList<>();
    private List<CameraInfo> mCameraInfoList = new ArrayList<>();

    public List<CameraInfo> getCameraInfoList() {
        return mCameraInfoList;
    }

    public void setCameraInfoList(List<CameraInfo> list) {
        mCameraInfoList = list;
    }

    /**
     * Null entries in points are skipped, so the result can be shorter than points and its indices
     * need not match.
     */
    public List<Point> naviPointToPoints() {
        mPointsList.clear();
        for (int i = 0; i < ListUtils.getCount(points); i++) {
            NaviPoint item = ListUtils.getItem(points, i);
            if (item != null) {
                mPointsList.add(Point.fromLngLat(item.getLng(), item.getLat()));
            }
        }
        return mPointsList;
    }

    public LatLng[] getLatlngs() {
        if (points == null) {
            return null;
        }
        // Same length as points, with null slots left null, so index i here matches points[i].
        LatLng[] latLngs = new LatLng[points.length];
        for (int i = 0; i < points.length; i++) {
            NaviPoint naviPoint = points[i];
            if (naviPoint != null) {
                latLngs[i] = naviPoint.getLatLng();
            }
        }
        return latLngs;
    }

    public float getPointDistanceToEnd(int pointIndex) {
        if (points == null || points.length == 0 || pointIndex < 0 || pointIndex >= points.length) {
            return -1;
        }

        // Fills every point's distance on the first call only; later calls just read the stored
        // value.
        calcAllPointDistanceToEnd();
        return points[pointIndex].getDistanceToEnd();
    }

    public void calcAllPointDistanceToEnd() {
        if (points == null || points.length == 0) {
            return;
        }

        if (!updatedDistanceToEnd) {
            synchronized (this) {
                if (!updatedDistanceToEnd) {
                    points[points.length - 1].setDistanceToEnd(0);
                    // Walks backward so each point adds its straight-line gap to the known
                    // distance of the next one; e.g. three points 100 m apart give 200, 100 and 0.
                    for (int i = points.length - 2; i >= 0; i--) {
                        points[i].setDistanceToEnd(points[i + 1].getDistanceToEnd() + MapUtils.calculateLineDistance(points[i].getLatLng(), points[i + 1].getLatLng()));
                    }
                    updatedDistanceToEnd = true;
                }
            }
        }
    }

    public float getPathDistanceBetweenIndex(int indexA, int indexB) {
        if (points == null || points.length == 0 || indexA < 0 || indexA >= points.length || indexB < 0 || indexB >= points.length) {
            return -1;
        }

        // Both values are measured to the same end, so their difference is the stretch between the
        // indices; abs makes order irrelevant, e.g. 350 and 120 give 230 either way.
        return Math.abs(getPointDistanceToEnd(indexA) - getPointDistanceToEnd(indexB));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        NaviPath that = (NaviPath) o;
        // Only pathID counts, so paths with different geometry but the same id are equal; hashCode
        // hashes the same single field.
        return pathID == that.pathID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(pathID);
    }

    public List<Point> getSingleYawPointsList() {
        List<Point> points = naviPointToPoints();
        if (ListUtils.getCount(points) > 5) {
            for (int i = 0; i < 5; i++) {
                Point point = ListUtils.getItem(points, i);
                if (point != null) {
                    // Always inserts at index 5, so each new point pushes earlier inserts back:
                    // the shifted copy of point 0 ends at index 9 and that of point 4 at index 5.
                    // Reads at i < 5 still hit original points.
                    points.add(5, Point.fromLngLat(point.longitude() + 0.01, point.latitude()));
                }
            }
        }
        // Runs on every call, even when fewer than six points left the list unchanged.
        SettingStorage.save("singleYawSwitch", false);
        return points;
    }

    public List<Point> getAlwaysYawPointsList() {
        mPointsList.clear();
        // Returns null, not an empty list, when either endpoint is missing, after the shared list
        // has already been emptied.
        if (startPoint == null || endPoint == null) {
            return null;
        }

        // Mock speed 90 gives a multiplier of 1, so 0.01° per step; speed 45 gives 0.005°.
        double multiple = Navigator.getInstance().getNavigateDebugger().getMockSpeed() / 90.0;
        // 从起点向东每个点偏移 0.01° × 速度倍率，共100个点
        for (int i = 1; i <= 100; i++) {
            mPointsList.add(Point.fromLngLat(startPoint.getLng() + i * 0.01 * multiple, startPoint.getLat()));
        }
        return mPointsList;
    }
}
