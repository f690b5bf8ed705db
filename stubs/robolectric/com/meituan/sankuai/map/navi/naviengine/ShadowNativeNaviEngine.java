package com.meituan.sankuai.map.navi.naviengine;

import android.os.Handler;
import android.os.Looper;

import com.meituan.sankuai.map.navi.naviengine.model.CameraInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LinkTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLink;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPath;
import com.meituan.sankuai.map.navi.naviengine.model.NaviPoint;
import com.meituan.sankuai.map.navi.naviengine.model.NaviRect;
import com.meituan.sankuai.map.navi.naviengine.model.NaviStep;
import com.meituan.sankuai.map.navi.naviengine.model.NaviWayPoint;
import com.meituan.sankuai.map.navi.naviengine.model.PathTrafficInfo;
import com.meituan.sankuai.map.navi.naviengine.model.ServiceAreaInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the navigation engine's native library, which is not here. With the engine package
 * instrumented (src/test/resources/robolectric.properties names both for every run under
 * Robolectric, the start's included), every other native call does nothing and returns its
 * default; this one keeps the config that the engine is given, as the native side does, knows no
 * traffic on any route, and keeps the locations and the network answers that it is fed. A route
 * request is answered, as the native side answers it, on the engine's thread (here the main
 * looper) with one path through the request's points, its length summed from them and its time in
 * milliseconds (as the engine's callers read it) that length driven at the speed held; the position
 * fixes handed to it (SetPosData) come back as its fused fixes to the location observers added.
 */
@Implements(value = NativeNaviEngine.class, isInAndroidSdk = false)
public class ShadowNativeNaviEngine {
    /** The speed at which a route's length is driven, in m/s. */
    private static final int METERS_PER_SECOND = 10;
    private NaviConfig config;
    public final List<LocationInfo> fedLocations = new ArrayList<>();
    public final List<byte[]> networkAnswers = new ArrayList<>();
    private final List<Long> observerKeys = new ArrayList<>();
    private long nextObserverKey;
    private int nextRequestId;
    private NaviPath[] paths;

    @RealObject
    private NativeNaviEngine engine;

    @Implementation
    protected void nativeInitialize(NativeNaviEngine javaEngine, NaviConfig config) {
        this.config = config;
    }

    @Implementation
    protected NaviConfig nativeGetNaviConfig() {
        return config;
    }

    @Implementation
    protected void nativeSetNaviConfig(NaviConfig config) {
        this.config = config;
    }

    @Implementation
    protected PathTrafficInfo nativeGetTrafficInfo(long pathId) {
        return new PathTrafficInfo(pathId, 0, 0, new LinkTrafficInfo[0]);
    }

    @Implementation
    protected void nativeUpdateLocation(LocationInfo locationInfo) {
        fedLocations.add(locationInfo);
    }

    @Implementation
    protected int nativeCalculateRoute(final int reqType, NaviPoint[] from, NaviPoint to, NaviPoint[] vias, int prefer) {
        final int reqId = ++nextRequestId;
        List<NaviLatLng> points = new ArrayList<>();
        points.add(from[from.length - 1].getLocPoint());
        if (vias != null) {
            for (NaviPoint via : vias) {
                points.add(via.getLocPoint());
            }
        }
        points.add(to.getLocPoint());
        NaviLatLng min = new NaviLatLng(90, 180);
        NaviLatLng max = new NaviLatLng(-90, -180);
        int meters = 0;
        for (int i = 0; i < points.size(); i++) {
            NaviLatLng point = points.get(i);
            min = new NaviLatLng(Math.min(min.getLatitude(), point.getLatitude()), Math.min(min.getLongitude(), point.getLongitude()));
            max = new NaviLatLng(Math.max(max.getLatitude(), point.getLatitude()), Math.max(max.getLongitude(), point.getLongitude()));
            if (i > 0) {
                meters += (int) Math.round(distance(points.get(i - 1), point));
            }
        }
        // Its time, in ms, is the length driven at the speed held.
        NaviPath path = new NaviPath(reqId, 1, 0, "", new NaviRect(min, max), null, null, 0, 0, null, null,
                from[from.length - 1], to, meters * 1000 / METERS_PER_SECOND, meters, meters, 0, new NaviWayPoint[0], new String[0],
                points.toArray(new NaviLatLng[0]), new NaviStep[0], new NaviLink[0], new ServiceAreaInfo[0], null,
                new CameraInfo[0], "route-" + reqId, "request-" + reqId, 0, null, null, null);
        paths = new NaviPath[]{path};
        final NaviPath[] found = paths;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ReflectionHelpers.callInstanceMethod(engine, "onCalculateRoute", ClassParameter.from(int.class, reqType),
                        ClassParameter.from(int.class, 0), ClassParameter.from(int.class, reqId));
                ReflectionHelpers.callInstanceMethod(engine, "onCalculateRouteSuccess", ClassParameter.from(int.class, reqType),
                        ClassParameter.from(NaviPath[].class, found), ClassParameter.from(int.class, 0),
                        ClassParameter.from(int.class, reqId));
            }
        });
        return reqId;
    }

    @Implementation
    protected NaviPath[] nativeGetNaviPath() {
        return paths;
    }

    @Implementation
    protected long nativeAddLocationObserver(int frequency) {
        long key = nextObserverKey++;
        observerKeys.add(key);
        return key;
    }

    @Implementation
    protected void nativeRemoveLocationObserver(long nativeKey) {
        observerKeys.remove(nativeKey);
    }

    @Implementation
    protected void nativeSetPosData(int source, boolean hasFix, double lat, double lon, float accuracy, float speed,
            double altitude, int satelliteCnt, long time, float bearing, float pitch, float roll, float yaw,
            int reservedThree, long eventTime, long systemTime, int coordinateSystem, boolean fromMock) {
        LocationInfo fused = new LocationInfo();
        fused.naviLatLng = new NaviLatLng(lat, lon);
        fused.accuracy = accuracy;
        fused.altitude = altitude;
        fused.time = time;
        fused.isMock = fromMock;
        for (Long key : new ArrayList<>(observerKeys)) {
            ReflectionHelpers.callInstanceMethod(engine, "onFusionLocation", ClassParameter.from(LocationInfo.class, fused),
                    ClassParameter.from(long.class, key));
        }
        ReflectionHelpers.callInstanceMethod(engine, "onPvaLocation", ClassParameter.from(LocationInfo.class, fused));
    }

    /** Metres between two points on the earth's surface (haversine). */
    private static double distance(NaviLatLng a, NaviLatLng b) {
        double dLat = Math.toRadians(b.getLatitude() - a.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(a.getLatitude()))
                * Math.cos(Math.toRadians(b.getLatitude())) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    @Implementation
    protected void nativeSetNetworkCallback(int reqId, int totalSize, int chunkId, byte[] data) {
        networkAnswers.add(data);
    }
}
