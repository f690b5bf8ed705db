/*
 * Drives the mock location engine for debugging: it feeds either a single point or a line of
 * points into LocationMockManager, using coordinates, accuracy, provider and time offset held in
 * LbsDebugStore. After each change it asks the location client for a fresh fix, and the result
 * only reaches the logging callback. The inner TripMockRecoverer watches order states. It records
 * the order id at pickup, and when that same order finishes it re-applies the stored single point
 * once. Both paths share the enclosing instance's settings and its cache-or-default point builder.
 */
package com.meituan.qcs.r.module.dev.core.lbs;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.android.qcs.location.assistant.LocationConfig;
import com.meituan.android.qcs.location.assistant.LocationMockManager;
import com.meituan.android.qcs.location.assistant.MockLocation2;
import com.meituan.android.qcs.location.assistant.mock.AstLocation;
import com.meituan.qcs.android.location.client.LocateOptions;
import com.meituan.qcs.android.location.client.LocationListener;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.meituan.qcs.android.location.mock.MockLocationProvider;
import com.meituan.qcs.logger.Logger;
import com.meituan.qcs.r.location.LocationService;
import com.meituan.qcs.rider.module.base.ActivityUtils;
import com.meituan.qcs.r.module.bean.order.OrderStatus;
import com.meituan.qcs.r.module.dev.api.bean.MockLocation;
import com.meituan.qcs.r.module.dev.core.LatLng;
import com.meituan.qcs.r.module.order.going.GoingOrder;
import com.meituan.qcs.r.module.order.going.OrderManager;
import com.meituan.qcs.r.module.toolkit.AppContext;
import com.meituan.qcs.rider.module.toolkit.app.ForegroundTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 模拟定位；tripListener 在行程结束时重新模拟单个定位点
 */
public class LocationMock implements LocationListener {
    private static final String LOG_TAG = "QcsLocationMock";
    private LbsDebugStore settings;
    private MockLocationProvider locationProvider;

    /**
     * Package-private. The store is kept for every later lookup of the mock point, offset,
     * accuracy, provider and navigation speed, and the provider is created once per instance.
     */
    LocationMock(Context context, LbsDebugStore settings) {
        this.settings = settings;
        locationProvider = new MockLocationProvider(context);
    }

    MockLocationProvider getLocationProvider() {
        return locationProvider;
    }

    /**
     * Clears the persisted enabled flag before pausing the engine, then requests a fix so that a
     * locate runs right after mocking stops.
     */
    public void stopMock() {
        Logger.debug(LOG_TAG, "stop mock ");
        settings.setMockLocEnabled(false);
        LocationMockManager.getInstance().pause();
        requestLocationUpdates();
    }


    /**
     * 主动定位回调
     */
    @Override
    public void onLocationChanged(@NonNull QcsLocation location) {
        Logger.debug(LOG_TAG, "OnceRealLocate: " + location.getLatitude() + "" + location.getLongitude());
    }


    /**
     * 主动定位触发
     */
    public void requestLocationUpdates() {
        LocateOptions locateOptions =
                new LocateOptions.LocateOptionsBuilder()
                        //设置是否需要城市信息
                        .setNeedCity(false)
                        //设置是否使用GPS模块
                        .setUseGps(true)
                        //设置定位超时时间
                        .setTimeOut(5000L)
                        //设置等待GPS的时间
                        .setWaitGpsTime(3000L)
                        .build();
        LocationService.getLocationClient(AppContext.getContext()).addRequest(this, locateOptions);

    }

    /**
     * 模拟单个点
     *
     * @param mockLocation null 使用缓存
     * @param time         <0 使用默认offset
     */
    public void startMockSinglePoint(@Nullable AstLocation mockLocation, double time) {
        // A null point falls back to the stored mock location, or to the fixed default point when
        // nothing is stored.
        if (mockLocation == null) {
            // 使用上一次缓存
            mockLocation = buildMockLocation();
        }
        // Any negative time is replaced by the stored randomOffset.
        if (time < 0) {
            time = settings.getMockLocation().randomOffset;
        }
        Logger.trace(LOG_TAG, "startMockSinglePoint: 模拟单个点 " + mockLocation.toString());
        // The time is truncated to a long when it is passed on, so 2.9 becomes 2.
        LocationMockManager.getInstance().setLocation(new MockLocation2()
                .setLocation(mockLocation)
                .setTime((long) time)
                .setProvider(mockLocation.provider));
        // A locate is requested after the point is set, in the same way as in stopMock.
        requestLocationUpdates();
    }

