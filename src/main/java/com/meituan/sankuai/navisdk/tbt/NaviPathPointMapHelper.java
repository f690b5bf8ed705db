/*
 * Converts a route's shape points and per-link traffic samples into one flat point array, and
 * keeps index maps between the two. mapNaviPath fetches the engine's traffic for a path and passes
 * it to naviPathPointMapHelper. That method groups the traffic points under the shape index they
 * belong to, flattens the groups in order, rewrites naviPath.points, and stores shape2AllPointMap
 * and coordIndexPointMap on the path. Road name ranges, camera indexes and way point indexes are
 * then translated through that map, and later callers translate engine indexes the same way with
 * getShape2AllPointIndex, naviInfoMapPoint and locationMapPointIndex.
 */
package com.meituan.sankuai.navisdk.tbt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.LinkTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.TrafficInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.infrastructure.report.NaviCallbackRaptor;
import com.meituan.sankuai.navisdk.tbt.interfaces.INaviTbt;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.EntranceAndExitInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkName;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.utils.ConvertUtils;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk.utils.SafeUtil;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Desc: 将TBT类型和SDK类型的Pathinfo进行转换并创建映射关系
 * NaviCallbackRaptor.checkCalculateRouteTraffic 底层算路交通信息完整性检查
 * naviPathPointMapHelper()进行TBT，SDK NaviPoint转换
 */
public class NaviPathPointMapHelper {

    /**
     * Returned for any index that cannot be mapped; it equals the -1 written into NaviInfo and
     * entrance/exit fields, so callers can test for either.
     */
    public static final int CODE_MAP_ERROR = -1;
    /**
     * Hot-patch hook handed to PatchProxy at the top of every method; when isSupport accepts it,
     * the patched body runs instead and its result is returned.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Merges traffic samples into the path's shape in place. Each shape point starts its own
     * group, keyed by its shape index. A sample whose coordinates exactly equal that shape point
     * only sets its road condition; any other sample is appended to the group as a traffic point.
     * Samples whose coordIndex has no group are dropped. A null path or null shapePoints leaves
     * the path unchanged.
     */
    public static void naviPathPointMapHelper(NaviPath naviPath, LinkTrafficInfo[] linkTrafficInfos) {
        // hot-patch dispatch
        Object[] args = {naviPath, linkTrafficInfos};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "47239519f945043cec09e19522356dfe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "47239519f945043cec09e19522356dfe");
            return;
        }
        if (naviPath == null) {
            return;
        }
        NaviPoint[] shapePoints = naviPath.shapePoints;
        if (shapePoints == null) {
            return;
        }
        // LinkedHashMap keeps the keys in shape order 0..n-1, and the flattening loop below relies
        // on that order to lay the groups out contiguously.
        Map<Integer, List<NaviPoint>> coordIndexPointMap = new LinkedHashMap<>();
        Map<Integer, Integer> shape2AllPointMap = new HashMap<>();
        for (int i = 0; i < shapePoints.length; i++) {
            NaviPoint item = shapePoints[i];
            List<NaviPoint> naviPoints = new ArrayList<>();
            naviPoints.add(item);
            coordIndexPointMap.put(i, naviPoints);

            // Identity seed; the flattening loop overwrites each entry with the flat position.
            shape2AllPointMap.put(i, i);

        }
        if (linkTrafficInfos != null) {
            for (LinkTrafficInfo linkTrafficInfo : linkTrafficInfos) {
                if (linkTrafficInfo == null) {
                    continue;
                }
                TrafficInfo[] trafficInfos = linkTrafficInfo.getTrafficInfos();
                if (trafficInfos == null) {
                    continue;
                }
                for (TrafficInfo info : trafficInfos) {
                    if (info == null) {
                        continue;
                    }
                    int coordIndex = info.getCoordIndex();
                    NaviLatLng point = info.getPoint();
                    List<NaviPoint> naviPoints = coordIndexPointMap.get(coordIndex);
                    if (naviPoints != null) {
                        NaviPoint naviPoint = ListUtils.getItem(naviPoints, 0);

                        // Exact double comparison: a sample only merges into the shape point when
                        // both coordinates are equal. Otherwise it becomes an extra point after
                        // the shape point and after any earlier samples for the same index.
                        if (naviPoint != null && naviPoint.getLatLng().latitude == point.getLatitude() && naviPoint.getLatLng().longitude == point.getLongitude()) {
                            naviPoint.setRoadConditionType(ConvertUtils.getNaviType(info.getStatus()));
                        } else {
                            NaviPoint naviPoint2 = new NaviPoint(point);
                            naviPoint2.setRoadConditionType(ConvertUtils.getNaviType(info.getStatus()));
                            naviPoint2.setIsTrafficPoint(true);
                            naviPoints.add(naviPoint2);
                        }
                    }

                }
            }
        }

