/*
 * Converts navigation data between the app's own entry types and the Tencent navigation SDK's
 * types, in both directions, and adds a few parsing and lookup helpers. Every member is static,
 * and the only shared state is the patch hook field; each method first offers its call to
 * PatchProxy and runs its own body only when no patch takes it. Most single-object converters
 * return null for null input. Most list converters build a SafeArrayList by calling the matching
 * single-item converter on each element. toNaviRouteInfo is the widest path: it splits a
 * RouteData's points into start, end, full and middle lists and sends way points, fork points,
 * segments and traffic items through their list converters.
 */
package com.meituan.qcs.android.navi.tencent.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.navi.base.entry.ElectronicEye2;
import com.meituan.qcs.android.navi.base.entry.ForkPointInfo;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.entry.RecommendRouteInfo2;
import com.meituan.qcs.android.navi.base.entry.RouteSegmentInfo;
import com.meituan.qcs.android.navi.base.entry.SpeedMonitorStatus;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.RouteChangedReason;
import com.meituan.qcs.android.navi.base.util.SafeArrayList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;
import com.tencent.map.navi.car.BackupRouteBubbleConfig;
import com.tencent.map.navi.car.NavTtsMode;
import com.tencent.map.navi.car.WaypointRemovedStrategy;
import com.tencent.map.navi.data.AttachedLocation;
import com.tencent.map.navi.data.ElectronicEye;
import com.tencent.map.navi.data.ForkPoint;
import com.tencent.map.navi.data.GpsLocation;
import com.tencent.map.navi.data.NaviPoi;
import com.tencent.map.navi.data.RecommendRouteInfo;
import com.tencent.map.navi.data.RouteData;
import com.tencent.map.navi.data.RouteExplain;
import com.tencent.map.navi.data.RouteSegment;
import com.tencent.map.navi.data.TNKNaviToWayPointInfo;
import com.tencent.map.navi.data.TNKSpeedMonitorStatus;
import com.tencent.map.navi.data.TrafficItem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds no instance state; every member is static and called directly on the class.
 */
