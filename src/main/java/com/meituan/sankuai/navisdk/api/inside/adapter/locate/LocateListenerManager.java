/*
 * Bridges ILocateListener callbacks onto the native navigation engine by wrapping each listener in
 * a LocationObserver that reports the listener's frequency and converts engine LocationInfo into a
 * LocationResult before delivering it. A map from listener to its observer lets removal find the
 * engine registration again. The shared instance registers a default listener at frequency 10 that
 * caches every delivered result for getLastLocation. Every callback is logged through printLocLog
 * first.
 */
package com.meituan.sankuai.navisdk.api.inside.adapter.locate;

import com.meituan.android.common.pos.LocateController;
import com.meituan.android.common.pos.LocationResult;
import com.meituan.sankuai.map.navi.naviengine.LocationObserver;
import com.meituan.sankuai.map.navi.naviengine.NativeNaviEngine;
import com.meituan.sankuai.map.navi.naviengine.model.LocTypeInfo;
import com.meituan.sankuai.map.navi.naviengine.model.LocationInfo;
import com.meituan.sankuai.map.navi.naviengine.model.NaviLatLng;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;
import com.meituan.sankuai.navisdk.utils.NaviLog;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 定位监听管理类
 */
@Deprecated
public class LocateListenerManager implements ILocateListenerManager {
    /**
     * Created when the class is initialised, so the first use of the class already registers the
     * caching listener with the native engine.
     */
    private static final LocateListenerManager mInstance = new LocateListenerManager();

    @NotNull
    private Map<ILocateListener, LocationObserver> mListeners;

    @NotNull
    private ILocateListener mDefaultListener;

    //缓存上一次的位置
    private LocationResult mLastLocation;

    public LocateListenerManager() {
        mListeners = new HashMap<>();
        mDefaultListener = new ILocateListener() {
            @Override
            public void onLocation(LocationResult locationResult) {
                mLastLocation = locationResult;
            }
        };
        addListener(10, mDefaultListener);
    }

    public static LocateListenerManager getInstance() {
        return mInstance;
    }

    @Override
    public synchronized void addListener(final int freq, final ILocateListener listener) {
        // Null listeners are ignored without registering anything.
        if (listener == null) return;
        LocationObserver locationObserver = new LocationObserver() {
            @Override
            public int getFrequency() {
                return freq;
            }

            @Override
            public void onLocation(LocationInfo locationInfo) {
                // Logged with an empty scene prefix before the listener receives the converted
                // result.
                printLocLog("", locationInfo);
                listener.onLocation(LocateController.convertLocationInfo(locationInfo));
            }
        };
        mListeners.put(listener, locationObserver);
        NativeNaviEngine.getInstance().addLocationObserver(locationObserver);
    }

    // 打印定位日志
    public static void printLocLog(String scene, LocationInfo locationInfo) {
        // Returns before any null checks or string building when logging is off, keeping the
        // per-fix cost small in that case.
        if (!NaviLog.ON()) {
            return;
        }

        if (locationInfo == null) {
            return;
        }
        LocTypeInfo locTypeInfo = locationInfo.getLocTypeInfo();
        NaviLatLng naviLatLng = locationInfo.getNaviLatLng();
        // The debug line is written only when both the type info and the coordinate are present;
        // otherwise nothing is logged for this fix.
        if (locTypeInfo != null && naviLatLng != null) {
            NaviLog.d(scene + "locationInfo:locTypeInfo:lat:" + naviLatLng.getLatitude() + ",lng:" + naviLatLng.getLongitude() +
                    ",LocationType:" + locTypeInfo.getLocType() + ",isMock:" + locTypeInfo.getIsMock() + ",mockType:" + locTypeInfo.getMockType() + "" + locTypeInfo.getIsDr());
        }
        if (NaviLog.ON() && naviLatLng != null && locationInfo.getLocTypeInfo() != null) {
            // Reports a tbt_callback statistic with coordinate, road-match flag, device and road
            // bearing, speed and mock details, each converted to a string.
            Statistic.param("lat", String.valueOf(naviLatLng.getLatitude())).
                    param("lng", String.valueOf(naviLatLng.getLongitude())).
                    param("type", "onLocation").
                    param("isMatchRoad", String.valueOf(locationInfo.isMatchRoad())).
                    param("deviceBearing", String.valueOf(locationInfo.getDeviceBearing())).
                    param("roadBearing", String.valueOf(locationInfo.getBearing())).
                    param("speed", String.valueOf(locationInfo.getSpeed())).
                    param("isMock", String.valueOf(locationInfo.getIsMock())).
                    param("mockType", String.valueOf(locationInfo.getLocTypeInfo().getMockType())).
                    s3("tbt_callback", 2);
        }
    }

    @Override
    public synchronized void removeListener(final ILocateListener listener) {
        // Looks up the observer that addListener created for this listener, since the engine
        // tracks observers rather than listeners.
        LocationObserver oberver = mListeners.get(listener);
        NativeNaviEngine.getInstance().removeLocationObserver(oberver);
    }

    /**
     * Null until the default listener has received its first update.
     */
    public LocationResult getLastLocation() {
        return mLastLocation;
    }
}