        List<NaviPoint> allFlatNaviPoints = new ArrayList<>();
        for (Integer coordIndex : coordIndexPointMap.keySet()) {
            // Records where this shape point lands in the flat list before its group is added. For
            // example, shapes 0, 1 and 2 with two extra samples under 1 give the flat list [s0,
            // s1, t, t, s2] and the map 0->0, 1->1, 2->4.
            shape2AllPointMap.put(coordIndex, allFlatNaviPoints.size());
            List<NaviPoint> pointList = coordIndexPointMap.get(coordIndex);
            if (pointList == null) {
                continue;
            }
            allFlatNaviPoints.addAll(pointList);
        }
        NaviPoint[] points = naviPath.points;
        // Without a points array the method stops here, so no map, trafficInfos or merged flag is
        // stored on the path.
        if (points == null) {
            return;
        }

        NaviPoint[] allFlatNaviPoint = allFlatNaviPoints.toArray(new NaviPoint[0]);
        // Path already merged: points already holds a flat array, so only road condition types are
        // copied across, and only when the lengths agree. A length mismatch returns before any map
        // or flag is updated.
        if (naviPath.traffic2ShapeMerged) {
            if (points.length != allFlatNaviPoints.size()) {
                return;
            }
            for (int i = 0; i < allFlatNaviPoint.length; i++) {
                NaviPoint targetItem = points[i];
                NaviPoint sourceItem = allFlatNaviPoint[i];
                if (targetItem != null && sourceItem != null) {
                    targetItem.setRoadConditionType(sourceItem.getRoadConditionType());
                }

            }
        } else {
            // First merge: the flat array becomes points, so its elements are the same objects
            // held in coordIndexPointMap.
            naviPath.points = allFlatNaviPoint;
        }

        naviPath.coordIndexPointMap = coordIndexPointMap;

        naviPath.shape2AllPointMap = shape2AllPointMap;
        naviPath.trafficInfos = ConvertUtils.tbt2SdkTrafficInfos(linkTrafficInfos);
        // Marks the path so that a later call with fresh traffic takes the recolor-only branch
        // above instead of inserting points again.
        naviPath.traffic2ShapeMerged = true;

