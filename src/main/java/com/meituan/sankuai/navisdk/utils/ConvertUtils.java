/*
 * Converts data between the navigation engine's model classes in the naviengine.model package and
 * the SDK's own models in tbt.model and api.inside.model, and also between Android Location, map
 * LatLng and MtLocation values. Every method is static and keeps no state, and most of them return
 * null when given null. Each builds a new target object field by field. The larger routines chain
 * helpers: convertFromTBTNaviPath calls convertKink, convertProp, convertLineName and the
 * end-guide and waypoint converters, and convertFromTBTNaviInfo calls getCameraInfoList, which
 * copies, filters and then measures cameras. Each method except tbt2sdkMeetTime first asks
 * PatchProxy whether to hand the call off, and if so returns the handed-off result without running
 * its own body.
 */
package com.meituan.sankuai.navisdk.utils;

import android.location.Location;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.map.navi.naviengine.model.BikeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CarInfo;
import com.meituan.sankuai.map.navi.naviengine.model.CrossGuideInfo;
import com.meituan.sankuai.map.navi.naviengine.model.DirectionInfo;
import com.meituan.sankuai.map.navi.naviengine.model.EndGuide;
import com.meituan.sankuai.map.navi.naviengine.model.EntranceAndExitInfo;
import com.meituan.sankuai.map.navi.naviengine.model.GuidanceInfo;
import com.meituan.sankuai.map.navi.naviengine.model.JoinAction;
import com.meituan.sankuai.map.navi.naviengine.model.LinkTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocParaRoadsInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocTypeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviSingleLaneInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviWayPoint;
import com.meituan.sankuai.map.navi.naviengine.model.WayPointInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviEndGuide;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviParallelRoadStatus;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.TrafficCongestionInfo;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.MtJoinAction;
import com.meituan.sankuai.navisdk.tbt.model.NaviCameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLaneInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviLink;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkKind;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkName;
import com.meituan.sankuai.navisdk.tbt.model.NaviLinkProp;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoutePlanResult;
import com.meituan.sankuai.navisdk.tbt.model.NaviStep;
import com.meituan.sankuai.navisdk.tbt.model.NaviTts;
import com.meituan.sankuai.navisdk.tbt.model.Range;
import com.meituan.sankuai.navisdk.tbt.model.ServiceAreaInfo;
import com.meituan.sankuai.navisdk.tbt.model.SingleCameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.TrafficInfo;
import com.meituan.sankuai.navisdk.tbt.model.constant.DirectionType;
import com.meituan.sankuai.navisdk.tbt.model.constant.NaviRouteMode;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility holder with static members only; nothing here is instantiated or keeps per-call state
 * apart from the shared changeQuickRedirect hook.
 */
