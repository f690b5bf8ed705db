/*
 * Converts data between the navigation engine's models and the app-side models. The data covered
 * is points, route nodes, way points, locations, paths, cameras and cross guidance, mostly one
 * object or list at a time. Larger conversions are built from smaller ones: toNaviRouteInfos calls
 * toNaviRouteInfo for each path, which in turn uses toLatLng, toLatLngList, toTrafficStatuses and
 * toWayPointInfos. Locations go both ways, and toQcsLocation attaches a location-type record that
 * toNaviLocation later reuses instead of rebuilding. The only shared state is the static icon
 * provider and the patch hook, and nothing is cached between calls.
 */
package com.meituan.qcs.android.navi.meituan.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.android.navi.base.entry.DirectionInfo2;
import com.meituan.qcs.android.navi.base.entry.ElectronicEye2;
import com.meituan.qcs.android.navi.base.entry.NaviColors;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.entry.NaviRouteInfo;
import com.meituan.qcs.android.navi.base.entry.NaviVectorCrossGuideInfo2;
import com.meituan.qcs.android.navi.base.entry.PoiLatLng;
import com.meituan.qcs.android.navi.base.entry.TrafficStatus;
import com.meituan.qcs.android.navi.base.entry.WayPointInfo;
import com.meituan.qcs.android.navi.base.enums.DirectionType;
import com.meituan.qcs.android.navi.base.IconProvider;
import com.meituan.qcs.android.navi.base.util.SafeArrayList;
import com.meituan.qcs.android.navi.meituan.NaviIconProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.sankuai.navisdk.api.inside.interfaces.INavigator;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocTypeInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocation;
import com.meituan.sankuai.navisdk.api.inside.model.NaviLocationSubType;
import com.meituan.sankuai.navisdk.api.inside.model.NaviPoint;
import com.meituan.sankuai.navisdk.api.inside.model.NaviRouteNode;
import com.meituan.sankuai.navisdk.api.inside.model.NaviVectorCrossGuideInfo;
import com.meituan.sankuai.navisdk.api.inside.model.NaviWayPoint;
import com.meituan.sankuai.navisdk.tbt.model.CameraInfo;
import com.meituan.sankuai.navisdk.tbt.model.DirectionInfo;
import com.meituan.sankuai.navisdk.tbt.model.NaviPath;
import com.meituan.sankuai.navisdk.tbt.model.NaviRoadConditionType;
import com.meituan.sankuai.navisdk.utils.ListUtils;
import com.meituan.sankuai.navisdk_ui.option.BackupRouteBubbleConfig;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MtNaviUtils {
    /**
     * Hook consulted by PatchProxy at the top of every method; when it routes a call, that
     * method's body is skipped and the dispatched result is returned instead.
     */
    public static ChangeQuickRedirect patchRedirect;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;
    private static final int THREE = 3;
    private static final int FOUR = 4;
    private static final int FIVE = 5;
    /**
     * Created once in the static initializer and shared by every toCrossGuideInfo call, which is
     * why a Context is passed in per call rather than held here.
     */
    private static final IconProvider iconProvider;

    /**
     * Prefix for the log lines this class writes, through both Log and NaviLog.
     */
    private static final String TAG = "a";

    /**
     * Maps the gray color to the bubble's distance text and the text color to its time text; null
     * colors give null rather than a default config.
     */
    @Nullable
    public static BackupRouteBubbleConfig toBubbleConfig(NaviColors naviColors) {
        // When PatchProxy reports a registered replacement for this method, the arguments go to
        // accessDispatch and its cast result is returned; the same guard opens each method below.
        if (PatchProxy.isSupport(new Object[]{naviColors}, null, patchRedirect, true, "8b2d29693d15867a1d1e173577e50106", 4611686018427387904L)) {
            return (BackupRouteBubbleConfig) PatchProxy.accessDispatch(new Object[]{naviColors}, null, patchRedirect, true, "8b2d29693d15867a1d1e173577e50106");
        }
        if (naviColors == null) {
            return null;
        }
        BackupRouteBubbleConfig backupRouteBubbleConfig = new BackupRouteBubbleConfig();
        backupRouteBubbleConfig.setDistanceColor(naviColors.getGrayColor());
        backupRouteBubbleConfig.setTimeColor(naviColors.getTextColor());
        return backupRouteBubbleConfig;
    }

    /**
     * Returns a new list of the same size and order; a null element becomes a null entry because
     * toNaviPoint passes null through. A null list gives null and an empty list gives an empty
     * list.
     */
    @Nullable
    public static ArrayList<NaviPoint> toNaviPoints(List<? extends LatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "a2d2a92eadead83bc29cfc8613408dea", 4611686018427387904L)) {
            return (ArrayList) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "a2d2a92eadead83bc29cfc8613408dea");
        }
        if (list == null) {
            return null;
        }
        ArrayList<NaviPoint> arrayList = new SafeArrayList<>();
        for (LatLng latLng : list) {
            arrayList.add(toNaviPoint(latLng));
        }
        return arrayList;
    }

    /**
     * Takes each way point's POI route node in order. Elements must be non-null, since
     * getNaviPoiWayPoint is called on each, but a way point without a POI node still adds a null
     * entry, keeping positions aligned.
     */
    @Nullable
    public static List<NaviRouteNode> wayPointsToRouteNodes(List<NaviWayPoint> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "7bbe588103e1fd3dc54d18163aa18a60", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "7bbe588103e1fd3dc54d18163aa18a60");
        }
        if (list == null) {
            return null;
        }
        List<NaviRouteNode> arrayList = new SafeArrayList<>();
        for (NaviWayPoint naviWayPoint : list) {
            arrayList.add(naviWayPoint.getNaviPoiWayPoint());
        }
        return arrayList;
    }

    /**
     * Array counterpart of the point-to-LatLng direction; a null array gives null, and null points
     * become null entries through toLatLng.
     */
    @Nullable
    public static List<LatLng> toLatLngList(@Nullable NaviPoint[] naviPointArr) {
        if (PatchProxy.isSupport(new Object[]{naviPointArr}, null, patchRedirect, true, "0096654b411130662bb3ca1bbfb808c3", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{naviPointArr}, null, patchRedirect, true, "0096654b411130662bb3ca1bbfb808c3");
        }
        if (naviPointArr == null) {
            return null;
        }
        List<LatLng> arrayList = new SafeArrayList<>();
        for (NaviPoint naviPoint : naviPointArr) {
            arrayList.add(toLatLng(naviPoint));
        }
        return arrayList;
    }

    @Nullable
    public static LatLng toLatLng(@Nullable NaviPoint naviPoint) {
        if (PatchProxy.isSupport(new Object[]{naviPoint}, null, patchRedirect, true, "db9f869d860d19f16f4e54038fd3526c", 4611686018427387904L)) {
            return (LatLng) PatchProxy.accessDispatch(new Object[]{naviPoint}, null, patchRedirect, true, "db9f869d860d19f16f4e54038fd3526c");
        }
        if (naviPoint == null) {
            return null;
        }
        return new LatLng(naviPoint.getLat(), naviPoint.getLng());
    }

    /**
     * Builds the app way point from two sources. The matched position comes from the route way
     * point, while the id, original position and index come from the POI node. Remaining distance
     * and time are read from the engine's progress info when it is supplied, else from the way
     * point itself. Each part is set only when its source is present, so a way point with neither
     * source yields an empty WayPointInfo rather than null.
     */
    @Nullable
    public static WayPointInfo toWayPointInfo(@Nullable NaviWayPoint naviWayPoint, @Nullable com.meituan.sankuai.navisdk.tbt.model.WayPointInfo wayPointInfo) {
        if (PatchProxy.isSupport(new Object[]{naviWayPoint, wayPointInfo}, null, patchRedirect, true, "062c052a3a05090b5520927b39a92595", 4611686018427387904L)) {
            return (WayPointInfo) PatchProxy.accessDispatch(new Object[]{naviWayPoint, wayPointInfo}, null, patchRedirect, true, "062c052a3a05090b5520927b39a92595");
        }
        if (naviWayPoint == null) {
            return null;
        }
        WayPointInfo wayPointInfo2 = new WayPointInfo();
        if (naviWayPoint.getRouteWayPoint() != null) {
            wayPointInfo2.setLat(naviWayPoint.getRouteWayPoint().latitude);
            wayPointInfo2.setLng(naviWayPoint.getRouteWayPoint().longitude);
        }
        if (naviWayPoint.getNaviPoiWayPoint() != null) {
            wayPointInfo2.setMid(naviWayPoint.getNaviPoiWayPoint().getPointId());
            wayPointInfo2.setOriginalLat(naviWayPoint.getNaviPoiWayPoint().getLat());
            wayPointInfo2.setOriginalLng(naviWayPoint.getNaviPoiWayPoint().getLng());
            wayPointInfo2.setPointIndex(naviWayPoint.getWayPointRouteIndex());
            if (wayPointInfo != null) {
                wayPointInfo2.setRemainDistance(wayPointInfo.getRemainDistance());
                // Remaining time is divided by 1000 before it is stored, so 90000 is stored as 90;
                // the fallback branch below scales the same way.
                wayPointInfo2.setRemainTime(wayPointInfo.getRemainTime() / 1000);
            } else {
                wayPointInfo2.setRemainDistance(naviWayPoint.getDistanceToWayPoint());
                wayPointInfo2.setRemainTime(naviWayPoint.getTimeToWayPoint() / 1000);
            }
        }
        return wayPointInfo2;
    }

    /**
     * Only a null guide info yields null. The icon is looked up by icon type through the shared
     * provider and applied only when one is found, leaving the object's default icon otherwise.
     */
    @Nullable
    public static NaviVectorCrossGuideInfo2 toCrossGuideInfo(Context context, NaviVectorCrossGuideInfo naviVectorCrossGuideInfo) {
        if (PatchProxy.isSupport(new Object[]{context, naviVectorCrossGuideInfo}, null, patchRedirect, true, "4c436e7b15d4ed302604c2027f2a540f", 4611686018427387904L)) {
            return (NaviVectorCrossGuideInfo2) PatchProxy.accessDispatch(new Object[]{context, naviVectorCrossGuideInfo}, null, patchRedirect, true, "4c436e7b15d4ed302604c2027f2a540f");
        }
        if (naviVectorCrossGuideInfo == null) {
            return null;
        }
        NaviVectorCrossGuideInfo2 naviVectorCrossGuideInfo2 = new NaviVectorCrossGuideInfo2();
        Drawable loadIcon = iconProvider.loadIcon(context, naviVectorCrossGuideInfo.getIconType());
        if (loadIcon != null) {
            naviVectorCrossGuideInfo2.setGuideIcon(loadIcon);
        }
        naviVectorCrossGuideInfo2.setDirectionInfo(toDirectionInfo(naviVectorCrossGuideInfo.getDirectionInfo()));
        int distance2Turn = naviVectorCrossGuideInfo.getDistance2Turn();
        // Negative distances to the turn are clamped, so -15 is stored as 0 while 120 passes
        // through unchanged.
        if (distance2Turn < 0) {
            distance2Turn = 0;
        }
        naviVectorCrossGuideInfo2.setDistanceToTurn(distance2Turn);
        naviVectorCrossGuideInfo2.setIconType(naviVectorCrossGuideInfo.getIconType());
        naviVectorCrossGuideInfo2.setNextRoadAction(naviVectorCrossGuideInfo.getNextRoadAction());
        naviVectorCrossGuideInfo2.setNextRoadName(naviVectorCrossGuideInfo.getNextRoadName());
        // Progress arrives as a percentage and is stored as a fraction: 45 becomes 0.45f.
        naviVectorCrossGuideInfo2.setProgressRate(naviVectorCrossGuideInfo.getProgressRate() / 100.0f);
        return naviVectorCrossGuideInfo2;
    }

    /**
     * Copies action, names, numbers and distance as they are; only the integer direction type is
     * translated, through toDirectionType.
     */
    @Nullable
    public static DirectionInfo2 toDirectionInfo(DirectionInfo directionInfo) {
        if (PatchProxy.isSupport(new Object[]{directionInfo}, null, patchRedirect, true, "99596fdd5a7fa132fc9a8d2fbacb2f6f", 4611686018427387904L)) {
            return (DirectionInfo2) PatchProxy.accessDispatch(new Object[]{directionInfo}, null, patchRedirect, true, "99596fdd5a7fa132fc9a8d2fbacb2f6f");
        }
        if (directionInfo == null) {
            return null;
        }
        DirectionInfo2 directionInfo2 = new DirectionInfo2();
        directionInfo2.setDirectionAction(directionInfo.directionAction);
        directionInfo2.setDirectionNames(directionInfo.directionNames);
        directionInfo2.setDirectionNumbers(directionInfo.directionNumbers);
        directionInfo2.setDirectionType(toDirectionType(directionInfo.directionType));
        directionInfo2.setDistance(directionInfo.distance);
        return directionInfo2;
    }

    @Nullable
    public static NaviPoint toNaviPoint(LatLng latLng) {
        if (PatchProxy.isSupport(new Object[]{latLng}, null, patchRedirect, true, "f36ad33a04a60f6d2eff14c6655ec534", 4611686018427387904L)) {
            return (NaviPoint) PatchProxy.accessDispatch(new Object[]{latLng}, null, patchRedirect, true, "f36ad33a04a60f6d2eff14c6655ec534");
        }
        if (latLng == null) {
            return null;
        }
        return new NaviPoint(latLng.latitude, latLng.longitude);
    }

    /**
     * Builds the node from the coordinates and copies the id and name only when they are
     * non-empty, so empty or null strings leave the node's own defaults in place.
     */
    @Nullable
    public static NaviRouteNode toRouteNode(PoiLatLng poiLatLng) {
        if (PatchProxy.isSupport(new Object[]{poiLatLng}, null, patchRedirect, true, "8fbf3991a078099c313b89a04b9f5c4d", 4611686018427387904L)) {
            return (NaviRouteNode) PatchProxy.accessDispatch(new Object[]{poiLatLng}, null, patchRedirect, true, "8fbf3991a078099c313b89a04b9f5c4d");
        }
        if (poiLatLng == null) {
            return null;
        }
        NaviRouteNode naviRouteNode = new NaviRouteNode(poiLatLng.latitude, poiLatLng.longitude);
        if (!TextUtils.isEmpty(poiLatLng.poiId)) {
            naviRouteNode.setPointId(poiLatLng.poiId);
        }
        if (!TextUtils.isEmpty(poiLatLng.poiName)) {
            naviRouteNode.setPointName(poiLatLng.poiName);
        }
        return naviRouteNode;
    }

    /**
     * Output has the same length and order as the input, with null entries for null elements,
     * since toRouteNode returns null for them.
     */
    @Nullable
    public static List<NaviRouteNode> poiListToRouteNodes(List<PoiLatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "a4b3510165b029bc66c0a27616f8b863", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "a4b3510165b029bc66c0a27616f8b863");
        }
        if (list == null) {
            return null;
        }
        List<NaviRouteNode> arrayList = new ArrayList<>();
        for (PoiLatLng poiLatLng : list) {
            arrayList.add(toRouteNode(poiLatLng));
        }
        return arrayList;
    }

    /**
     * Like toNaviPoints, but typed for plain LatLng lists and backed by a plain ArrayList.
     */
    @Nullable
    public static List<NaviPoint> latLngsToNaviPoints(List<LatLng> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "50237b0d4a58b6c36179beed8cfb6a01", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "50237b0d4a58b6c36179beed8cfb6a01");
        }
        if (list == null) {
            return null;
        }
        List<NaviPoint> arrayList = new ArrayList<>();
        for (LatLng latLng : list) {
            arrayList.add(toNaviPoint(latLng));
        }
        return arrayList;
    }

    /**
     * Converts an engine location fix to the app's location. The provider is "vdr" when the type
     * info marks dead reckoning; otherwise it is "network" for type 1 and "gps" for 0 or any other
     * value. Type 2 sets the mock flag in every case. Without type info the provider is "gps" and
     * an empty NaviLocTypeInfo is attached, so a non-null result always carries type info. A null
     * input is logged and returns null.
     */
    public static NaviMapLocation toQcsLocation(NaviLocation naviLocation) {
        NaviMapLocation naviMapLocation;
        if (PatchProxy.isSupport(new Object[]{naviLocation}, null, patchRedirect, true, "08a2371629a69a17282c23d2dd949343", 4611686018427387904L)) {
            return (NaviMapLocation) PatchProxy.accessDispatch(new Object[]{naviLocation}, null, patchRedirect, true, "08a2371629a69a17282c23d2dd949343");
        }
        if (naviLocation == null) {
            com.meituan.qcs.android.navi.NaviLog.error(TAG + " MTUtils  transformMtToQcs mtNaviLocation == null ");
            return null;
        }
        boolean z = false;
        NaviLocTypeInfo locTypeInfo = naviLocation.getLocTypeInfo();
        if (locTypeInfo != null) {
            int locType = locTypeInfo.getLocType();
            // Checked before the dead-reckoning test, so a type 2 fix that is also dead reckoning
            // gets provider "vdr" and still has mock set to true.
            if (locType == 2) {
                z = true;
            }
            if (locTypeInfo.getIsDr()) {
                Log.d(TAG, " MTUtils transformMtToQcs mtNaviLocation isDr type !!!");
                naviMapLocation = new NaviMapLocation("vdr");
            } else {
                if (locType == 1) {
                    naviMapLocation = new NaviMapLocation("network");
                } else if (locType == 0) {
                    naviMapLocation = new NaviMapLocation("gps");
                } else {
                    naviMapLocation = new NaviMapLocation("gps");
                }
            }
            naviMapLocation.locTypeInfo = locTypeInfo;
            Log.d(TAG, " MTUtils locTypeInfo != null transformMtToQcs mtNaviLocation.provider type == " + naviMapLocation.provider + "  locationType == " + locType);
        } else {
            Log.d(TAG, " MTUtils transformMtToQcs mtNaviLocation.provider type == gps");
            naviMapLocation = new NaviMapLocation("gps");
            naviMapLocation.locTypeInfo = new NaviLocTypeInfo();
        }
        naviMapLocation.setAccuracy(naviLocation.accuracy);
        naviMapLocation.setLatitude(naviLocation.latitude);
        naviMapLocation.setLongitude(naviLocation.longitude);
        naviMapLocation.setSpeed(naviLocation.speed);
        // Loc type comes from the fix's GPS quality, not from the type-info value used above to
        // choose the provider.
        naviMapLocation.setLocType(naviLocation.gpsQuality);
        naviMapLocation.setAltitude(naviLocation.altitude);
        naviMapLocation.setBearing(naviLocation.bearing);
        // Fix time is shifted by ServerClock's offset; for example, a fix at 1000 with an offset
        // of 250 is stamped 1250.
        naviMapLocation.setTime(naviLocation.time + ServerClock.getTimeOffset());
        naviMapLocation.setMock(z);
        return naviMapLocation;
    }

    /**
     * Converts an app location back to an engine fix and, as a side effect, overwrites the input's
     * loc type. A "type" extra of 0 marks subtype GPS; otherwise the subtype stays null. A
     * "gpsQuality" extra of 1, 2 or 3 is kept, while any other or missing value becomes 0. Without
     * extras the loc type is 0.
     */
    @Nullable
    public static NaviLocation toNaviLocation(NaviMapLocation naviMapLocation) {
        if (PatchProxy.isSupport(new Object[]{naviMapLocation}, null, patchRedirect, true, "ea83d322f93e57bf2d4773191ac893bc", 4611686018427387904L)) {
            return (NaviLocation) PatchProxy.accessDispatch(new Object[]{naviMapLocation}, null, patchRedirect, true, "ea83d322f93e57bf2d4773191ac893bc");
        }
        if (naviMapLocation == null) {
            return null;
        }
        Bundle extras = naviMapLocation.getExtras();
        NaviLocationSubType naviLocationSubType = null;
        if (extras != null) {
            // getInt defaults to -1 here, so a missing "type" key cannot match 0 and the subtype
            // stays null.
            if (extras.getInt("type", -1) == 0) {
                naviLocationSubType = NaviLocationSubType.GPS;
            }
            int i = 0;
            if (extras.containsKey("gpsQuality")) {
                // Only qualities 1 to 3 pass through; for example, 5 matches no case and i stays
                // 0.
                switch (extras.getInt("gpsQuality")) {
                    case 1:
                        i = 1;
                        break;
                    case 2:
                        i = 2;
                        break;
                    case 3:
                        i = 3;
                        break;
                }
            }
            naviMapLocation.setLocType(i);
        } else {
            naviMapLocation.setLocType(0);
        }
        // Constructor arguments are position, altitude, bearing, time, speed, accuracy and
        // subtype, followed by the loc type that was just set on the input.
        NaviLocation naviLocation = new NaviLocation(naviMapLocation.latitude, naviMapLocation.longitude, naviMapLocation.altitude, naviMapLocation.bearing, naviMapLocation.time, naviMapLocation.speed, naviMapLocation.accuracy, naviLocationSubType, naviMapLocation.getLocType());
        // Reuses the type info that toQcsLocation attached when it is present. Otherwise it is
        // rebuilt from the provider (matched against "vdr" case-insensitively), the quality, the
        // mock flag and the accuracy level.
        NaviLocTypeInfo locTypeInfo = naviMapLocation.locTypeInfo;
        if (locTypeInfo == null) {
            locTypeInfo = new NaviLocTypeInfo();
            locTypeInfo.setIsDr("vdr".equalsIgnoreCase(naviMapLocation.getProvider()));
            locTypeInfo.setLocType(naviMapLocation.quality);
            locTypeInfo.setIsMock(naviMapLocation.mock);
            locTypeInfo.setMockType(naviMapLocation.accuracyLevel);
        }
        naviLocation.locTypeInfo = locTypeInfo;
        return naviLocation;
    }

    /**
     * Splits a path into runs of equal road condition. Each run has a start and end point index, a
     * length from getPathDistanceBetweenIndex truncated to int, and a status from
     * toTrafficStatusCode. Neighbouring runs share their boundary index. A null path or null
     * points give null, and zero or one point gives an empty list.
     */
    public static List<TrafficStatus> toTrafficStatuses(NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{naviPath}, null, patchRedirect, true, "0940464b4e26f3621cc7b8c6c9087c8a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{naviPath}, null, patchRedirect, true, "0940464b4e26f3621cc7b8c6c9087c8a");
        }
        if (naviPath == null || naviPath.points == null) {
            return null;
        }
        List<TrafficStatus> arrayList = new ArrayList<>();
        NaviRoadConditionType naviRoadConditionType = null;
        int i2 = 0;
        int i3 = 0;
        while (i3 < naviPath.points.length) {
            NaviRoadConditionType roadConditionType = naviPath.points[i3].getRoadConditionType();
            // Points before the first non-null condition join the first run, because the current
            // condition stays null until a non-null one appears.
            if (naviRoadConditionType == null) {
                naviRoadConditionType = roadConditionType;
            }
            // a new segment starts where the road condition changes
            if (!(roadConditionType == null || naviRoadConditionType == roadConditionType)) {
                // A null condition never closes a run, so null points are absorbed into the run
                // they sit in.
                int pathDistanceBetweenIndex = (int) naviPath.getPathDistanceBetweenIndex(i2, i3);
                TrafficStatus trafficStatus = new TrafficStatus();
                trafficStatus.setLength(pathDistanceBetweenIndex);
                trafficStatus.setStartIndex(i2);
                trafficStatus.setEndIndex(i3);
                trafficStatus.setStatus(toTrafficStatusCode(naviRoadConditionType));
                arrayList.add(trafficStatus);
                i2 = i3;
                naviRoadConditionType = roadConditionType;
            }
            i3++;
        }
        com.meituan.qcs.android.navi.NaviLog.debug(TAG + " start == " + i2 + ", naviPath.points.length: " + naviPath.points.length + ", naviRoadConditionType: " + naviRoadConditionType);
        // Closes the last open run up to the final index: for example, G,G,R,null,R,R yields 0-2
        // status 1 inside the loop and 2-5 status 3 here. Nothing is added when the last change
        // falls on the final point. If every condition was null, the single run gets status 0.
        if (i2 < naviPath.points.length - 1) {
            int pathDistanceBetweenIndex2 = (int) naviPath.getPathDistanceBetweenIndex(i2, naviPath.points.length - 1);
            TrafficStatus trafficStatus = new TrafficStatus();
            trafficStatus.setLength(pathDistanceBetweenIndex2);
            trafficStatus.setStartIndex(i2);
            trafficStatus.setEndIndex(naviPath.points.length - 1);
            trafficStatus.setStatus(toTrafficStatusCode(naviRoadConditionType));
            arrayList.add(trafficStatus);
        }
        return arrayList;
    }

    /**
     * GREEN maps to 1, YELLOW to 2, RED to 3 and PURPLE to 4; BLUE, null and any other value map
     * to 0.
     */
    public static int toTrafficStatusCode(NaviRoadConditionType naviRoadConditionType) {
        if (PatchProxy.isSupport(new Object[]{naviRoadConditionType}, null, patchRedirect, true, "9147a942ee8948ab146aa2ab541e909f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{naviRoadConditionType}, null, patchRedirect, true, "9147a942ee8948ab146aa2ab541e909f")).intValue();
        } else if (naviRoadConditionType == null) {
            return 0;
        } else {
            switch (naviRoadConditionType) {
                case RED:
                    return 3;
                case YELLOW:
                    return 2;
                case PURPLE:
                    return 4;
                case GREEN:
                    return 1;
                case BLUE:
                    return 0;
                default:
                    return 0;
            }
        }
    }

    /**
     * Builds a camera summary from the first entry of the camera list. Its distance is truncated
     * to int, its speed limit comes from the first sub-camera of type 2, 3 or 48, and its position
     * is the path point at its index. Returns null when the list is empty or the path or its
     * camera list is missing; a null first entry yields an empty summary.
     */
    @Nullable
    public static ElectronicEye2 toCameraInfo(List<CameraInfo> list, NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{list, naviPath}, null, patchRedirect, true, "c08ea7de07ef736c11995e7a9108a19e", 4611686018427387904L)) {
            return (ElectronicEye2) PatchProxy.accessDispatch(new Object[]{list, naviPath}, null, patchRedirect, true, "c08ea7de07ef736c11995e7a9108a19e");
        } else if (ListUtils.isEmpty(list) || naviPath == null || naviPath.getCameraInfoList() == null) {
            return null;
        } else {
            ElectronicEye2 electronicEye2 = new ElectronicEye2();
            CameraInfo cameraInfo = ListUtils.getFirst(list);
            if (cameraInfo != null) {
                electronicEye2.distance = (int) cameraInfo.cameraDistance;
                for (int i = 0; i < cameraInfo.cameraInfos.size(); i++) {
                    int i2 = 0;
                    if (cameraInfo.cameraInfos.get(i) != null) {
                        i2 = cameraInfo.cameraInfos.get(i).cameraType;
                    }
                    // Reached with a match only for a non-null sub-camera, since a null one leaves
                    // type 0. The loop stops at the first match, so later limits are ignored, and
                    // with no match limitSpeed keeps its default.
                    if (i2 == 2 || i2 == 3 || i2 == 48) {
                        electronicEye2.limitSpeed = cameraInfo.cameraInfos.get(i).speedLimit;
                        break;
                    }
                }
                try {
                    // The length check covers indexes past the end. A negative index throws
                    // ArrayIndexOutOfBoundsException, a subclass of the exception caught below, so
                    // the summary is still returned, just without a point.
                    if (naviPath.points.length > cameraInfo.pointIndex) {
                        electronicEye2.point = toLatLng(naviPath.points[cameraInfo.pointIndex]);
                    }
                    return electronicEye2;
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    return electronicEye2;
                }
            } else {
                return electronicEye2;
            }
        }
    }

    /**
     * Builds one route summary for a path under the given id, filling in coordinates, the point
     * list, traffic runs and way points through the other converters here; a null path gives null.
     */
    @Nullable
    public static NaviRouteInfo toNaviRouteInfo(String str, @Nullable NaviPath naviPath) {
        if (PatchProxy.isSupport(new Object[]{str, naviPath}, null, patchRedirect, true, "41a22d57f6e6dad932b725030b6a3ba7", 4611686018427387904L)) {
            return (NaviRouteInfo) PatchProxy.accessDispatch(new Object[]{str, naviPath}, null, patchRedirect, true, "41a22d57f6e6dad932b725030b6a3ba7");
        }
        boolean z = false;
        if (naviPath == null) {
            return null;
        }
        com.meituan.qcs.android.navi.NaviLog.debug(TAG + " transformNaviRouteInfo id==" + str);
        // The flag is true only when the first secondary label equals the fixed label string; the
        // length is checked first so an empty array is never indexed.
        if (naviPath.secondaryLabel != null && naviPath.secondaryLabel.length != 0 && naviPath.secondaryLabel[0].equals("轮渡")) {
            z = true;
        }
        com.meituan.qcs.android.navi.NaviLog.debug(TAG + " isFerry ===" + z);
        return new NaviRouteInfo().setRouteName(str).setHighwayPriority(z).setTollCost(naviPath.pathDistance).setDistance(naviPath.pathTime / 1000).setStartPoint(toLatLng(naviPath.startPoint)).setEndPoint(toLatLng(naviPath.endPoint)).setAltPathPoints(toLatLngList(naviPath.points)).setTrafficStatuses(toTrafficStatuses(naviPath)).setWayPoints(toWayPointInfos(naviPath.wayPoints));
    }

    /**
     * Converts way points using their own remaining distance and time. Null results are skipped,
     * so null elements are dropped and the result can be shorter than the input.
     */
    @Nullable
    public static List<WayPointInfo> toWayPointInfos(@Nullable List<NaviWayPoint> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "d7ec4e4b83c09bd0154f238be15535e9", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "d7ec4e4b83c09bd0154f238be15535e9");
        } else if (list == null) {
            return null;
        } else {
            List<WayPointInfo> arrayList = new SafeArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                WayPointInfo wayPointInfo = toWayPointInfo(list.get(i), null);
                if (wayPointInfo != null) {
                    arrayList.add(wayPointInfo);
                }
            }
            return arrayList;
        }
    }

    /**
     * Pairs the i-th progress entry with the i-th way point and takes remaining distance and time
     * from the progress entry. The way point list must be non-null and at least as long as the
     * array, since it is indexed by array position. Null way points are dropped from the result.
     */
    @Nullable
    public static List<WayPointInfo> toWayPointInfosWithRemain(@Nullable com.meituan.sankuai.navisdk.tbt.model.WayPointInfo[] wayPointInfoArr, List<NaviWayPoint> list) {
        if (PatchProxy.isSupport(new Object[]{wayPointInfoArr, list}, null, patchRedirect, true, "b01cf6ddb7bae208617137e568fb0897", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{wayPointInfoArr, list}, null, patchRedirect, true, "b01cf6ddb7bae208617137e568fb0897");
        }
        if (wayPointInfoArr == null) {
            return null;
        }
        List<WayPointInfo> arrayList = new SafeArrayList<>();
        for (int i = 0; i < wayPointInfoArr.length; i++) {
            WayPointInfo wayPointInfo = toWayPointInfo(list.get(i), wayPointInfoArr[i]);
            if (wayPointInfo != null) {
                arrayList.add(wayPointInfo);
            }
        }
        return arrayList;
    }

    /**
     * Produces one entry per input path in the same order. A null path leaves a null entry,
     * because toNaviRouteInfo returns null for it, so both logged sizes match.
     */
    @Nullable
    public static List<NaviRouteInfo> toNaviRouteInfos(@Nullable List<NaviPath> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, patchRedirect, true, "7e096a618a0a60727a5383cb638337aa", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{list}, null, patchRedirect, true, "7e096a618a0a60727a5383cb638337aa");
        }
        if (list == null) {
            return null;
        }
        List<NaviRouteInfo> arrayList = new SafeArrayList<>();
        com.meituan.qcs.android.navi.NaviLog.debug("transformNaviRoutes -> routes.size(): " + list.size());
        for (int i = 0; i < list.size(); i++) {
            NaviPath naviPath = list.get(i);
            // routes without a path fall back to their list position as id
            String valueOf = naviPath == null ? String.valueOf(i) : String.valueOf(naviPath.pathID);
            arrayList.add(toNaviRouteInfo(valueOf, list.get(i)));
        }
        com.meituan.qcs.android.navi.NaviLog.debug("transformNaviRoutes -> naviRouteInfos.size(): " + arrayList.size());
        return arrayList;
    }

    /**
     * True only when the navigator, its common data and its global settings are all present and
     * both the cross switch and the vector cross switch are on; any missing link gives false.
     */
    public static boolean isCrossEnabled(INavigator iNavigator) {
        if (PatchProxy.isSupport(new Object[]{iNavigator}, null, patchRedirect, true, "cf3c20ee0d8f4351e7e6d6c21ad877b8", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{iNavigator}, null, patchRedirect, true, "cf3c20ee0d8f4351e7e6d6c21ad877b8")).booleanValue();
        }
        boolean z = (iNavigator == null || iNavigator.getCommonData() == null || iNavigator.getCommonData().getNaviGlobalSettings() == null || !iNavigator.getCommonData().getNaviGlobalSettings().getNaviCrossSwitch() || !iNavigator.getCommonData().getNaviGlobalSettings().getNaviVectorCrossSwitch()) ? false : true;
        com.meituan.qcs.android.navi.NaviLog.debug(TAG + "  isCrossEnabled -> " + z);
        return z;
    }

    /**
     * 1 maps to ENTRANCE, 2 to EXIT and 6 to DIRECTION; every other code, including 0, maps to
     * UNKNOWN.
     */
    public static DirectionType toDirectionType(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "7ad96e6c1b9cc267eb92fb4621ed4348", 4611686018427387904L)) {
            return (DirectionType) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "7ad96e6c1b9cc267eb92fb4621ed4348");
        }
        switch (i) {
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
     * 1 gives 4, 2 gives 8 and anything else gives 0, so each recognised input becomes a distinct
     * single bit.
     */
    public static int toRouteFlag(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "94e997f0c39fdbf276700ee6d58c0953", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "94e997f0c39fdbf276700ee6d58c0953")).intValue();
        }
        switch (i) {
            case 1:
                return 4;
            case 2:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * 5 is checked first and gives 4; then 0 gives 1, 1 gives 2, 2 gives 12, 20 gives 16 and 21
     * gives 3. Every other value, for example 7, falls through to 2.
     */
    public static int toNaviIconType(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "987ef3cbec93c539ebd43b93cbee85f1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "987ef3cbec93c539ebd43b93cbee85f1")).intValue();
        } else if (i == 5) {
            return 4;
        } else {
            switch (i) {
                case 0:
                    return 1;
                case 1:
                    return 2;
                case 2:
                    return 12;
                default:
                    switch (i) {
                        case 20:
                            return 16;
                        case 21:
                            return 3;
                        default:
                            return 2;
                    }
            }
        }
    }

    /**
     * Keeps 0 through 5 unchanged and maps any other value, negative or above 5, to 0: 3 stays 3
     * and 9 becomes 0.
     */
    public static int clampCode(int i) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "4ebb587eec7112f457a0cd3d83d9a64b", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(i)}, null, patchRedirect, true, "4ebb587eec7112f457a0cd3d83d9a64b")).intValue();
        }
        switch (i) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            default:
                return 0;
        }
    }

    static {
        // Runs once when the class is initialised, before any static method can read iconProvider.
        iconProvider = new NaviIconProvider();
    }
}