    /**
     * Each LatLng becomes an AstLocation that shares one accuracy and provider from
     * settings.toAstLocation(). An empty list is passed through as an empty route.
     */
    public void startMockLine(@NonNull List<LatLng> locLst) {
        Logger.trace(LOG_TAG, "startMockLine, size:" + locLst.size());

        List<AstLocation> locations = new ArrayList<>();
        for (LatLng latLng : locLst) {
            AstLocation location = new AstLocation();
            location.latitude = latLng.latitude;
            location.longitude = latLng.longitude;
            location.accuracy = settings.toAstLocation().accuracy;
            location.provider = settings.toAstLocation().provider;
            location.coordSys = 2;
            locations.add(location);
        }

        // The navigation speed from settings goes into the config through setAccuracy, and the
        // same config turns mocking on.
        int speed = settings.getNavSpeed();
        LocationMockManager.getInstance().configure(new LocationConfig()
                .setLocations(locations)
                .setMockEnabled(true)
                .setAccuracy(speed));
    }

    /**
     * Builds a point from the cached MockLocation. When there is no cache it uses a fixed default
     * point with accuracy 20 on the GPS provider.
     */
    private AstLocation buildMockLocation() {
        AstLocation mockLocation = new AstLocation();
        MockLocation mockLocationCache = settings.getMockLocation();
        if (mockLocationCache == null) {
            mockLocation.latitude = 40.020588;
            mockLocation.longitude = 116.466994;
            mockLocation.accuracy = 20;
            mockLocation.provider = LocationManager.GPS_PROVIDER;
        } else {
            mockLocation.latitude = mockLocationCache.latitude;
            mockLocation.longitude = mockLocationCache.longitude;
            mockLocation.accuracy = (float) mockLocationCache.horizontalAccuracy;
            // Only a case-insensitive match of the network provider keeps it, so "Network" stays
            // network. Null or any other value, such as "fused", becomes GPS.
            if (mockLocationCache.provider != null
                    && mockLocationCache.provider.equalsIgnoreCase(LocationManager.NETWORK_PROVIDER)) {
                mockLocation.provider = LocationManager.NETWORK_PROVIDER;
            } else {
                mockLocation.provider = LocationManager.GPS_PROVIDER;
            }
        }
        mockLocation.coordSys = 2;
        return mockLocation;
    }

    private void launchSearchActivity(int requestCode) {
        Activity topActivity = ForegroundTracker.getInstance().getTopActivity();
        if (topActivity == null) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.meituan.android.qcs.location.assistant",
                    "com.meituan.android.qcs.location.assistant.PublicSearchActivity"));
            if (!ActivityUtils.isActivityDestroyed(topActivity)) {
                topActivity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
            Toast.makeText(topActivity, "", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Non-static inner instance, so its callbacks can reach this object's settings,
     * buildMockLocation and startMockSinglePoint.
     */
    private TripMockRecoverer tripListener = new TripMockRecoverer();

    /***
     * 监听GoingOrder状态：
     * 行程接单时按快照记录下行程id；
     * 结束行程的回调执行时检测行程的id 是否与接单时一致，若是，重新模拟单个定位点维持移动位置。
     */
    public class TripMockRecoverer implements OrderManager.OrderStateCallback {

        /**
         * Order id captured while the order is in PIKING status. It is nulled after one recovery,
         * so later end callbacks for the same order do nothing.
         */
        private String pendingOrderId;

        TripMockRecoverer() {}

        @Override
        public void onOrderStart(@NonNull GoingOrder order) {
            Logger.debug(LOG_TAG, "onGoingOrderCreated");
        }

        @Override
        public void onOrderUpdate(@NonNull GoingOrder order) {
            // 记录接单时即有效行程id
            if (order.getStatus() == OrderStatus.PIKING) {
                pendingOrderId = order.getOrderId();
                return;
            }
            if (order.getStatus().isFinished()) {
                recoverTrip(order);
            }
        }

        @Override
        public void onOrderEnd(@NonNull GoingOrder order) {
            // If an update with a finished status has already recovered this order, pendingOrderId
            // is null and this second call exits early.
            recoverTrip(order);
        }

        private void recoverTrip(@NonNull GoingOrder order) {
            Logger.debug(LOG_TAG, "try recoverDuringTrip:" + pendingOrderId);
            // A missing id or a different order leaves the state alone. For example, with pending
            // "A", the end of order "B" is ignored and "A" stays pending.
            if (TextUtils.isEmpty(pendingOrderId) || !pendingOrderId.equals(order.getOrderId())) {
                return;
            }
            remockLastLocation();
            pendingOrderId = null;
        }

        private void remockLastLocation() {
            // The point is rebuilt from the store rather than reused, so it reflects the current
            // cached settings. The offset is read directly from the stored randomOffset.
            AstLocation mockLocation = buildMockLocation();
            double time = settings.getMockLocation().randomOffset;
            startMockSinglePoint(mockLocation, time);
        }
    }
}