public class ConvertUtils {
    /**
     * Passed to the PatchProxy check at the top of each method except tbt2sdkMeetTime; none of the
     * method bodies here read or write it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds an SDK NaviLocation from an engine LocationInfo; sdk2TbtNaviLocation performs the
     * reverse mapping over the same fields.
     */
    public static NaviLocation tbt2SdkNaviLocation(LocationInfo locationInfo) {
        // When PatchProxy.isSupport returns true, the call is passed to PatchProxy.accessDispatch
        // and that result is returned, so the rest of the method does not run; every guard below
        // follows the same pattern.
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, changeQuickRedirect,
        true, "39291b31cbd0a81abc67621699050542", 4611686018427387904L)) {
            return (NaviLocation) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, changeQuickRedirect,
            true, "39291b31cbd0a81abc67621699050542");
        }
        // NaviLocation is constructed from latitude and longitude, so without a NaviLatLng there
        // is nothing to build and the whole result is null rather than a half-filled object.
        if (locationInfo == null || locationInfo.getNaviLatLng() == null) {
            return null;
        }
        NaviLocation res = new NaviLocation(locationInfo.getNaviLatLng().getLatitude(), locationInfo.getNaviLatLng().getLongitude());
        res.speed = locationInfo.getSpeed();
        res.accuracy = locationInfo.getAccuracy();
        res.bearing = locationInfo.getBearing();
        res.altitude = locationInfo.getAltitude();
        res.time = locationInfo.getTime();
        // The nested location-type info goes through tbt2SdkLocTypeInfo, so a null LocTypeInfo
        // leaves locTypeInfo null without failing the outer conversion.
        res.locTypeInfo = tbt2SdkLocTypeInfo(locationInfo.getLocTypeInfo());
        res.gpsQuality = locationInfo.getGpsQuality();
        return res;
    }

    /**
     * Copies the four location-type values (locType, isMock, isDr, mockType) in the same order
     * into a new SDK object; null in gives null out.
     */
    public static NaviLocTypeInfo tbt2SdkLocTypeInfo(LocTypeInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, changeQuickRedirect,
        true, "f05da6296a1a7a24136a44dfc286c65b", 4611686018427387904L)) {
            return (NaviLocTypeInfo) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, changeQuickRedirect,
            true, "f05da6296a1a7a24136a44dfc286c65b");

        }
        if (locationInfo == null) {
            return null;
        }
        NaviLocTypeInfo naviLocTypeInfo = new NaviLocTypeInfo(
                locationInfo.getLocType(), locationInfo.getIsMock(),
                locationInfo.getIsDr(), locationInfo.getMockType());
        return naviLocTypeInfo;
    }

    /**
     * Mirror of tbt2SdkLocTypeInfo that rebuilds the engine LocTypeInfo from the SDK one;
     * sdk2TbtNaviLocation uses it for the nested type info.
     */
    public static LocTypeInfo sdk2TbtLocTypeInfo(NaviLocTypeInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, changeQuickRedirect,
        true, "7a07ab503222378cfbba0d2b3d344f89", 4611686018427387904L)) {
            return (LocTypeInfo) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, changeQuickRedirect,
            true, "7a07ab503222378cfbba0d2b3d344f89");
        }
        if (locationInfo == null) {
            return null;
        }
        LocTypeInfo naviLocTypeInfo = new LocTypeInfo(
                locationInfo.getLocType(), locationInfo.getIsMock(),
                locationInfo.getIsDr(), locationInfo.getMockType());
        return naviLocTypeInfo;
    }

    /**
     * Flattens the per-link traffic segments of every link into one ordered TrafficInfo array,
     * then fills in each segment's distance to the end of the route.
     */
    public static TrafficInfo[] tbt2SdkTrafficInfos(LinkTrafficInfo[] linkTrafficInfo) {
        if (PatchProxy.isSupport(new Object[]{linkTrafficInfo}, null, changeQuickRedirect,
        true, "9f3d1ab29fedc4fe7fba7c6383837068", 4611686018427387904L)) {
            return (TrafficInfo[]) PatchProxy.accessDispatch(new Object[]{linkTrafficInfo}, null, changeQuickRedirect,
            true, "9f3d1ab29fedc4fe7fba7c6383837068");
        }
        // A null or zero-length input yields null rather than an empty array, so callers must
        // handle null.
        if (null == linkTrafficInfo || linkTrafficInfo.length == 0) {
            return null;
        }
        List<TrafficInfo> trafficInfos = new ArrayList<>();
        for (int i = 0; i < linkTrafficInfo.length; ++i) {
            // Null links are skipped, so their segments simply do not appear and the remaining
            // segments keep their relative order.
            if (linkTrafficInfo[i] != null) {
                com.meituan.sankuai.map.navi.naviengine.model.TrafficInfo[] infos = linkTrafficInfo[i].getTrafficInfos();
                // Segments are appended link by link and then in each link's own order, which is
                // the order the distance-to-end pass below relies on.
                for (int j = 0; j < infos.length; ++j) {
                    // Each engine segment's integer status becomes a colour via getNaviType;
                    // distance and pass time are copied unchanged.
                    trafficInfos.add(
                            new TrafficInfo(infos[j].getDistance(), infos[j].getPassTime(),
                                    getNaviType(infos[j].getStatus()))
                    );
                }
            }
        }
        // This must run after the whole list is built, because each segment's distance to the end
        // is summed from the segments that follow it.
        trafficInfos = calcTrafficItemToEndDistance(trafficInfos);
        return trafficInfos.toArray(new TrafficInfo[0]);
    }

    /**
     * 计算TrafficItem 到目的地的距离
     *
     * @param trafficInfoList
     */
    private static List<TrafficInfo> calcTrafficItemToEndDistance(List<TrafficInfo> trafficInfoList) {
        if (PatchProxy.isSupport(new Object[]{trafficInfoList}, null, changeQuickRedirect,
        true, "de8c7c7ebc137c4a2bdb2394789cbbe5", 4611686018427387904L)) {
            return (List<TrafficInfo>) PatchProxy.accessDispatch(new Object[]{trafficInfoList}, null, changeQuickRedirect,
            true, "de8c7c7ebc137c4a2bdb2394789cbbe5");

        }
        //默认排好序， 这里从后往前遍历, 累积计算
        for (int i = ListUtils.getCount(trafficInfoList) - 2; i >= 0; i--) {
            // The list is walked from its second-to-last item back to the first, so each item
            // reads a successor whose distanceToEnd was already set; with fewer than two items the
            // body never runs.
            TrafficInfo cur = ListUtils.getItem(trafficInfoList, i);
            TrafficInfo next = ListUtils.getItem(trafficInfoList, i + 1);
            // A null neighbour breaks the chain only at that step; the item before it then reads
            // whatever value the null's neighbour leaves, and items further back continue from
            // there.
            if (cur == null || next == null) {
                continue;
            }
            // Example with distances 100, 200, 300 and the last item's distanceToEnd at 0: the
            // middle item gets 0 + 300 = 300 and the first gets 300 + 200 = 500; the last item's
            // own value is left as constructed.
            cur.setDistanceToEnd(next.getDistanceToEnd() + next.distance);
        }
        return trafficInfoList;
    }

    /**
     * Maps the engine's integer traffic status to a road-condition colour.
     */
    public static NaviRoadConditionType getNaviType(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect,
        true, "27fa1bede6ad98930010e867766a044e", 4611686018427387904L)) {
            return (NaviRoadConditionType) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect,
            true, "27fa1bede6ad98930010e867766a044e");


        }
        // Statuses 0 to 4 map to BLUE, GREEN, YELLOW, RED and PURPLE in turn; any other value,
        // such as -1 or 7, also falls back to BLUE, the same as 0.
        switch (status) {
            case 0:
                return NaviRoadConditionType.BLUE;
            case 1:
                return NaviRoadConditionType.GREEN;
            case 2:
                return NaviRoadConditionType.YELLOW;
            case 3:
                return NaviRoadConditionType.RED;
            case 4:
                return NaviRoadConditionType.PURPLE;
            default:
                return NaviRoadConditionType.BLUE;
        }
    }

    /**
     * Converts a whole array of engine lane codes with the one-argument overload, keeping
     * positions; null or empty input returns null.
     */
    public static int[] tbt2SdkLaneType(int[] tbtLaneType) {
        if (PatchProxy.isSupport(new Object[]{tbtLaneType}, null, changeQuickRedirect,
        true, "6f1385c4dcb9c1b10045a571cb3a2089", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(new Object[]{tbtLaneType}, null, changeQuickRedirect,
            true, "6f1385c4dcb9c1b10045a571cb3a2089");
        }
        if (tbtLaneType == null || tbtLaneType.length == 0) {
            return null;
        }
        int[] naviLaneType = new int[tbtLaneType.length];
        int k = 0;
        for (int item : tbtLaneType) {
            // The one-argument overload passes no meet time, so code 16 always maps to 6 here and
            // never to 0.
            naviLaneType[k++] = tbt2SdkLaneType(item);
        }
        return naviLaneType;
    }

    /**
     * Convenience overload that converts a lane code with no meet-time information.
     */
    public static int tbt2SdkLaneType(int laneType) {
        if (PatchProxy.isSupport(new Object[]{laneType}, null, changeQuickRedirect,
        true, "275fb892b4105db64ef0c9dd7d69c444", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{laneType}, null, changeQuickRedirect,
            true, "275fb892b4105db64ef0c9dd7d69c444");

        }
        return tbt2SdkLaneType(laneType, null);
    }

    /**
     * Translates one engine lane code into the SDK lane code through a fixed lookup table; meeTime
     * only affects code 16.
     */
    public static int tbt2SdkLaneType(int laneType, Integer meeTime) {
        if (PatchProxy.isSupport(new Object[]{laneType, meeTime}, null, changeQuickRedirect,
        true, "5ab3ecec77de103b832851b4bdda4261", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{laneType, meeTime}, null, changeQuickRedirect,
            true, "5ab3ecec77de103b832851b4bdda4261");
        }
        // Codes not listed, for example 15 or 17, fall to the default and return 0, which
        // convertFromTBTLaneInfo treats as an invalid background lane.
        switch (laneType) {
            case 1:
                return 1;  //掉头
            case 2:
                return 4;  //直行加调头
            case 3:
                return 22; //直行加调头加左转
            case 4:
                return 2;  //直行
            case 5:
                return 20; //右转加直行
            case 6:
                return 24; //右转加直行加窄掉头
            case 7:
                return 41; //特别右转加右转
            case 8:
                return 3;  //左转
            case 9:
                return 21; //左转加掉头
            case 10:
                return 26; //左转加直行加宽掉头
            case 11:
                return 42; //特别左转加左转
            case 12:
                return 28; //直行加左转加右转
            case 13:
                return 40; //特别右转加直行
            case 14:
                return 43; //直行加特殊左转
            case 16:
                // 类型 10000
                if (meeTime != null && meeTime == 2) {
                    return 0;
                }
                return 6;  //右转
            case 21:
                return 255; //左转加直转车道信息不足
            case 32:
                return 7;  //直转加右转
            case 64:
                return 5;  //右转加掉头
            case 65:
                return 23; //右转加掉头加直行
            case 68:
                return 25; //右转加掉头加宽掉头
            case 69:
                return 44; //右转加掉头加特殊左转
            case 72:
                return 27; //右转加掉头加直行加宽掉头
            case 73:
                return 45; //右转加掉头加特殊右转
            case 76:
                return 46; //右转加特殊右转
            case 128:
                return 8;  //左转加调头
            case 256:
                return 9;  //左转加直行
            case 1024:
                return 10; //直行加宽调头
            default:
                return 0;  //无车道
        }
    }


    /**
     * Copies a guidance item into a NaviTts (text, level, interrupt flag, ring type and id);
     * returns null when there is no guidance item.
     */
    @Nullable
    public static NaviTts tbt2SdkNaviTts(GuidanceInfo simpleItem) {
        if (PatchProxy.isSupport(new Object[]{simpleItem}, null, changeQuickRedirect,
        true, "11ede5e1d37ea6a91927ef29e58e26f9", 4611686018427387904L)) {
            return (NaviTts) PatchProxy.accessDispatch(new Object[]{simpleItem}, null, changeQuickRedirect,
            true, "11ede5e1d37ea6a91927ef29e58e26f9");

        }
        if (simpleItem == null) {
            return null;
        }
        NaviTts naviTts = new NaviTts();
        naviTts.text = simpleItem.getGuidanceText();
        naviTts.level = simpleItem.getGuidanceLevel();
        naviTts.interrupt = simpleItem.isBreakOther();
        naviTts.ringType = simpleItem.getRingType();
        naviTts.id = simpleItem.getGuidanceId();
        return naviTts;
    }

    /**
     * Builds the SDK NaviInfo for one guidance update, copying scalar fields directly and
     * converting the optional nested objects; curPath supplies the camera list used for the
     * upcoming-camera calculation.
     */
    public static NaviInfo convertFromTBTNaviInfo(com.meituan.sankuai.map.navi.naviengine.model.NaviInfo naviInfo, NaviPath curPath) {
        if (PatchProxy.isSupport(new Object[]{naviInfo, curPath}, null, changeQuickRedirect,
        true, "14357d5e3829c00ca974bf95ae4b7df5", 4611686018427387904L)) {
            return (NaviInfo) PatchProxy.accessDispatch(new Object[]{naviInfo, curPath}, null, changeQuickRedirect,
            true, "14357d5e3829c00ca974bf95ae4b7df5");
        }
        // The scalar fields are copied one to one; the nested objects handled below stay null when
        // the engine provides none.
        NaviInfo info = new NaviInfo();
        info.bearing = naviInfo.getBearing();
        info.coordIndex = naviInfo.getCoorIndex();
        info.currentRoadName = naviInfo.getCurrentRoadName();
        info.distance2End = naviInfo.getDistance2End();
        info.distance2Turn = naviInfo.getDistance2Turn();
        info.iconType = naviInfo.getIconType();
        info.linkIndex = naviInfo.getLinkIndex();
        info.nextRoadName = naviInfo.getNextRoadName();
        info.nextRoadAction = naviInfo.getNextRoadAction();
        info.remainTrafficLight = naviInfo.getRemainTrafficLight();
        info.stepIndex = naviInfo.getStepIndex();
        info.time2End = naviInfo.getTime2End();
        info.time2Turn = naviInfo.getTime2Turn();
        info.turnAction = naviInfo.getTurnAction();
        info.turnType = naviInfo.getTurnType();

        JoinAction joinAction = naviInfo.getJoinAction();
        // MtJoinAction wraps the engine JoinAction; a missing action leaves mtJoinAction null.
        info.mtJoinAction = (joinAction == null) ? null : new MtJoinAction(joinAction);

        // lat and lng are set only when a location is present, otherwise they keep the NaviInfo
        // defaults.
        if (naviInfo.getLocationLatLng() != null) {
            info.lat = naviInfo.getLocationLatLng().getLatitude();
            info.lng = naviInfo.getLocationLatLng().getLongitude();
        }

        DirectionInfo directionInfo = naviInfo.getDirectionInfo();
        // The engine DirectionInfo is wrapped in the tbt.model DirectionInfo of the same name, or
        // left null.
        info.directionInfo = (directionInfo == null) ? null : new com.meituan.sankuai.navisdk.tbt.model.DirectionInfo(directionInfo);

        if (naviInfo.getCameraInfo() != null) {
            // Only the camera index and distance to it are carried over into NaviCameraInfo; the
            // excluded-camera map is used separately by getCameraInfoList.
            info.cameraInfo = new NaviCameraInfo(naviInfo.getCameraInfo().getCameraIndex(), naviInfo.getCameraInfo().getDistToCamera());
        }

        EntranceAndExitInfo entranceAndExitInfo = naviInfo.getEntranceAndExitInfo();
        if (entranceAndExitInfo != null) {
            // Only the entrance and exit coordinate indexes are copied.
            info.entranceAndExitInfo = new com.meituan.sankuai.navisdk.tbt.model.EntranceAndExitInfo(entranceAndExitInfo.getEntranceCoordIndex(), entranceAndExitInfo.getExitCoordIndex());
        }

        WayPointInfo[] wayPointInfos = naviInfo.getWayPointInfos();
        if(wayPointInfos != null){
            // The output array has the same length as the input, and a null entry stays null at
            // the same position so indexes line up with the engine array.
            info.wayPointInfos = new com.meituan.sankuai.navisdk.tbt.model.WayPointInfo[wayPointInfos.length];
            for (int i = 0; i < wayPointInfos.length; i++) {
                WayPointInfo x = wayPointInfos[i];
                info.wayPointInfos[i] = (x == null) ? null : new com.meituan.sankuai.navisdk.tbt.model.WayPointInfo(x);
            }
        }

        // The speed limit shown in the SDK is the camera limit speed reported by the engine.
        info.speedLimit = naviInfo.getCameraLimitSpeed();

        // Computed last because it needs both this update's camera position and the path's full
        // camera list; it may be null, for instance when curPath is null.
        info.cameraInfoList = getCameraInfoList(naviInfo, curPath);
        return info;
    }

    /**
     * Returns the cameras still ahead on the path: it copies the path's camera list, drops groups
     * already passed, removes cameras listed as excluded, and then sets each remaining group's
     * distance.
     */
    private static List<CameraInfo> getCameraInfoList(com.meituan.sankuai.map.navi.naviengine.model.NaviInfo naviInfo, NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{naviInfo, naviPath}, null, changeQuickRedirect,
        true, "07f9e169d7240be127c419db989e5ed1", 4611686018427387904L)) {
            return (List<CameraInfo>) PatchProxy.accessDispatch(new Object[]{naviInfo, naviPath}, null, changeQuickRedirect,
            true, "07f9e169d7240be127c419db989e5ed1");
        }
        // Without either input there is no current position or list to filter, so the result is
        // null rather than an empty list.
        if (naviInfo == null || naviPath == null) {
            return null;
        }

        // Filtering works on the list built by copyCamera, which is a new list, so removing groups
        // here does not shrink the path's own camera list.
        List<CameraInfo> result = copyCamera(naviPath.getCameraInfoList());
        if (result == null) {
            return null;
        }

        com.meituan.sankuai.map.navi.naviengine.model.NaviCameraInfo naviCameraInfo = naviInfo.getCameraInfo();
        // A missing camera position means nothing can be filtered, so the result is null even
        // though the copy exists.
        if (naviCameraInfo == null) {
            return null;
        }

        // 获取屏蔽摄像头的索引
        HashMap<Integer, Integer[]> excludeCameraIndex = naviCameraInfo.getExcludeCameraIndex();

        // The loop runs backwards so removing index i never shifts the indexes still to be
        // visited.
        for (int i = result.size() - 1; i >= 0; i--) {
            // Groups before the current camera index are dropped; an index of -1 means no camera
            // was found and drops every group. Example: with five groups and cameraIndex 2, groups
            // 4 and 3 are kept or filtered, 1 and 0 are removed, leaving the former groups 2, 3
            // and 4.
            if (i < naviCameraInfo.getCameraIndex() || naviCameraInfo.getCameraIndex() == -1) {
                // 注意：未找到 cameraIndex == -1
                ListUtils.remove(result, i);
                continue;
            }

            // The exclude map is keyed by group index and holds the positions of single cameras to
            // hide inside that group; a null map means nothing is excluded.
            Integer[] exclude = excludeCameraIndex == null ? null : excludeCameraIndex.get(i);
            if (!ListUtils.isEmpty(exclude)) {
                CameraInfo item = ListUtils.getItem(result, i);
                if (item == null || item.cameraInfos == null) {
                    // 可能变成空了。
                    continue;
                }
                // Single cameras are also removed back to front so the excluded positions still
                // refer to the original order. Example: excluding positions 0 and 2 from three
                // cameras leaves only the camera at position 1.
                for (int j = ListUtils.getCount(item.cameraInfos) - 1; j >= 0; j--) {
                    if (ListUtils.contains(exclude, j)) {
                        ListUtils.remove(item.cameraInfos, j);
                    }
                }
                // A group whose cameras were all excluded is removed entirely; since it sits at i
                // and later indexes were already handled, earlier positions are unaffected.
                if (ListUtils.isEmpty(item.cameraInfos)) {
                    ListUtils.remove(result, i);
                }
            }
        }

        // Distances are filled only after filtering, so removed groups are never measured.
        fillCameraDistance(result, naviCameraInfo, naviPath);
        return result;
    }

    /**
     * Sets each remaining group's cameraDistance as the distance to the current camera plus the
     * path distance from the current camera's point to that group's point.
     */
    private static void fillCameraDistance(@NotNull List<CameraInfo> result, @NotNull com.meituan.sankuai.map.navi.naviengine.model.NaviCameraInfo naviCameraInfo, @NotNull NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{result, naviCameraInfo, naviPath}, null, changeQuickRedirect,
        true, "ed6d5921162f7dcfd8cc7357f73b54a7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, naviCameraInfo, naviPath}, null, changeQuickRedirect,
            true, "ed6d5921162f7dcfd8cc7357f73b54a7");
            return;
        }
        int cameraIndex = naviCameraInfo.getCameraIndex();
        // The anchor comes from the path's own list at the engine's camera index, not from the
        // filtered result; if that index does not resolve to a group, no distances are set.
        CameraInfo cameraInfo = ListUtils.getItem(naviPath.getCameraInfoList(), cameraIndex);
        if (cameraInfo == null) {
            return;
        }
        int distToCamera = naviCameraInfo.getDistToCamera();
        // firstIndex is the shape-point index of the current camera, the start of every path
        // distance measured below.
        int firstIndex = cameraInfo.pointIndex;
        CameraInfo item;
        for (int i = 0; i < ListUtils.getCount(result); i++) {
            item = ListUtils.getItem(result, i);
            if (item != null) {
                // Example: distToCamera 120 and a path distance of 800 between the anchor point
                // and a group's point give that group a cameraDistance of 920.
                item.cameraDistance = distToCamera + naviPath.getPathDistanceBetweenIndex(firstIndex, item.pointIndex);
            }
        }
    }

    /**
     * Builds a new list holding deepClone results of the non-null groups, so later filtering can
     * remove entries without touching the source list.
     */
    private static List<CameraInfo> copyCamera(List<CameraInfo> cameraInfoList) {
        if (PatchProxy.isSupport(new Object[]{cameraInfoList}, null, changeQuickRedirect,
        true, "e8159b6777c71b6d8d5da185ddb267e5", 4611686018427387904L)) {
            return (List<CameraInfo>) PatchProxy.accessDispatch(new Object[]{cameraInfoList}, null, changeQuickRedirect,
            true, "e8159b6777c71b6d8d5da185ddb267e5");
        }
        if (cameraInfoList == null) {
            return null;
        }
        // Null groups are skipped, so the output can be shorter than the input; null input gives
        // null, not an empty list.
        List<CameraInfo> out = new ArrayList<>();
        for (int i = 0; i < ListUtils.getCount(cameraInfoList); i++) {
            CameraInfo cameraInfo = ListUtils.getItem(cameraInfoList, i);
            if (cameraInfo != null) {
                out.add(cameraInfo.deepClone());
            }
        }
        return out;
    }

    /**
     * Converts engine lane guidance into SDK NaviLaneInfo, translating each lane's background and
     * recommended codes; returns null when the input is null or any lane has an unknown
     * background.
     */
    public static NaviLaneInfo convertFromTBTLaneInfo(com.meituan.sankuai.map.navi.naviengine.model.NaviLaneInfo tbtLaneInfo) {
        if (PatchProxy.isSupport(new Object[]{tbtLaneInfo}, null, changeQuickRedirect,
        true, "f3e5c6c8f9e04ea7a8389ca24ebafcb9", 4611686018427387904L)) {
            return (NaviLaneInfo) PatchProxy.accessDispatch(new Object[]{tbtLaneInfo}, null, changeQuickRedirect,
            true, "f3e5c6c8f9e04ea7a8389ca24ebafcb9");
        }
        if (tbtLaneInfo == null) {
            return null;
        }
        NaviLaneInfo laneInfo = new NaviLaneInfo();
        laneInfo.setLaneID(tbtLaneInfo.getLaneID());
        laneInfo.setLeftRoadWay(tbtLaneInfo.getLeftRoadWay());
        laneInfo.setRightRoadWay(tbtLaneInfo.getRightRoadWay());
        // A null lane array leaves the SDK lane array unset, while the lane id and road-way values
        // are still copied.
        NaviSingleLaneInfo[] singleLaneInfo = tbtLaneInfo.getNaviSingleLaneInfos();
        if (singleLaneInfo != null) {
            com.meituan.sankuai.navisdk.tbt.model.NaviSingleLaneInfo[] infos = new com.meituan.sankuai.navisdk.tbt.model.NaviSingleLaneInfo[singleLaneInfo.length];
            for (int i = 0; i < singleLaneInfo.length; i++) {
                NaviSingleLaneInfo item = singleLaneInfo[i];
                if (item != null) {
                    // The meet time is converted first because it controls how the recommended
                    // code 16 is translated.
                    int meetTime = tbt2sdkMeetTime(item.getMeetTime());
                    int background = tbt2SdkLaneType(item.getBackground());
                    // Only the recommended lane uses the meet time; the background above uses the
                    // one-argument overload, so background code 16 always maps to 6.
                    int recommend = tbt2SdkLaneType(item.getRecommended(), meetTime);
                    // A background of 0 means the engine code was not in the lookup table; the
                    // whole conversion then returns null, discarding lanes already converted.
                    if (background == 0) {
                        // 底图车道为0 非法
                        return null;
                    }
                    // The last argument is true for any suggest value other than 21. Null lanes
                    // leave a null slot at the same position.
                    infos[i] = new com.meituan.sankuai.navisdk.tbt.model.NaviSingleLaneInfo(background, recommend,
                            meetTime, item.getSuggest() != 21); //todo 解析suggest
                }
            }

            laneInfo.setNaviSingleLaneInfos(infos);
        }
        return laneInfo;
    }

    /**
     * Maps the engine meet-time value: 1 and 2 pass through unchanged, while 0 and every other
     * value become 0.
     */
    public static int tbt2sdkMeetTime(int tbtLaneType) {
        switch (tbtLaneType) {
            case 1:
                //导航
                return 1;
            case 2:
                //巡航
                return 2;
            case 0:  // 注意额外处理
            default:
                //未参与导航也未巡航
                return 0;
        }
    }

    /**
     * Converts each engine route into an SDK NaviPath; all paths share one NaviRoutePlanResult
     * whose path list is the very list returned, so each path can reach its siblings through
     * routePlanResult.
     */
    public static List<NaviPath> convertFromTBTNaviPath(com.meituan.sankuai.map.navi.naviengine.model.NaviPath[] original) {
        if (PatchProxy.isSupport(new Object[]{original}, null, changeQuickRedirect,
        true, "5a9ae08a34462e255d62e1bf7baacaf9", 4611686018427387904L)) {
            return (List<NaviPath>) PatchProxy.accessDispatch(new Object[]{original}, null, changeQuickRedirect,
            true, "5a9ae08a34462e255d62e1bf7baacaf9");
        }
        // A null or empty array gives null rather than an empty list.
        if (original == null || original.length <= 0) {
            return null;
        }
        NaviRoutePlanResult routePlanResult = new NaviRoutePlanResult();
        List<NaviPath> mainPaths = new ArrayList<>();
        // The list is attached before it is filled, so paths added below are visible through
        // routePlanResult as well.
        routePlanResult.setPaths(mainPaths);
        for (int i = 0; i < original.length; i++) {
            com.meituan.sankuai.map.navi.naviengine.model.NaviPath item = original[i];
            // Null routes are skipped, so the returned list can be shorter than the input and
            // positions may shift.
            if (item == null) {
                continue;
            }
            // The request id is taken only from the route at position 0; if that route is null,
            // the shared result never gets basic info.
            if (i == 0) {
                NaviRoutePlanResult.BasicInfo basicInfo = new NaviRoutePlanResult.BasicInfo();
                basicInfo.setRequestId(item.getRequestId());
                routePlanResult.setBasicInfo(basicInfo);
            }
            NaviPath naviPath = new NaviPath();
            naviPath.routePlanResult = routePlanResult;
            // Each shape point is wrapped in a new NaviPoint; this same array later serves as both
            // points and shapePoints and is used to resolve waypoint positions.
            NaviPoint[] points = new NaviPoint[item.getPoints().length];
            for (int j = 0; j < item.getPoints().length; j++) {
                points[j] = new NaviPoint(item.getPoints()[j]);
            }

            //普通转换
            NaviStep[] naviSteps = new NaviStep[item.getSteps().length];
            // Steps are copied field by field, keeping the engine's order so step indexes stay
            // valid.
            for (int j = 0; j < item.getSteps().length; j++) {
                com.meituan.sankuai.map.navi.naviengine.model.NaviStep step = item.getSteps()[j];
                naviSteps[j] = new NaviStep();
                naviSteps[j].currentRoadName = step.getCurrentRoadName();
                naviSteps[j].description = step.getDescription();
                naviSteps[j].iconType = step.getIconType();
                naviSteps[j].linkIndex = step.getLinkIndex();
                naviSteps[j].linkSize = step.getLinkSize();
                naviSteps[j].nextRoadName = step.getNextRoadName();
                naviSteps[j].pointIndex = step.getPointIndex();
                naviSteps[j].pointSize = step.getPointSize();
                naviSteps[j].turnType = step.getTurnType();
                naviSteps[j].turnAction = step.getTurnAction();
            }

            //普通转换
            NaviLink[] naviLinks = new NaviLink[item.getLinks().length];
            // Links are copied field by field; kinds, props and names are converted by the helpers
            // below.
            for (int j = 0; j < item.getLinks().length; j++) {
                com.meituan.sankuai.map.navi.naviengine.model.NaviLink link = item.getLinks()[j];
                naviLinks[j] = new NaviLink();
                naviLinks[j].direction = link.getDirection();
                naviLinks[j].pointIndex = link.getPointIndex();
                naviLinks[j].pointSize = link.getPointSize();
                // lastPointIndex is the inclusive end of the link's shape range. Example:
                // pointIndex 10 with pointSize 5 gives 14.
                naviLinks[j].lastPointIndex = link.getPointIndex() + link.getPointSize() - 1;
                naviLinks[j].kinds = convertKink(link.getKinds());
                naviLinks[j].props = convertProp(link.getProps());
                naviLinks[j].linkLength = link.getLinkLength();
                naviLinks[j].speedLimit = link.getSpeedLimit();
                naviLinks[j].linkNames = convertLineName(link.getLinkNames());
                naviLinks[j].trafficLight = link.isTrafficLight();
                naviLinks[j].linkId = link.getLinkId();
            }

            //普通转换
            ServiceAreaInfo[] serviceAreaInfos = new ServiceAreaInfo[item.getServiceArea().length];
            // Service areas keep their order and carry type, name, distance, position and
            // shape-point index.
            for (int j = 0; j < item.getServiceArea().length; j++) {
                com.meituan.sankuai.map.navi.naviengine.model.ServiceAreaInfo serviceAreaInfo = item.getServiceArea()[j];
                serviceAreaInfos[j] = new ServiceAreaInfo();
                serviceAreaInfos[j].type = serviceAreaInfo.getServerAreaType();
                serviceAreaInfos[j].name = serviceAreaInfo.getName();
                serviceAreaInfos[j].distance2Service = serviceAreaInfo.getDistanceToService();
                serviceAreaInfos[j].lng = serviceAreaInfo.getNaviLatLng().getLongitude();
                serviceAreaInfos[j].lat = serviceAreaInfo.getNaviLatLng().getLatitude();
                serviceAreaInfos[j].pointIndex = serviceAreaInfo.getPointIndex();
            }
            List<CameraInfo> cameraInfoList = new ArrayList<>();
            // Each engine camera group becomes a CameraInfo holding its single cameras, with the
            // group's point and link index kept for later distance and filtering work.
            for (int k = 0; k < item.getCameraInfos().length; k++) {
                com.meituan.sankuai.map.navi.naviengine.model.CameraInfo info = item.getCameraInfos()[k];

                ArrayList<SingleCameraInfo> singleCameraInfoArrayList = new ArrayList<>();
                com.meituan.sankuai.map.navi.naviengine.model.SingleCameraInfo[] list = info.getCameraInfos();
                for (com.meituan.sankuai.map.navi.naviengine.model.SingleCameraInfo singleCameraInfo : list) {
                    // When the group's point index lies inside the shape, each single camera's
                    // position is overwritten on the engine object with that shape point before it
                    // is read; otherwise the camera keeps its own position.
                    if (item.getPoints().length > info.getPointIndex()) {
                        singleCameraInfo.setNaviLatLng(item.getPoints()[info.getPointIndex()]);
                    }
                    SingleCameraInfo cameraInfo = new SingleCameraInfo(
                            singleCameraInfo.getCameraType(), singleCameraInfo.getSpeedLimit(),
                            singleCameraInfo.getNaviLatLng().getLongitude(), singleCameraInfo.getNaviLatLng().getLatitude(),
                            singleCameraInfo.getFrontDistBlowUp(), singleCameraInfo.getFrontDistShowRed(),
                            singleCameraInfo.getPriority(), singleCameraInfo.getIsShow());
                    singleCameraInfoArrayList.add(cameraInfo);
                }
                // The group is added even when it holds no single cameras, so group positions
                // match the engine array.
                CameraInfo info1 = new CameraInfo(info.getPointIndex(), info.getLinkIndex(),
                        singleCameraInfoArrayList);
                cameraInfoList.add(info1);
            }

            // Start and end are rebuilt as NaviRouteNode from the location, name and POI id of the
            // engine points.
            com.meituan.sankuai.map.navi.naviengine.model.NaviPoint tbtStartPoint = item.getStartPoint();
            NaviRouteNode startPoint = new NaviRouteNode(tbtStartPoint.getLocPoint().getLatitude(),
                    tbtStartPoint.getLocPoint().getLongitude(),
                    tbtStartPoint.getPointName());
            startPoint.setPointId(tbtStartPoint.getPoiId());

            com.meituan.sankuai.map.navi.naviengine.model.NaviPoint tbtEndPoint = item.getEndPoint();
            NaviRouteNode endPoint = new NaviRouteNode(tbtEndPoint.getLocPoint().getLatitude(),
                    tbtEndPoint.getLocPoint().getLongitude(),
                    tbtEndPoint.getPointName());
            endPoint.setPointId(tbtEndPoint.getPoiId());

            // The destination door is optional; when present its id, coordinate, data version and
            // name are copied, otherwise it stays null.
            com.meituan.sankuai.navisdk.api.inside.model.NaviAoiDoor destAoiDoor = null;
            if (item.getDestAoiDoor() != null) {
                destAoiDoor = new com.meituan.sankuai.navisdk.api.inside.model.NaviAoiDoor(item.getDestAoiDoor().getMid(),
                        new NaviPoint(item.getDestAoiDoor().getCoord()),
                        item.getDestAoiDoor().getDataVersion(),
                        item.getDestAoiDoor().getName());
            }

            // importantPoints stays null when the engine gives no array, while an array holding
            // only nulls gives an empty list.
            List<NaviPoint> importantPoints = null;
            NaviLatLng[] importantTBTPoints = item.getImportantPoints();
            if (importantTBTPoints != null) {
                importantPoints = new ArrayList<NaviPoint>();
                for (NaviLatLng point : importantTBTPoints) {
                    if (point == null) {
                        continue;
                    }
                    importantPoints.add(new NaviPoint(point));
                }
            }

            /*设置主路信息*/
            naviPath.crossCount = item.getCrossCount();
            naviPath.destAoiDoor = destAoiDoor;
            naviPath.importantPoints = importantPoints;
            naviPath.endGuide = convertTbtEndGuideToSdkNaviEndGuide(item.getEndGuide());
            naviPath.pathID = item.getPathID();
            naviPath.priority = item.getPriority();
            naviPath.startPoint = startPoint;
            naviPath.endPoint = endPoint;
            naviPath.links = naviLinks;
            naviPath.mainRoadName = item.getMainRoadName();
            naviPath.odDistance = item.getOdDistance();
            naviPath.pathDistance = item.getPathDistance();
            naviPath.points = points;
            // points and shapePoints refer to the same array, so changing one changes the other.
            naviPath.shapePoints = points;
            naviPath.pathTime = item.getPathTime();
            naviPath.serviceArea = serviceAreaInfos;
            naviPath.steps = naviSteps;
            naviPath.trafficLightSize = item.getTrafficLightSize();
            // Waypoints are resolved against this path's converted shape points, so they must be
            // built after points.
            naviPath.wayPoints = convertTbtWayPointToSdkNaviPoint(item.getWayPoint(), points);
            naviPath.strategyLabel = item.getStrategyLabel();
            naviPath.secondaryLabel = item.getSecondaryLabel();
            naviPath.setCameraInfoList(cameraInfoList);
            naviPath.routeId = item.getRouteId();

            // Paths are added in input order, minus skipped nulls, into the list shared with
            // routePlanResult.
            mainPaths.add(naviPath);
        }
        return mainPaths;
    }

    /**
     * Copies the arrival guide text and floor information into a new NaviEndGuide; null gives
     * null.
     */
    private static NaviEndGuide convertTbtEndGuideToSdkNaviEndGuide(EndGuide guide){
        if (PatchProxy.isSupport(new Object[]{guide}, null, changeQuickRedirect,
                true, "d11365efd33dd19966f34e604e9bd232", 4611686018427387904L)) {
            return (NaviEndGuide) PatchProxy.accessDispatch(new Object[]{guide}, null, changeQuickRedirect,
                    true, "d11365efd33dd19966f34e604e9bd232");
        }
        if (guide == null) {
            return null;
        }
        NaviEndGuide naviEndGuide = new NaviEndGuide();
        naviEndGuide.setEndArriveInfo(guide.getEndGuide());
        naviEndGuide.setEndFloorInfo(guide.getEndFloor());
        return naviEndGuide;
    }


    /**
     * Builds SDK waypoints from the engine list, taking each waypoint's on-route position from the
     * shape points at its point index.
     */
    private static List<com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint> convertTbtWayPointToSdkNaviPoint(NaviWayPoint[] wayPoint, NaviPoint[] shapPoints) {
        if (PatchProxy.isSupport(new Object[]{wayPoint, shapPoints}, null, changeQuickRedirect,
        true, "d411a81d200bbbca87ef8f05ad22ad12", 4611686018427387904L)) {
            return (List<com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint>) PatchProxy.accessDispatch(new Object[]{wayPoint, shapPoints}, null, changeQuickRedirect,
            true, "d411a81d200bbbca87ef8f05ad22ad12");
        }
        // Null input gives null, while an array whose entries are all skipped gives an empty list.
        if (wayPoint == null) {
            return null;
        }

        List<com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint> ret = new ArrayList<>();
        for (int i = 0; i < wayPoint.length; i++) {
            NaviWayPoint item = wayPoint[i];
            if (item == null) {
                continue;
            }
            com.meituan.sankuai.map.navi.naviengine.model.NaviPoint point = item.getNaviPoint();
            // Waypoints without a point or location are skipped, so the output may be shorter and
            // does not keep input positions.
            if (point == null || point.getLocPoint() == null) {
                continue;
            }
            com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint naviWayPoint = new com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint();
            // The on-route position is the shape point at the waypoint's point index, unlike the
            // POI position set on the route node below.
            naviWayPoint.setRouteWayPoint(ListUtils.getItem(shapPoints, item.getPointIndex()).getLatLng());
            naviWayPoint.setWayPointRouteShapeIndex(item.getPointIndex());
            naviWayPoint.setWayPointIndex(item.getWayPointIndex());
            naviWayPoint.setTimeToWayPoint(item.getTimeToWayPoint());
            naviWayPoint.setDistanceToWayPoint(item.getDistanceToWayPoint());

            // The POI node carries the waypoint's own location, name and POI id.
            NaviRouteNode routeNode = new NaviRouteNode(point.getLocPoint().getLatitude(),
                    point.getLocPoint().getLongitude(), point.getPointName());
            routeNode.setPointId(point.getPoiId());
            naviWayPoint.setNaviPoiWayPoint(routeNode);
            ret.add(naviWayPoint);
        }
        return ret;
    }

    /**
     * Copies link kinds into SDK objects, keeping null entries as null at the same index; the
     * range goes into Range.max and Range.min.
     */
    private static NaviLinkKind[] convertKink(com.meituan.sankuai.map.navi.naviengine.model.NaviLinkKind[] original) {
        if (PatchProxy.isSupport(new Object[]{original}, null, changeQuickRedirect,
        true, "59d6c4f6161483b125c97dac6a46640f", 4611686018427387904L)) {
            return (NaviLinkKind[]) PatchProxy.accessDispatch(new Object[]{original}, null, changeQuickRedirect,
            true, "59d6c4f6161483b125c97dac6a46640f");
        }
        if (original == null) {
            return null;
        }
        NaviLinkKind[] result = new NaviLinkKind[original.length];
        for (int i = 0; i < original.length; i++) {
            if (original[i] == null) {
                continue;
            }
            result[i] = new NaviLinkKind();
            result[i].kind = original[i].getKind();
            // A kind without a range leaves the SDK range null.
            if (original[i].getRange() != null) {
                Range range = new Range();
                range.max = original[i].getRange().getMax();
                range.min = original[i].getRange().getMin();
                result[i].range = range;
            }
        }
        return result;
    }

    /**
     * Copies each link property value into an SDK NaviLinkProp at the same index; null entries
     * remain null.
     */
    private static NaviLinkProp[] convertProp(com.meituan.sankuai.map.navi.naviengine.model.NaviLinkProp[] original) {
        if (PatchProxy.isSupport(new Object[]{original}, null, changeQuickRedirect,
        true, "a9d88e1f4cd85239d4871ee9578dd54d", 4611686018427387904L)) {
            return (NaviLinkProp[]) PatchProxy.accessDispatch(new Object[]{original}, null, changeQuickRedirect,
            true, "a9d88e1f4cd85239d4871ee9578dd54d");
        }
        if (original == null) {
            return null;
        }
        NaviLinkProp[] naviLinkProps = new NaviLinkProp[original.length];
        for (int i = 0; i < original.length; i++) {
            com.meituan.sankuai.map.navi.naviengine.model.NaviLinkProp item = original[i];
            if (item == null) {
                continue;
            }
            naviLinkProps[i] = new NaviLinkProp();
            naviLinkProps[i].props = item.getProps();
        }
        return naviLinkProps;
    }

    /**
     * Copies link names at matching indexes; unlike convertKink, the range bounds go into
     * Range.shapeMax and Range.shapeMin.
     */
    private static NaviLinkName[] convertLineName(com.meituan.sankuai.map.navi.naviengine.model.NaviLinkName[] original) {
        if (PatchProxy.isSupport(new Object[]{original}, null, changeQuickRedirect,
        true, "8840107fc0b0d9b324fd091513550bc6", 4611686018427387904L)) {
            return (NaviLinkName[]) PatchProxy.accessDispatch(new Object[]{original}, null, changeQuickRedirect,
            true, "8840107fc0b0d9b324fd091513550bc6");
        }
        if (original == null) {
            return null;
        }
        NaviLinkName[] naviLinkNames = new NaviLinkName[original.length];
        for (int i = 0; i < original.length; i++) {
            if (original[i] == null) {
                continue;
            }
            naviLinkNames[i] = new NaviLinkName();
            naviLinkNames[i].name = original[i].getName();
            // A name without a range leaves the SDK range null.
            if (original[i].getRange() != null) {
                Range range = new Range();
                range.shapeMax = original[i].getRange().getMax();
                range.shapeMin = original[i].getRange().getMin();
                naviLinkNames[i].range = range;
            }
        }
        return naviLinkNames;
    }

    /**
     * Builds an engine LocationInfo from an SDK NaviLocation, the inverse of tbt2SdkNaviLocation
     * over the same fields.
     */
    public static LocationInfo sdk2TbtNaviLocation(NaviLocation tbtLocation) {
        if (PatchProxy.isSupport(new Object[]{tbtLocation}, null, changeQuickRedirect,
        true, "54f955cbcfbc38ac6c94a9d0f428aa70", 4611686018427387904L)) {
            return (LocationInfo) PatchProxy.accessDispatch(new Object[]{tbtLocation}, null, changeQuickRedirect,
            true, "54f955cbcfbc38ac6c94a9d0f428aa70");
        }
        if (tbtLocation == null) {
            return null;
        }
        LocationInfo location = new LocationInfo();
        // The coordinate is always set from the SDK latitude and longitude, since NaviLocation
        // carries them directly.
        location.setNaviLatLng(new NaviLatLng(tbtLocation.latitude, tbtLocation.longitude));
        location.setSpeed(tbtLocation.speed);
        location.setAccuracy(tbtLocation.accuracy);
        location.setBearing(tbtLocation.bearing);
        location.setAltitude(tbtLocation.altitude);
        location.setTime(tbtLocation.time);
        // The nested type info converts through sdk2TbtLocTypeInfo, so null stays null.
        location.setLocTypeInfo(sdk2TbtLocTypeInfo(tbtLocation.getLocTypeInfo()));
        location.setGpsQuality(tbtLocation.gpsQuality);
        return location;
    }

    /**
     * Maps the engine direction code: 1 is ENTRANCE, 2 is EXIT, 6 is DIRECTION, and every other
     * value, such as 3, is UNKNOWN.
     */
    public static DirectionType tbtDirectionType2Sdk(int directionInfo) {
        if (PatchProxy.isSupport(new Object[]{directionInfo}, null, changeQuickRedirect,
        true, "9ec9eb23963cd7ce504da216be714c86", 4611686018427387904L)) {
            return (DirectionType) PatchProxy.accessDispatch(new Object[]{directionInfo}, null, changeQuickRedirect,
            true, "9ec9eb23963cd7ce504da216be714c86");

        }
        switch (directionInfo) {
            case 1:
                return DirectionType.ENTRANCE;
            case 2:
                return DirectionType.EXIT;
            case 6:
                return DirectionType.DIRECTION;
            default:
                return DirectionType.UNKNOWN;
        }
    }

    /**
     * Maps the SDK route mode to the engine's integer: Driving is 1, Walking 2, Riding 3.
     */
    public static int sdk2TbtNaviRouteMode(NaviRouteMode routeMode) {
        if (PatchProxy.isSupport(new Object[]{routeMode}, null, changeQuickRedirect,
        true, "86539845e9efd92219ac9a7edda56204", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{routeMode}, null, changeQuickRedirect,
            true, "86539845e9efd92219ac9a7edda56204");
        }
        // default is listed with Driving, so any other enum constant also gives 1; a null mode is
        // not checked here, and switching on a null enum throws NullPointerException.
        switch (routeMode) {
            default:
            case Driving:
                return 1;
            case Walking:
                return 2;
            case Riding:
                return 3;
        }
    }

    /**
     * Builds an engine NaviPoint from an SDK route node, carrying position, name, POI id, start
     * angle, time, speed, accuracy and origin type.
     */
    public static com.meituan.sankuai.map.navi.naviengine.model.NaviPoint naviPointSdkToTbt(NaviRouteNode navi) {
        if (PatchProxy.isSupport(new Object[]{navi}, null, changeQuickRedirect,
        true, "e12f7513baf969adb211018a77b8d7fa", 4611686018427387904L)) {
            return (com.meituan.sankuai.map.navi.naviengine.model.NaviPoint) PatchProxy.accessDispatch(new Object[]{navi}, null, changeQuickRedirect,
            true, "e12f7513baf969adb211018a77b8d7fa");
        }
        if (navi == null) {
            return null;
        }
        com.meituan.sankuai.map.navi.naviengine.model.NaviPoint naviPoint = new com.meituan.sankuai.map.navi.naviengine.model.NaviPoint();
        naviPoint.setLocPoint(navi.getTbtLatLng());
        naviPoint.setPointName(navi.getPointName());
        naviPoint.setPoiId(navi.getPointId());
        naviPoint.setStartAngle(navi.getDirection());
        naviPoint.setTime(navi.getTime());
        naviPoint.setSpeed(navi.getSpeed());
        naviPoint.setAccuracy(navi.getAccuracy());
        naviPoint.setFromType(navi.getFrom());
        return naviPoint;
    }

    /**
     * Converts a list of route nodes to an array of the same length; a null or empty list gives
     * null.
     */
    public static com.meituan.sankuai.map.navi.naviengine.model.NaviPoint[] naviPointSdkToTbt(List<NaviRouteNode> naviList) {
        if (PatchProxy.isSupport(new Object[]{naviList}, null, changeQuickRedirect,
        true, "c86a8461e12af78177834f96a86e7fef", 4611686018427387904L)) {
            return (com.meituan.sankuai.map.navi.naviengine.model.NaviPoint[]) PatchProxy.accessDispatch(new Object[]{naviList}, null, changeQuickRedirect,
            true, "c86a8461e12af78177834f96a86e7fef");
        }
        if (ListUtils.isEmpty(naviList)) {
            return null;
        }
        com.meituan.sankuai.map.navi.naviengine.model.NaviPoint[] out = new com.meituan.sankuai.map.navi.naviengine.model.NaviPoint[naviList.size()];
        for (int i = 0; i < out.length; i++) {
            // A null node produces a null entry at the same index, since the single-node
            // conversion returns null for null.
            out[i] = naviPointSdkToTbt(naviList.get(i));
        }
        return out;
    }

    /**
     * Builds an SDK NaviPoint from an engine point, keeping POI id and name; a point with no
     * location gives null.
     */
    public static NaviPoint naviPointTbtToSdk(com.meituan.sankuai.map.navi.naviengine.model.NaviPoint point) {
        if (PatchProxy.isSupport(new Object[]{point}, null, changeQuickRedirect,
        true, "eece88357059092e4e43bb0cf1cc0d8e", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{point}, null, changeQuickRedirect,
            true, "eece88357059092e4e43bb0cf1cc0d8e");
        }
        if (point == null || point.getLocPoint() == null) {
            return null;
        }
        NaviPoint naviPoint = new NaviPoint(point.getLocPoint());
        naviPoint.setPointId(point.getPoiId());
        naviPoint.setPointName(point.getPointName());
        return naviPoint;
    }

    /**
     * Wraps an engine coordinate in an SDK NaviPoint; null gives null.
     */
    public static NaviPoint naviLatLngToNaviPoint(NaviLatLng naviLatLng) {
        if (PatchProxy.isSupport(new Object[]{naviLatLng}, null, changeQuickRedirect,
        true, "cbe269965ac6d17ae6a0106d22743cb6", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{naviLatLng}, null, changeQuickRedirect,
            true, "cbe269965ac6d17ae6a0106d22743cb6");
        }
        if (naviLatLng == null) {
            return null;
        }
        return new NaviPoint(naviLatLng);
    }

    /**
     * Copies the parallel-road flag and the elevated-road flag into a new SDK status object.
     */
    public static NaviParallelRoadStatus parallelRoadStatusTbtToSdk(LocParaRoadsInfo locParaRoadsInfo) {
        if (PatchProxy.isSupport(new Object[]{locParaRoadsInfo}, null, changeQuickRedirect,
        true, "d9f7ec43a730e1023c5c250f8c91ac26", 4611686018427387904L)) {
            return (NaviParallelRoadStatus) PatchProxy.accessDispatch(new Object[]{locParaRoadsInfo}, null, changeQuickRedirect,
            true, "d9f7ec43a730e1023c5c250f8c91ac26");
        }
        NaviParallelRoadStatus naviParallelRoadStatus = new NaviParallelRoadStatus();
        naviParallelRoadStatus.mParallelRoadStatusFlag = locParaRoadsInfo.getParaRoadFlag();
        naviParallelRoadStatus.mElevatedRoadStatusFlag = locParaRoadsInfo.getElevatedRoadFlag();
        return naviParallelRoadStatus;
    }

    /**
     * Copies every congestion field into a new SDK TrafficCongestionInfo in constructor order;
     * null gives null.
     */
    public static TrafficCongestionInfo naviTrafficCongestionInfoTbtToSdk(com.meituan.sankuai.map.navi.naviengine.model.TrafficCongestionInfo congestionInfo) {
        if (PatchProxy.isSupport(new Object[]{congestionInfo}, null, changeQuickRedirect,
        true, "dce8e8ebdde92f5e7c72ca3626c6b1bb", 4611686018427387904L)) {
            return (TrafficCongestionInfo) PatchProxy.accessDispatch(new Object[]{congestionInfo}, null, changeQuickRedirect,
            true, "dce8e8ebdde92f5e7c72ca3626c6b1bb");
        }
        if (congestionInfo == null) {
            return null;
        }
        return new TrafficCongestionInfo(congestionInfo.getPathId(),
                congestionInfo.getTotalTimeOfSeconds(),
                congestionInfo.getTotalRemainDist(),
                congestionInfo.getStartCoordIndex(),
                congestionInfo.getStartPoint(),
                congestionInfo.getEndCoordIndex(),
                congestionInfo.getEndPoint(),
                congestionInfo.isCongestion(),
                congestionInfo.isShowBubble());
    }

    /**
     * Copies car number, car type and the restriction flag into a new engine CarInfo; null gives
     * null.
     */
    public static CarInfo carInfoSdkToTbt(com.meituan.sankuai.navisdk.api.inside.model.CarInfo carInfo) {
        if (PatchProxy.isSupport(new Object[]{carInfo}, null, changeQuickRedirect,
        true, "68f49ee02897a39edd8967efcb80c002", 4611686018427387904L)) {
            return (CarInfo) PatchProxy.accessDispatch(new Object[]{carInfo}, null, changeQuickRedirect,
            true, "68f49ee02897a39edd8967efcb80c002");
        }
        if (carInfo == null) {
            return null;
        }
        CarInfo tbt_car_info = new CarInfo();
        tbt_car_info.setCarNumber(carInfo.getCarNumber());
        tbt_car_info.setCarType(carInfo.getCarType());
        tbt_car_info.setRestriction(carInfo.isRestriction());
        return tbt_car_info;
    }

    /**
     * Copies only the bike type into a new engine BikeInfo; null gives null.
     */
    public static BikeInfo bikeInfoSdkToTbt(com.meituan.sankuai.navisdk.api.inside.model.BikeInfo bikeInfo) {
        if (PatchProxy.isSupport(new Object[]{bikeInfo}, null, changeQuickRedirect,
        true, "2211a8183ddf1937aa1a384eebace7c6", 4611686018427387904L)) {
            return (BikeInfo) PatchProxy.accessDispatch(new Object[]{bikeInfo}, null, changeQuickRedirect,
            true, "2211a8183ddf1937aa1a384eebace7c6");
        }
        if (bikeInfo == null) {
            return null;
        }
        BikeInfo tbtBikeInfo = new BikeInfo();
        tbtBikeInfo.setBikeType(bikeInfo.getBikeType());
        return tbtBikeInfo;
    }

    /**
     * Converts a map LatLng into an engine coordinate with the same latitude and longitude; null
     * gives null.
     */
    public static NaviLatLng latLngSdkToTbt(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect,
        true, "2f97d6a59239246c2f48da0394e81f88", 4611686018427387904L)) {
            return (NaviLatLng) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect,
            true, "2f97d6a59239246c2f48da0394e81f88");
        }
        if (latLng == null) {
            return null;
        }
        return new NaviLatLng(latLng.latitude, latLng.longitude);
    }


    /**
     * Converts an engine coordinate into a map LatLng; null gives null.
     */
    public static LatLng latLngTbtToSdk(NaviLatLng naviLatLng) {
        if (PatchProxy.isSupport(new Object[]{naviLatLng}, null, changeQuickRedirect,
        true, "fa60d13ae1e0622978ea3f8dab70c5a6", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{naviLatLng}, null, changeQuickRedirect,
            true, "fa60d13ae1e0622978ea3f8dab70c5a6");
        }
        if (naviLatLng == null) {
            return null;
        }
        return new LatLng(naviLatLng.getLatitude(), naviLatLng.getLongitude());
    }

    /**
     * Copies an MtLocation into an Android Location, including extras and provider.
     */
    public static Location mtLocationToLocation(MtLocation mtLocation) {
        if (PatchProxy.isSupport(new Object[]{mtLocation}, null, changeQuickRedirect,
        true, "7089983bcb5f496e9ecb035e2319664d", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{mtLocation}, null, changeQuickRedirect,
            true, "7089983bcb5f496e9ecb035e2319664d");
        }
        if (mtLocation == null) {
            return null;
        }
        // The constructor's provider name is overwritten by setProvider below, so the result keeps
        // the MtLocation's own provider.
        Location location = new Location(MtLocation.class.getSimpleName());
        location.setLongitude(mtLocation.getLongitude());
        location.setLatitude(mtLocation.getLatitude());
        location.setBearing(mtLocation.getBearing());
        location.setAccuracy(mtLocation.getAccuracy());
        location.setAltitude(mtLocation.getAltitude());
        location.setTime(mtLocation.getTime());
        location.setExtras(mtLocation.getExtras());
        location.setSpeed(mtLocation.getSpeed());
        location.setProvider(mtLocation.getProvider());
        return location;
    }

    /**
     * Copies an engine LocationInfo into an Android Location for map display, without extras or
     * location-type details.
     */
    public static Location locationInfoToMapLocation(LocationInfo locationInfo) {
        if (PatchProxy.isSupport(new Object[]{locationInfo}, null, changeQuickRedirect,
        true, "c9e2c981cf0750ea6607dcb6fba14d9c", 4611686018427387904L)) {
            return (Location) PatchProxy.accessDispatch(new Object[]{locationInfo}, null, changeQuickRedirect,
            true, "c9e2c981cf0750ea6607dcb6fba14d9c");
        }
        if (locationInfo == null) {
            return null;
        }
        // The provider is the simple class name of MtLocation, the same label mtLocationToLocation
        // starts with.
        Location location = new Location(MtLocation.class.getSimpleName());
        NaviLatLng naviLatLng = locationInfo.getNaviLatLng();
        // With no coordinate, latitude and longitude keep the Location defaults while the other
        // fields are still copied.
        if (naviLatLng != null) {
            location.setLongitude(naviLatLng.getLongitude());
            location.setLatitude(naviLatLng.getLatitude());
        }
        location.setBearing(locationInfo.getBearing());
        location.setAccuracy(locationInfo.getAccuracy());
        location.setAltitude(locationInfo.getAltitude());
        location.setTime(locationInfo.getTime());
        location.setSpeed(locationInfo.getSpeed());
        return location;
    }

    /**
     * Converts a list of map LatLngs to NaviPoints, dropping null entries; a null or empty list
     * gives null rather than an empty list.
     */
    public static List<NaviPoint> latLngToNaviPoint(List<LatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect,
        true, "96e7cd60f9af91f6170f414cadace956", 4611686018427387904L)) {
            return (List<NaviPoint>) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect,
            true, "96e7cd60f9af91f6170f414cadace956");
        }
        if (ListUtils.isEmpty(list)) {
            return null;
        }
        List<NaviPoint> out = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            NaviPoint item = latLngToNaviPoint(list.get(i));
            // Null results are dropped, so the output can be shorter than the input and indexes
            // may not line up.
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    /**
     * Builds a NaviPoint from a LatLng's latitude and longitude; null gives null.
     */
    public static NaviPoint latLngToNaviPoint(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, changeQuickRedirect,
        true, "7f3fd0b7f636a53a8ed4a10e42d9b6c4", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{latLng}, null, changeQuickRedirect,
            true, "7f3fd0b7f636a53a8ed4a10e42d9b6c4");
        }
        if (latLng == null) {
            return null;
        }
        return new NaviPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Copies cross-guide data (direction, distance to turn, icon, next road action and name,
     * progress) into a new SDK NaviVectorCrossGuideInfo.
     */
    public static NaviVectorCrossGuideInfo tbt2SdkCrossGuideInfo(CrossGuideInfo crossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{crossGuideInfo}, null, changeQuickRedirect,
        true, "2c1c19f63385a57219f94197ccbb1355", 4611686018427387904L)) {
            return (NaviVectorCrossGuideInfo) PatchProxy.accessDispatch(new Object[]{crossGuideInfo}, null, changeQuickRedirect,
            true, "2c1c19f63385a57219f94197ccbb1355");
        }
        if (crossGuideInfo == null) {
            return null;
        }
        NaviVectorCrossGuideInfo naviCrossGuideInfo = new NaviVectorCrossGuideInfo();
        com.meituan.sankuai.map.navi.naviengine.model.DirectionInfo directionInfo = crossGuideInfo.getDirectionInfo();
        // The engine DirectionInfo is wrapped in the tbt.model DirectionInfo, or left null when
        // absent.
        naviCrossGuideInfo.setDirectionInfo((directionInfo == null) ? null : new com.meituan.sankuai.navisdk.tbt.model.DirectionInfo(directionInfo));
        naviCrossGuideInfo.setDistance2Turn(crossGuideInfo.getDistance2Turn());
        naviCrossGuideInfo.setIconType(crossGuideInfo.getIconType());
        naviCrossGuideInfo.setNextRoadAction(crossGuideInfo.getNextRoadAction());
        naviCrossGuideInfo.setNextRoadName(crossGuideInfo.getNextRoadName());
        naviCrossGuideInfo.setProgressRate(crossGuideInfo.getProgressRate());
        return naviCrossGuideInfo;
    }

    /**
     * Maps engine route error codes into the SDK range by adding 10000 to each listed code.
     */
    public static int tbt2SdkRouteErrorCode(int errorCode) {
        if (PatchProxy.isSupport(new Object[]{errorCode}, null, changeQuickRedirect,
        true, "336a7a61d9bccf1965f865e9bde8bbcb", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{errorCode}, null, changeQuickRedirect,
            true, "336a7a61d9bccf1965f865e9bde8bbcb");
        }
        // Example: 104 becomes 10104; codes not listed, such as 2 or 107, all become 10000, so
        // distinct unknown errors collapse into one value.
        switch (errorCode) {
            case 1:
                return 10001;
            case 3:
                return 10003;
            case 4:
                return 10004;
            case 5:
                return 10005;
            case 6:
                return 10006;
            case 7:
                return 10007;
            case 8:
                return 10008;
            case 100:
                return 10100;
            case 101:
                return 10101;
            case 102:
                return 10102;
            case 103:
                return 10103;
            case 104:
                return 10104;
            case 105:
                return 10105;
            case 106:
                return 10106;
            case 111:
                return 10111;
            case 200:
                return 10200;
            case 201:
                return 10201;
            case 202:
                return 10202;
            case 203:
                return 10203;
            case 204:
                return 10204;
            case 205:
                return 10205;
            case 206:
                return 10206;
            default:
                return 10000;
        }
    }
}