        // Distances are computed on naviPath.points. The loop then copies them onto the grouped
        // points by flat position, so coordIndexPointMap carries the distanceToEnd values that
        // getLocation2AllPointIndex compares.
        naviPath.calcAllPointDistanceToEnd();
        for (int i = 0; i < naviPath.points.length; i++) {
            Object getItem = ListUtils.getItem(naviPath.points, i);
            NaviPoint item = (NaviPoint) getItem;
            NaviPoint point = ListUtils.getItem(allFlatNaviPoints, i);
            if (item != null && point != null) {
                point.setDistanceToEnd(item.getDistanceToEnd());
            }
        }
        // These three calls must run after shape2AllPointMap is stored, because each reads it
        // through getShape2AllPointIndex; entries that cannot be mapped become -1.
        updateRoadNameRangeIndex(naviPath);
        updateRoadCameraEyeIndex(naviPath);
        updateWayPointRouteIndex(naviPath);
    }


    /**
     * Sets each way point's route index from its shape index; a null path or an empty way point
     * list leaves the way points untouched.
     */
    private static void updateWayPointRouteIndex(NaviPath naviPath) {
        Object[] args = {naviPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "27f59a3ff3b60e4e899e7f308251f303", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "27f59a3ff3b60e4e899e7f308251f303");
            return;
        }

        if (naviPath == null || ListUtils.isEmpty(naviPath.wayPoints)) return;
        for (int i = 0; i < ListUtils.getCount(naviPath.wayPoints); i++) {
            NaviWayPoint item = ListUtils.getItem(naviPath.wayPoints, i);
            if (item != null) {
                item.setWayPointRouteIndex(getShape2AllPointIndex(naviPath, item.getWayPointRouteShapeIndex(), "wayPoint"));
            }
        }
    }

    /**
     * Converts every link name range from shape indexes (shapeMin, shapeMax) to flat indexes
     * stored in min and max; null links, names or ranges are skipped.
     */
    private static void updateRoadNameRangeIndex(NaviPath naviPath) {
        Object[] args = {naviPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cf7e6384eb5fea5d03644ff1dc81086a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "cf7e6384eb5fea5d03644ff1dc81086a");
            return;
        }

        if (naviPath == null || naviPath.links == null) {
            return;
        }
        NaviLink[] links = naviPath.links;
        for (int i = 0; i < links.length; i++) {
            NaviLink link = links[i];
            if (link == null) {
                continue;
            }
            for (int j = 0; j < ListUtils.getCount(link.linkNames); j++) {
                NaviLinkName linkName = ListUtils.getItem(link.linkNames, j);
                if (linkName == null) {
                    continue;
                }
                if (linkName.range == null) {
                    continue;
                }
                linkName.range.min = getShape2AllPointIndex(naviPath, linkName.range.shapeMin, "route_name");
                linkName.range.max = getShape2AllPointIndex(naviPath, linkName.range.shapeMax, "route_name");
            }
        }
    }

    /**
     * Gives each camera a flat pointIndex from its shapePointIndex; null cameras are skipped.
     */
    private static void updateRoadCameraEyeIndex(NaviPath naviPath) {
        Object[] args = {naviPath};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "815bedf2043bf746c9dc9e09f28fd144", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "815bedf2043bf746c9dc9e09f28fd144");
            return;
        }

        if (naviPath == null) {
            return;
        }
        List<CameraInfo> cameraInfos = naviPath.getCameraInfoList();
        if (ListUtils.isEmpty(cameraInfos)) {
            return;
        }
        for (int i = 0; i < ListUtils.getCount(cameraInfos); i++) {
            CameraInfo item = ListUtils.getItem(cameraInfos, i);
            if (item == null) {
                continue;
            }
            item.pointIndex = getShape2AllPointIndex(naviPath, item.shapePointIndex, "camera_eye");
        }
    }

    /**
     * Looks up the flat index for a shape index. Returns CODE_MAP_ERROR when the path or its map
     * is missing, or when the index was never a shape index. The tag plays no part in the lookup.
     */
    public static int getShape2AllPointIndex(NaviPath naviPath, int index, String tag) {
        Object[] args = {naviPath, index, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d2fe92899b2cb6fa9513ff2d96c217f2", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "d2fe92899b2cb6fa9513ff2d96c217f2");
        }

        if (naviPath == null) {
            return CODE_MAP_ERROR;
        }
        Map<Integer, Integer> ee2All = naviPath.shape2AllPointMap;
        if (ee2All == null) {
            return CODE_MAP_ERROR;
        }
        Integer newPointMapIndex = ee2All.get(index);
        if (newPointMapIndex == null) {
            return CODE_MAP_ERROR;
        }
        return newPointMapIndex;
    }

    /**
     * 映射坐标的point位置
     *
     * @param naviPath
     * @param coordIndex
     * @param point
     * @return
     */
    public static int getLocation2AllPointIndex(NaviPath naviPath, int coordIndex, LatLng point, String tag) {
        Object[] args = {naviPath, coordIndex, point, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "c396ca2bc601f8753a5ea78a8da29472", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "c396ca2bc601f8753a5ea78a8da29472");
        }
        // Starts from the flat index of the shape point that heads the location's group. Each
        // later member of that group sits at this index plus its position j, because the groups
        // are laid out contiguously.
        int coodIndex = getShape2AllPointIndex(naviPath, coordIndex, tag);
        if (coodIndex == CODE_MAP_ERROR) {
            return CODE_MAP_ERROR;
        }
        if (naviPath == null) {
            return CODE_MAP_ERROR;
        }
        NaviPoint current = ListUtils.getItem(naviPath.points, coodIndex);
        if (current == null) {
            return CODE_MAP_ERROR;
        }
        // Straight-line distance from the shape point to the location, used as the limit on how
        // far along the route the location may lie.
        float goLocation = MapUtils.calculateLineDistance(current.getLatLng(), point);
        int returnResult = coodIndex;
        List<NaviPoint> points = naviPath.coordIndexPointMap.get(coordIndex);
        for (int j = 0; j < ListUtils.getCount(points); j++) {
            NaviPoint point1 = ListUtils.getItem(points, j);
            if (point1 == null) {
                continue;
            }
            // An exact coordinate match wins and ends the search. Otherwise the last group member
            // whose distance along the route from the shape point (the difference in
            // distanceToEnd) fits within the limit is kept. j = 0 always fits, so the result is at
            // least coodIndex. Example: shape point 500 from the end, samples at 480 and 450,
            // location 25 away; 20 fits and 50 does not, so the result is coodIndex + 1.
            if (SafeUtil.equal(point1.getLatLng(), point)) {
                returnResult = coodIndex + j;
                break;
            } else if (current.getDistanceToEnd() - point1.getDistanceToEnd() <= goLocation) {

                returnResult = coodIndex + j;
            }
        }
        // Reports a mismatch unless the chosen point equals the location exactly.
        checkPointMapSuccess(naviPath, point, returnResult, tag);
        return returnResult;
    }

    /**
     * Skips the check for the "Location" tag. Otherwise it logs traffic_mapping_error with the
     * location when the point at the chosen flat index has different coordinates.
     */
    private static void checkPointMapSuccess(NaviPath naviPath, LatLng location, int mapResultIndex, String tag) {
        Object[] args = {naviPath, location, mapResultIndex, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "60081330d86bbabdda325bb805f87791", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "60081330d86bbabdda325bb805f87791");
            return;
        }
        if ("Location".equals(tag)) {
            return;
        }
        if (naviPath == null || location == null) {
            return;
        }
        Object msgLog = ListUtils.getItem(naviPath.points, mapResultIndex);
        NaviPoint mapResultPoint = (NaviPoint) msgLog;
        if (mapResultPoint == null) {
            return;
        }
        if (!SafeUtil.equal(mapResultPoint.getLatLng(), location)) {
            Statistic.param("loc", location.toString()).key("traffic_mapping_error");
        }

    }


    /**
     * Rewrites the engine's coordinate index, and the entrance and exit indexes, on naviInfo from
     * shape indexes to flat indexes; on failure it writes -1 and logs.
     */
    public static void naviInfoMapPoint(NaviPath naviPath, NaviInfo value, com.meituan.sankuai.navisdk.tbt.model.NaviInfo naviInfo, String tag) {
        Object[] args = {naviPath, value, naviInfo, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "86607788275116e9f44ad6e42d2dca9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "86607788275116e9f44ad6e42d2dca9e");
            return;
        }
        if (naviPath == null) {
            return;
        }
        int newIndex = getShape2AllPointIndex(naviPath, value.getCoorIndex(), tag);
        if (newIndex != CODE_MAP_ERROR) {
            naviInfo.coordIndex = newIndex;
        } else {
            naviInfo.coordIndex = -1;
            Statistic.param("onNaviInfo().coordIndex", newIndex).key("coordIndex is invalid");
        }
        // Entrance and exit indexes are read from and written back to the same object, so they
        // must still be shape indexes on entry. A second call on the same naviInfo would map flat
        // indexes as if they were shape indexes.
        EntranceAndExitInfo entranceAndExitInfo = naviInfo.entranceAndExitInfo;
        if (entranceAndExitInfo != null) {
            int startIndex = entranceAndExitInfo.getEntranceCoordIndex();
            startIndex = getShape2AllPointIndex(naviPath, startIndex, "turn-enter");
            if (startIndex != CODE_MAP_ERROR) {
                entranceAndExitInfo.setEntranceCoordIndex(startIndex);
            } else {
                entranceAndExitInfo.setEntranceCoordIndex(-1);

                Statistic.param("onNaviInfo().startCoordIndex", startIndex).key("coordIndex is invalid");

            }
            startIndex = entranceAndExitInfo.getExitCoordIndex();
            startIndex = getShape2AllPointIndex(naviPath, startIndex, "turn-exit");
            if (startIndex != CODE_MAP_ERROR) {
                entranceAndExitInfo.setExitCoordIndex(startIndex);
            } else {
                entranceAndExitInfo.setExitCoordIndex(-1);
                Statistic.param("onNaviInfo().exitCoordIndex", startIndex).key("coordIndex is invalid");
            }
        }
    }


    /**
     * Maps a location and its shape index to a flat index through getLocation2AllPointIndex.
     * Because CODE_MAP_ERROR is -1, any failure is returned as -1 and reported.
     */
    public static int locationMapPointIndex(NaviPath naviPath, int coordIndex, LatLng latLng, String tag) {
        Object[] args = {naviPath, coordIndex, latLng, tag};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "0a6afa19be61ec0a78c3b471563db13a", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(args, null, redirect, true, "0a6afa19be61ec0a78c3b471563db13a");
        }

        if (naviPath == null) {
            return CODE_MAP_ERROR;
        }
        int newIndex = getLocation2AllPointIndex(naviPath, coordIndex, latLng, tag);
        if (newIndex != CODE_MAP_ERROR) {
            newIndex = newIndex;
        } else {
            newIndex = -1;
        }
        if (newIndex == CODE_MAP_ERROR) {
            Statistic.param("onLocation().coordIndex", newIndex).key("coordIndex is invalid");
        }
        return newIndex;
    }

    /**
     * Runs the traffic completeness check, then fetches the traffic for naviPath.pathID and merges
     * it into the path in place. Returns the path untouched when naviTbt is null, and null when
     * the path is null or the engine has no traffic for that pathID.
     */
    public static NaviPath mapNaviPath(NaviPath naviPath, INaviTbt naviTbt) {
        Object[] args = {naviPath, naviTbt};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "a8f0b798cbaa9e99cef755567ccaf3bd", 4611686018427387904L)) {
            return (NaviPath) PatchProxy.accessDispatch(args, null, redirect, true, "a8f0b798cbaa9e99cef755567ccaf3bd");
        }
        NaviCallbackRaptor.checkCalculateRouteTraffic(naviPath, naviTbt);
        //没有交通信息不建立映射关系
        if (naviTbt == null) return naviPath;
        if (naviPath == null) return null;

        PathTrafficInfo pathTrafficInfo = naviTbt.getTrafficInfo(naviPath.pathID);

        if (pathTrafficInfo == null) return null;

        naviPathPointMapHelper(naviPath, pathTrafficInfo.getLinkTrafficInfos());
        return naviPath;
    }

    @SuppressWarnings("unchecked")
    public static List<NaviPath> mapNaviPathList(List<NaviPath> naviPaths, INaviTbt naviTbt) {
        Object[] args = {naviPaths, naviTbt};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "877c1520ec60af1668fff8fea4bb698c", 4611686018427387904L)) {
            return (List<NaviPath>) PatchProxy.accessDispatch(args, null, redirect, true, "877c1520ec60af1668fff8fea4bb698c");
        }
        // Maps each path in place and discards mapNaviPath's results, including any null, so the
        // returned list is the same list with the same elements.
        for (int i = 0; i < ListUtils.getCount(naviPaths); i++) {
            mapNaviPath(ListUtils.getItem(naviPaths, i), naviTbt);
        }
        return naviPaths;
    }
}