public class NaviDataConverter {
    /**
     * Patch hook shared by every method. Each method passes it to PatchProxy.isSupport together
     * with its arguments, a fixed key string and a flag. When a patch is reported, the method
     * returns whatever PatchProxy.accessDispatch yields instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Builds the bubble colour config for alternative routes from the app palette: gray for day
     * distance, light gray for night distance, text colour for day time and white for night time.
     * With no palette it returns null rather than a default config, so callers must handle a
     * missing config.
     */
    @Nullable
    public static BackupRouteBubbleConfig toBackupRouteBubbleConfig(NaviColors naviColors) {
        Object[] objArr = {naviColors};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Every method opens with this same check. When PatchProxy reports a patch for this key,
        // the patched result is returned and the body below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b547f8d086927495c8877fc08b9bb037", 4611686018427387904L)) {
            return (BackupRouteBubbleConfig) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b547f8d086927495c8877fc08b9bb037");
        } else if (naviColors == null) {
            return null;
        } else {
            BackupRouteBubbleConfig backupRouteBubbleConfig = new BackupRouteBubbleConfig();
            backupRouteBubbleConfig.setDistanceColor(naviColors.getGrayColor());
            backupRouteBubbleConfig.setDistanceColorForNight(naviColors.getLightGrayColor());
            backupRouteBubbleConfig.setTimeColor(naviColors.getTextColor());
            backupRouteBubbleConfig.setTimeColorForNight(naviColors.getWhiteColor());
            return backupRouteBubbleConfig;
        }
    }

    /**
     * Copies distance and speed limit as they are and converts the camera point through
     * toMapLatLng, so a null point stays null instead of failing; null input gives null.
     */
    @Nullable
    public static ElectronicEye2 toElectronicEyeInfo(ElectronicEye electronicEye) {
        Object[] objArr = {electronicEye};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a025555f0bf845d2f463c490659e2040", 4611686018427387904L)) {
            return (ElectronicEye2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a025555f0bf845d2f463c490659e2040");
        } else if (electronicEye == null) {
            return null;
        } else {
            ElectronicEye2 electronicEye2 = new ElectronicEye2();
            electronicEye2.distance = electronicEye.getDistance();
            electronicEye2.limitSpeed = electronicEye.getLimitSpeed();
            electronicEye2.point = toMapLatLng(electronicEye.getPoint());
            return electronicEye2;
        }
    }

    /**
     * Copies average speed, limit speed and remaining distance with no unit change; null input
     * gives null.
     */
    @Nullable
    public static SpeedMonitorStatus toSpeedMonitorStatus(TNKSpeedMonitorStatus tNKSpeedMonitorStatus) {
        Object[] objArr = {tNKSpeedMonitorStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b07b20027bfc7301d40d4ba000b4b82b", 4611686018427387904L)) {
            return (SpeedMonitorStatus) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b07b20027bfc7301d40d4ba000b4b82b");
        } else if (tNKSpeedMonitorStatus == null) {
            return null;
        } else {
            SpeedMonitorStatus speedMonitorStatus = new SpeedMonitorStatus();
            speedMonitorStatus.setAverageSpeed(tNKSpeedMonitorStatus.getAverageSpeed());
            speedMonitorStatus.setLimitSpeed(tNKSpeedMonitorStatus.getLimitSpeed());
            speedMonitorStatus.setRemainDistance(tNKSpeedMonitorStatus.getRemainDistace());
            return speedMonitorStatus;
        }
    }

    /**
     * Uses the three-argument NaviPoi constructor only when the POI id is non-empty, so an empty
     * id string is treated the same as a missing one. The name is set only when it is non-empty.
     */
    @Nullable
    public static NaviPoi toNaviPoi(PoiLatLng poiLatLng) {
        Object[] objArr = {poiLatLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a039a4292767ec2bd242e7c9e902a00", 4611686018427387904L)) {
            return (NaviPoi) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a039a4292767ec2bd242e7c9e902a00");
        } else if (poiLatLng == null) {
            return null;
        } else {
            NaviPoi naviPoi = !TextUtils.isEmpty(poiLatLng.poiId) ? new NaviPoi(poiLatLng.latitude, poiLatLng.longitude, poiLatLng.poiId) : new NaviPoi(poiLatLng.latitude, poiLatLng.longitude);
            if (!TextUtils.isEmpty(poiLatLng.poiName)) {
                naviPoi.setPoiName(poiLatLng.poiName);
            }
            // Maps the app POI type to the SDK search type: 1 gives 0, 2 gives 1, and 0 or any
            // other value gives 5. For example, type 2 fails the first two tests and the i != 2
            // test, so it reaches the final else and sets 1.
            int i = poiLatLng.type;
            if (i == 0) {
                naviPoi.setSearchNaviPoiType(5);
            } else if (i == 1) {
                naviPoi.setSearchNaviPoiType(0);
            } else if (i != 2) {
                naviPoi.setSearchNaviPoiType(5);
            } else {
                naviPoi.setSearchNaviPoiType(1);
            }
            return naviPoi;
        }
    }

    /**
     * Copies a NaviMapLocation into the SDK GpsLocation. Bearing goes into direction and speed
     * into velocity, and the time value is passed on unchanged with no unit scaling.
     */
    @Nullable
    public static GpsLocation toGpsLocation(NaviMapLocation naviMapLocation) {
        Object[] objArr = {naviMapLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b7536daf4ae56e6882b825d4c1335913", 4611686018427387904L)) {
            return (GpsLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b7536daf4ae56e6882b825d4c1335913");
        } else if (naviMapLocation == null) {
            return null;
        } else {
            GpsLocation gpsLocation = new GpsLocation();
            gpsLocation.setProvider(naviMapLocation.getProvider());
            gpsLocation.setLatitude(naviMapLocation.getLatitude());
            gpsLocation.setLongitude(naviMapLocation.getLongitude());
            gpsLocation.setAccuracy(naviMapLocation.getAccuracy());
            gpsLocation.setAltitude(naviMapLocation.getAltitude());
            gpsLocation.setDirection(naviMapLocation.getBearing());
            gpsLocation.setTime(naviMapLocation.getTime());
            gpsLocation.setVelocity(naviMapLocation.getSpeed());
            gpsLocation.setPhoneDirection(naviMapLocation.getVerticalAccuracy());
            gpsLocation.setGpsRssi(naviMapLocation.getLocType());
            return gpsLocation;
        }
    }

    /**
     * Converts an SDK attached location back to the app type, taking its position from
     * getAttachedLatitude and getAttachedLongitude. The argument must be non-null: this method has
     * no null check, so null fails with a NullPointerException at the first getter.
     */
    public static NaviMapLocation toLocationInfo(AttachedLocation attachedLocation) {
        Object[] objArr = {attachedLocation};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "53e1c045aeb0467747625b35df213413", 4611686018427387904L)) {
            return (NaviMapLocation) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "53e1c045aeb0467747625b35df213413");
        }
        NaviMapLocation naviMapLocation = new NaviMapLocation(attachedLocation.getProvider());
        naviMapLocation.setAccuracy(attachedLocation.getAccuracy());
        naviMapLocation.setLatitude(attachedLocation.getAttachedLatitude());
        naviMapLocation.setLongitude(attachedLocation.getAttachedLongitude());
        naviMapLocation.setSpeed(attachedLocation.getVelocity());
        naviMapLocation.setAltitude(attachedLocation.getAltitude());
        naviMapLocation.setBearing(attachedLocation.getDirection());
        // The SDK time is multiplied by 1000 and added to ServerClock.baseTimeMillis(). For
        // example, a time of 12 with a base of B gives B + 12000.
        naviMapLocation.setTime((attachedLocation.getTime() * 1000L) + ServerClock.baseTimeMillis());
        naviMapLocation.setMock(attachedLocation.isMockGPS());
        return naviMapLocation;
    }

    /**
     * Converts each POI in input order through toNaviPoi. A null element makes toNaviPoi return
     * null, and that null is passed to the list's add. An empty input gives an empty list.
     */
    @Nullable
    public static ArrayList<NaviPoi> toNaviPoiList(List<PoiLatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "52180d90b8884e71e77546f2221375c7", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "52180d90b8884e71e77546f2221375c7");
        } else if (list == null) {
            return null;
        } else {
            ArrayList<NaviPoi> arrayList = new SafeArrayList<>();
            for (PoiLatLng poiLatLng : list) {
                arrayList.add(toNaviPoi(poiLatLng));
            }
            return arrayList;
        }
    }

    /**
     * Copies only latitude and longitude into a new app-side LatLng. Null input gives null, which
     * lets callers such as toElectronicEyeInfo and the list converters pass optional points
     * straight through.
     */
    @Nullable
    public static LatLng toMapLatLng(@Nullable com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6a6928db0a0f9d5e24ccec5420c9f51c", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6a6928db0a0f9d5e24ccec5420c9f51c");
        } else if (latLng == null) {
            return null;
        } else {
            return new LatLng(latLng.latitude, latLng.longitude);
        }
    }

    /**
     * Copies the position, the original position, mid, point index and remaining distance
     * unchanged; null input gives null.
     */
    @Nullable
    public static WayPointInfo toWayPointInfo(@Nullable TNKNaviToWayPointInfo tNKNaviToWayPointInfo) {
        Object[] objArr = {tNKNaviToWayPointInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5b3b54263f8a920c54497129bf178505", 4611686018427387904L)) {
            return (WayPointInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5b3b54263f8a920c54497129bf178505");
        } else if (tNKNaviToWayPointInfo == null) {
            return null;
        } else {
            WayPointInfo wayPointInfo = new WayPointInfo();
            wayPointInfo.setLat(tNKNaviToWayPointInfo.getLat());
            wayPointInfo.setLng(tNKNaviToWayPointInfo.getLng());
            wayPointInfo.setMid(tNKNaviToWayPointInfo.getMid());
            wayPointInfo.setOriginalLat(tNKNaviToWayPointInfo.getOriginalLat());
            wayPointInfo.setOriginalLng(tNKNaviToWayPointInfo.getOriginalLng());
            wayPointInfo.setPointIndex(tNKNaviToWayPointInfo.getPointIndex());
            wayPointInfo.setRemainDistance(tNKNaviToWayPointInfo.getRemainDistance());
            // Remaining time is scaled by 60: an SDK value of 5 is stored as 300.
            wayPointInfo.setRemainTime(tNKNaviToWayPointInfo.getRemainTime() * 60);
            return wayPointInfo;
        }
    }

    /**
     * Copies fork coordinates, fork route id and point index. Null input gives null, which
     * toForkPointInfoList then leaves out.
     */
    @Nullable
    public static ForkPointInfo toForkPointInfo(@Nullable ForkPoint forkPoint) {
        Object[] objArr = {forkPoint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ad503c50dcf3c8bfd5398bb568dd43d3", 4611686018427387904L)) {
            return (ForkPointInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ad503c50dcf3c8bfd5398bb568dd43d3");
        } else if (forkPoint == null) {
            return null;
        } else {
            ForkPointInfo forkPointInfo = new ForkPointInfo();
            forkPointInfo.setLatitude(forkPoint.getLatitude());
            forkPointInfo.setLongitude(forkPoint.getLongitude());
            forkPointInfo.setForkRouteId(forkPoint.getForkRouteID());
            forkPointInfo.setPointIndex(forkPoint.getPointIndex());
            return forkPointInfo;
        }
    }

    /**
     * Copies direction, start and end numbers and exit action. Null input gives null, which
     * toRouteSegmentInfoList then leaves out.
     */
    @Nullable
    public static RouteSegmentInfo toRouteSegmentInfo(@Nullable RouteSegment routeSegment) {
        Object[] objArr = {routeSegment};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2db63a53d2b63378f6bce7db6c3da0b4", 4611686018427387904L)) {
            return (RouteSegmentInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2db63a53d2b63378f6bce7db6c3da0b4");
        } else if (routeSegment == null) {
            return null;
        } else {
            RouteSegmentInfo routeSegmentInfo = new RouteSegmentInfo();
            routeSegmentInfo.setDirection(routeSegment.getDirection());
            routeSegmentInfo.setEndNum(routeSegment.getEndNum());
            routeSegmentInfo.setStartNum(routeSegment.getStartNum());
            routeSegmentInfo.setExitAction(routeSegment.getExitAction());
            return routeSegmentInfo;
        }
    }

    /**
     * Only 1 selects Manually. Every other value, including 0 and negatives, falls back to
     * Default.
     */
    public static WaypointRemovedStrategy toWaypointRemovedStrategy(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ed6289b76e1d7af58f579bb764a42808", 4611686018427387904L)) {
            return (WaypointRemovedStrategy) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ed6289b76e1d7af58f579bb764a42808");
        } else if (i != 1) {
            return WaypointRemovedStrategy.Default;
        } else {
            return WaypointRemovedStrategy.Manually;
        }
    }

    /**
     * Maps the app TTS mode to the SDK constant with the same name. Null input and any app
     * constant without a case here both give MODE_TTS_NORMAL, so a new app constant needs its own
     * case before it is passed through.
     */
    public static NavTtsMode toNavTtsMode(@Nullable com.meituan.qcs.android.navi.base.enums.NavTtsMode navTtsMode) {
        Object[] objArr = {navTtsMode};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d5018bf8240022c7cc40c59ee1d9c994", 4611686018427387904L)) {
            return (NavTtsMode) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d5018bf8240022c7cc40c59ee1d9c994");
        }
        NavTtsMode navTtsMode2 = NavTtsMode.MODE_TTS_NORMAL;
        if (navTtsMode == null) {
            return navTtsMode2;
        }
        switch (navTtsMode) {
            case MODE_TTS_NORMAL:
                return NavTtsMode.MODE_TTS_NORMAL;
            case MODE_TTS_SILENT:
                return NavTtsMode.MODE_TTS_SILENT;
            case MODE_TTS_CONCISE:
                return NavTtsMode.MODE_TTS_CONCISE;
            default:
                return navTtsMode2;
        }
    }

    /**
     * Converts every point, first and last included, through toMapLatLng. Null elements come out
     * as null. toNaviRouteInfo uses this for the full point list alongside toMiddleLatLngList.
     */
    @Nullable
    public static List<LatLng> toMapLatLngList(@Nullable List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6bf88d1293ec02edad8babc91120193a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6bf88d1293ec02edad8babc91120193a");
        } else if (list == null) {
            return null;
        } else {
            List<LatLng> arrayList = new SafeArrayList<>();
            for (com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng : list) {
                arrayList.add(toMapLatLng(latLng));
            }
            return arrayList;
        }
    }

    /**
     * Reverse of toMapLatLngList, building Tencent LatLng objects from latitude and longitude. A
     * null list gives null. Each element must be non-null, because its fields are read directly
     * and a null element throws a NullPointerException.
     */
    public static ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> toTencentLatLngList(@Nullable List<LatLng> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f07ed619dcf6c4b3716ebafd7d61d315", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f07ed619dcf6c4b3716ebafd7d61d315");
        } else if (list == null) {
            return null;
        } else {
            ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> arrayList = new SafeArrayList<>();
            for (LatLng latLng : list) {
                arrayList.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(latLng.latitude, latLng.longitude));
            }
            return arrayList;
        }
    }

    /** Converts the points between the first and the last one. */
    @Nullable
    public static List<LatLng> toMiddleLatLngList(@Nullable List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> list) {
        // The loop runs from index 1 through size - 2, so a list of 5 points yields indices 1, 2
        // and 3. A list of two points or fewer gives an empty list.
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3ec7458fc46b20f02f5dc378d3f17efe", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3ec7458fc46b20f02f5dc378d3f17efe");
        } else if (list == null) {
            return null;
        } else {
            List<LatLng> arrayList = new SafeArrayList<>();
            for (int i = 1; i < list.size() - 1; i++) {
                arrayList.add(toMapLatLng(list.get(i)));
            }
            return arrayList;
        }
    }

    /**
     * Converts by index in input order. A null element is passed to toWayPointInfo, and the null
     * result is added rather than skipped, unlike the fork point and segment lists.
     */
    @Nullable
    public static List<WayPointInfo> toWayPointInfoList(@Nullable List<TNKNaviToWayPointInfo> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ab72cc1690ef273c213d1282999df611", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ab72cc1690ef273c213d1282999df611");
        } else if (list == null) {
            return null;
        } else {
            List<WayPointInfo> arrayList = new SafeArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(toWayPointInfo(list.get(i)));
            }
            return arrayList;
        }
    }

    /**
     * Leaves out any fork point that converts to null, so the result can be shorter than the
     * input. For example, three points with one null give two entries.
     */
    @Nullable
    public static ArrayList<ForkPointInfo> toForkPointInfoList(@Nullable List<ForkPoint> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f963d620624dc8ad0243095b7f5d051c", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f963d620624dc8ad0243095b7f5d051c");
        } else if (list == null) {
            return null;
        } else {
            ArrayList<ForkPointInfo> arrayList = new SafeArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                ForkPointInfo forkPointInfo = toForkPointInfo(list.get(i));
                if (forkPointInfo != null) {
                    arrayList.add(forkPointInfo);
                }
            }
            return arrayList;
        }
    }

    /**
     * Maps the SDK reason to the app constant with the same name. Null input and any SDK constant
     * not listed both give Unknown, so the body never returns null despite the annotation.
     */
    @Nullable
    public static RouteChangedReason toRouteChangedReason(@Nullable com.tencent.map.navi.data.RouteChangedReason routeChangedReason) {
        Object[] objArr = {routeChangedReason};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a6bb74494de0181af144ddbfa3a146c9", 4611686018427387904L)) {
            return (RouteChangedReason) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a6bb74494de0181af144ddbfa3a146c9");
        }
        if (routeChangedReason == null) {
            return RouteChangedReason.Unknown;
        }
        switch (routeChangedReason) {
            case ByClicked:
                return RouteChangedReason.ByClicked;
            case ByApi:
                return RouteChangedReason.ByApi;
            case Faster:
                return RouteChangedReason.Faster;
            case DrivingIn:
                return RouteChangedReason.DrivingIn;
            case RoadClosed:
                return RouteChangedReason.RoadClosed;
            case LimitChanged:
                return RouteChangedReason.LimitChanged;
            default:
                return RouteChangedReason.Unknown;
        }
    }

    /**
     * Copies broadcast reason, current and recommended route ids, recommend reason and recommend
     * type from the SDK object's fields; null input gives null.
     */
    @Nullable
    public static RecommendRouteInfo2 toRecommendRouteInfo(@Nullable RecommendRouteInfo recommendRouteInfo) {
        Object[] objArr = {recommendRouteInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "d88755477e4a16607066fd4c90f8cacc", 4611686018427387904L)) {
            return (RecommendRouteInfo2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "d88755477e4a16607066fd4c90f8cacc");
        } else if (recommendRouteInfo == null) {
            return null;
        } else {
            RecommendRouteInfo2 recommendRouteInfo2 = new RecommendRouteInfo2();
            recommendRouteInfo2.setBroadcastReason(recommendRouteInfo.broadcastReason);
            recommendRouteInfo2.setCurrentRouteId(recommendRouteInfo.currentRouteId);
            recommendRouteInfo2.setRecommendReason(recommendRouteInfo.recommendReason);
            recommendRouteInfo2.setRecommendRouteId(recommendRouteInfo.recommendRouteId);
            recommendRouteInfo2.setRecommendType(recommendRouteInfo.recommendType);
            return recommendRouteInfo2;
        }
    }

    /**
     * Filters the same way as toForkPointInfoList: segments that convert to null are left out, and
     * a null input list gives null.
     */
    @Nullable
    public static ArrayList<RouteSegmentInfo> toRouteSegmentInfoList(@Nullable ArrayList<RouteSegment> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2a49e554e771512ccb68b72db7b9a087", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2a49e554e771512ccb68b72db7b9a087");
        } else if (arrayList == null) {
            return null;
        } else {
            ArrayList<RouteSegmentInfo> arrayList2 = new SafeArrayList<>();
            for (int i = 0; i < arrayList.size(); i++) {
                RouteSegmentInfo routeSegmentInfo = toRouteSegmentInfo(arrayList.get(i));
                if (routeSegmentInfo != null) {
                    arrayList2.add(routeSegmentInfo);
                }
            }
            return arrayList2;
        }
    }

    /**
     * Builds the app route info for one SDK route, using str as its name. It returns null when the
     * route or its point list is null. The point list must hold at least one point, because start
     * is element 0 and end is the last element; an empty list throws IndexOutOfBoundsException.
     */
    @Nullable
    public static NaviRouteInfo toNaviRouteInfo(String str, @Nullable RouteData routeData) {
        Object[] objArr = {str, routeData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8a5690968354cafead37127b881abf8c", 4611686018427387904L)) {
            return (NaviRouteInfo) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8a5690968354cafead37127b881abf8c");
        } else if (routeData == null) {
            return null;
        } else {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> routePoints = routeData.getRoutePoints();
            ArrayList<TNKNaviToWayPointInfo> toWayPointInfos = routeData.getToWayPointInfos();
            ArrayList<ForkPoint> forkPoints = routeData.getForkPoints();
            // Without route points there is no start or end, so the whole route is discarded even
            // when its other data is present.
            if (routePoints == null) {
                return null;
            }
            ArrayList<RouteExplain> routeExplains = routeData.getRouteExplains();
            // true when any route explain has type 1
            boolean z = false;
            // The scan stops at the first match and skips null entries. A null explain list, or
            // one with no type-1 entry, leaves the flag false.
            if (routeExplains != null) {
                int i = 0;
                while (true) {
                    if (i >= routeExplains.size()) {
                        break;
                    }
                    RouteExplain routeExplain = routeExplains.get(i);
                    if (routeExplain != null && routeExplain.getExplainType() == 1) {
                        z = true;
                        break;
                    }
                    i++;
                }
            }
            // The limit flags become a one-element array through toRouteLimitTypes, or {-1} when
            // none of the tested flags is set.
            int[] limitTypes = toRouteLimitTypes(routeData.getLimitInfo());
            // Each setter returns a NaviRouteInfo that the next call is made on. The full and
            // middle point lists both come from the same routePoints. Way points, fork points,
            // segments and traffic items each go through their own list converter, so a null
            // source list leaves that field null.
            return new NaviRouteInfo().setRouteName(str).setEndPoint(toMapLatLng(routePoints.get(routePoints.size() - 1))).setStartPoint(toMapLatLng(routePoints.get(0))).setAltPathPoints(toMapLatLngList(routePoints)).setPathPoints(toMiddleLatLngList(routePoints)).setDistance(routeData.getTime() * 60).setTollCost(routeData.getDistance()).setHighwayPriority(z).setSelectedIndex(routeData.getRecommendType()).setPointIndexes(limitTypes).setWayPoints(toWayPointInfoList(toWayPointInfos)).setForkPoints(toForkPointInfoList(forkPoints)).setSegments(toRouteSegmentInfoList(routeData.getSegments())).setTrafficStatuses(toTrafficStatuses(routeData.getTrafficItems()));
        }
    }

    /** Maps the limit flags to a single type, or {-1} when no flag matches. */
    private static int[] toRouteLimitTypes(int i) {
        // Flags are tested in a fixed priority order of 4, 1, 16, 2 and then 8, mapping to 3, 1,
        // 5, 2 and 4 respectively, and only the first set flag counts. For example, flags 5 (4
        // plus 1) give {3}, flags 10 (8 plus 2) give {2}, and flags 0 or 32 give {-1}.
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6bb4c36b5662052160384598c19efba0", 4611686018427387904L)) {
            return (int[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6bb4c36b5662052160384598c19efba0");
        }
        ArrayList arrayList = new ArrayList();
        if ((i & 4) > 0) {
            arrayList.add(3);
        } else if ((i & 1) > 0) {
            arrayList.add(1);
        } else if ((i & 16) > 0) {
            arrayList.add(5);
        } else if ((i & 0) > 0) {
            arrayList.add(0);
        } else if ((i & 2) > 0) {
            arrayList.add(2);
        } else if ((i & 8) > 0) {
            arrayList.add(4);
        }
        // An empty list means no tested flag was set. Returning {-1} keeps the returned array at a
        // length of at least one.
        if (arrayList.size() == 0) {
            return new int[]{-1};
        }
        // The else-if chain adds at most one value, so this copy yields a one-element array.
        int[] iArr = new int[arrayList.size()];
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            iArr[i2] = ((Integer) arrayList.get(i2)).intValue();
        }
        return iArr;
    }

    /** Reads the traffic index list as triples of status, start index and end index. */
    @Nullable
    public static List<TrafficStatus> toTrafficStatusList(@Nullable RouteData routeData) {
        // The traffic index list must be non-null. A triple is copied only when its status lies in
        // 0 to 4. A triple outside that range leaves its new TrafficStatus untouched, and that
        // object is kept only if its unset status already reads as 0 to 4. For example, [2, 0, 15,
        // 4, 15, 40] gives status 2 over indices 0 to 15 and status 4 over 15 to 40.
        Object[] objArr = {routeData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "13757012830d0621f5a79c7642f744cc", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "13757012830d0621f5a79c7642f744cc");
        } else if (routeData == null) {
            return null;
        } else {
            ArrayList<TrafficStatus> arrayList = new ArrayList<>();
            ArrayList<Integer> trafficIndexList = routeData.getTrafficIndexList();
            // The loop steps by 3 and reads i + 1 and i + 2, so the list length is expected to be
            // a multiple of 3.
            for (int i = 0; i < trafficIndexList.size(); i += 3) {
                TrafficStatus trafficStatus = new TrafficStatus();
                if (trafficIndexList.get(i).intValue() >= 0 && trafficIndexList.get(i).intValue() <= 4) {
                    trafficStatus.setStatus(trafficIndexList.get(i).intValue());
                    trafficStatus.setStartIndex(trafficIndexList.get(i + 1).intValue());
                    trafficStatus.setEndIndex(trafficIndexList.get(i + 2).intValue());
                }
                if (trafficStatus.getStatus() >= 0 && trafficStatus.getStatus() <= 4) {
                    arrayList.add(trafficStatus);
                }
            }
            return arrayList;
        }
    }

    /**
     * Converts routes in order and names each one by its route id. A null route gets its index as
     * its name, but toNaviRouteInfo then returns null for it, and that null is passed to the
     * list's add.
     */
    @Nullable
    public static List<NaviRouteInfo> toNaviRouteInfoList(@Nullable List<RouteData> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1f1b33239de5d32a3d71ef8606be7be2", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1f1b33239de5d32a3d71ef8606be7be2");
        } else if (list == null) {
            return null;
        } else {
            List<NaviRouteInfo> arrayList = new SafeArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                arrayList.add(toNaviRouteInfo(list.get(i) == null ? String.valueOf(i) : list.get(i).getRouteId(), list.get(i)));
            }
            return arrayList;
        }
    }

    /**
     * Closes the stream when it is non-null and catches any Throwable from close, printing its
     * stack trace. This lets callers use it in a finally block without a close failure replacing
     * an earlier exception.
     */
    public static void closeQuietly(InputStream inputStream) {
        Object[] objArr = {inputStream};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e581367abece43154213e665cd245f9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e581367abece43154213e665cd245f9c");
        } else if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Parses a distance label that ends in the metre or kilometre unit into whole metres. Empty or
     * null text, and text with neither unit, give 0.
     */
    public static int parseDistanceMeters(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3844dde12aa2b70052021e9bfdf23b3c", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3844dde12aa2b70052021e9bfdf23b3c")).intValue();
        } else if (TextUtils.isEmpty(str)) {
            return 0;
        } else {
            String intern = str.intern();
            int i = 0;
            try {
                // The metre check runs first and strips one trailing character, so 350米 gives 350.
                // A failed integer parse gives 0 through parseIntSafe.
                if (intern.contains("米")) {
                    i = parseIntSafe(intern.substring(0, intern.length() - 1));
                } else if (intern.contains("公里")) {
                    i = (int) (parseFloatSafe(intern.substring(0, intern.length() - 2)) * 1000.0f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return i;
        }
    }

    /**
     * Returns 0 for text that is not a valid int, including empty text and null, since
     * Integer.parseInt reports both with NumberFormatException. A result of 0 cannot be told apart
     * from a real 0.
     */
    public static int parseIntSafe(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e7d9e1721224d0f5df86ed0aff0fd774", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e7d9e1721224d0f5df86ed0aff0fd774")).intValue();
        }
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 0.0 for malformed or empty text. The argument must be non-null, because
     * Float.parseFloat throws NullPointerException for null, and only NumberFormatException is
     * caught here.
     */
    public static float parseFloatSafe(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c58bd5ccc57fa011b9272b16da5272d8", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c58bd5ccc57fa011b9272b16da5272d8")).floatValue();
        }
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    /**
     * Counts a point as valid only when both coordinates are strictly positive. A null point, the
     * 0,0 point, and any point with a zero or negative latitude or longitude all give false.
     */
    public static boolean isValidLatLng(LatLng latLng) {
        Object[] objArr = {latLng};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b1c39ea015c5df2e79323d89e226fb2", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b1c39ea015c5df2e79323d89e226fb2")).booleanValue();
        }
        return latLng != null && latLng.latitude > 0.0d && latLng.longitude > 0.0d;
    }

    /**
     * Expands a code into three flags. Codes 1, 2 and 3 set only flag 0, 1 and 2 respectively.
     * Code 5 sets flags 0 and 1, 6 sets 1 and 2, 7 sets 0 and 2, and 9 sets all three. Code 8 sets
     * only flag 0, like 1. Codes 0 and 4, and any other value, leave all three false.
     */
    public static boolean[] toDirectionFlags(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3c50360ecb0fe346cd2f32a363ee677f", 4611686018427387904L)) {
            return (boolean[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3c50360ecb0fe346cd2f32a363ee677f");
        }
        boolean[] zArr = new boolean[3];
        switch (i) {
            case 0:
                zArr[0] = false;
                zArr[1] = false;
                zArr[2] = false;
                break;
            case 1:
                zArr[0] = true;
                zArr[1] = false;
                zArr[2] = false;
                break;
            case 2:
                zArr[0] = false;
                zArr[1] = true;
                zArr[2] = false;
                break;
            case 3:
                zArr[0] = false;
                zArr[1] = false;
                zArr[2] = true;
                break;
            case 4:
                zArr[0] = false;
                zArr[1] = false;
                zArr[2] = false;
                break;
            case 5:
                zArr[0] = true;
                zArr[1] = true;
                zArr[2] = false;
                break;
            case 6:
                zArr[0] = false;
                zArr[1] = true;
                zArr[2] = true;
                break;
            case 7:
                zArr[0] = true;
                zArr[1] = false;
                zArr[2] = true;
                break;
            case 8:
                zArr[0] = true;
                zArr[1] = false;
                zArr[2] = false;
                break;
            case 9:
                zArr[0] = true;
                zArr[1] = true;
                zArr[2] = true;
                break;
            default:
                zArr[0] = false;
                zArr[1] = false;
                zArr[2] = false;
                break;
        }
        return zArr;
    }

    /**
     * Converts SDK traffic items into app statuses, copying each kept item's distance as its
     * length along with its index range. The traffic code is remapped exactly as in
     * remapTrafficStatus: 0 to 1, 1 to 2, 2 to 3, 4 to 4, and 3 or any other value to 0. A null
     * input list gives null, and null items are skipped.
     */
    public static List<TrafficStatus> toTrafficStatuses(ArrayList<TrafficItem> arrayList) {
        Object[] objArr = {arrayList};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "040d2a35b82835a6acb90bc1f42c5887", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "040d2a35b82835a6acb90bc1f42c5887");
        } else if (arrayList == null) {
            return null;
        } else {
            List<TrafficStatus> arrayList2 = new ArrayList<>();
            Iterator<TrafficItem> it = arrayList.iterator();
            while (it.hasNext()) {
                TrafficItem next = it.next();
                if (next != null) {
                    TrafficStatus trafficStatus = new TrafficStatus();
                    // Items with a from index of -1 or a to index of 0 are dropped. For example,
                    // an item from 5 to 0 is left out, as is one from -1 to 8.
                    if (!(next.getFromIndex() == -1 || next.getToIndex() == 0)) {
                        trafficStatus.setLength(next.getDistance());
                        trafficStatus.setStartIndex(next.getFromIndex());
                        trafficStatus.setEndIndex(next.getToIndex());
                        switch (next.getTraffic()) {
                            case 0:
                                trafficStatus.setStatus(1);
                                break;
                            case 1:
                                trafficStatus.setStatus(2);
                                break;
                            case 2:
                                trafficStatus.setStatus(3);
                                break;
                            case 3:
                                trafficStatus.setStatus(0);
                                break;
                            case 4:
                                trafficStatus.setStatus(4);
                                break;
                            default:
                                trafficStatus.setStatus(0);
                                break;
                        }
                        arrayList2.add(trafficStatus);
                    }
                }
            }
            return arrayList2;
        }
    }

    /**
     * Standalone form of the traffic code mapping used inside toTrafficStatuses; the two must be
     * changed together to stay consistent. For example, an SDK code of 2 gives 3, and an unknown
     * code of 7 gives 0.
     */
    public static int remapTrafficStatus(int i) {
        int i2;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e8ca53632097496a19ecfbfca56c3a37", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e8ca53632097496a19ecfbfca56c3a37")).intValue();
        }
        switch (i) {
            case 0:
                i2 = 1;
                break;
            case 1:
                i2 = 2;
                break;
            case 2:
                i2 = 3;
                break;
            case 3:
                i2 = 0;
                break;
            case 4:
                i2 = 4;
                break;
            default:
                i2 = 0;
                break;
        }
        return i2;
    }

    /**
     * Maps a strategy code: 1 to 2, 2 to 4, 3 to 12, 4 to 15, 5 to 16, 6 to 17, 7 to 3 and 8 to
     * 18. Any other value, including 0 and negatives, gives 2, the same as 1.
     */
    public static int mapNavStrategy(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "abe9d327b621680bffa08ab6188451d5", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "abe9d327b621680bffa08ab6188451d5")).intValue();
        } else if (i == 1) {
            return 2;
        } else {
            if (i == 2) {
                return 4;
            }
            if (i == 3) {
                return 12;
            }
            if (i == 4) {
                return 15;
            }
            if (i == 5) {
                return 16;
            }
            if (i == 6) {
                return 17;
            }
            // The last two cases are nested here: 7 returns 3, 8 returns 18, and every value not
            // handled above reaches the default of 2.
            if (i != 7) {
                if (i != 8) {
                    return 2;
                }
                return 18;
            }
            return 3;
        }
    }
}
