/*
 * Feeds locations sent from Flutter into the navigation SDK by installing itself as the
 * navigator's GPS provider. The SDK drives that provider: start and stop flip isStarted, and
 * setCallback stores the listener. handle parses the "location" argument and, only while started
 * and with a listener set, builds a NaviMapLocation and pushes it to that listener. The last
 * location pushed is what getEntry hands back. The provider is installed once, in the constructor,
 * so a navigator that is absent at that moment means no location is ever forwarded.
 */
package com.meituan.qcsflutternavi.controller;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meituan.mapsdk.flutter.ArgumentConverter;
import com.meituan.mapsdk.flutter.FlutterLogger;
import com.meituan.qcs.android.navi.NaviView;
import com.meituan.qcs.android.navi.base.entry.NaviMapLocation;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsEventListener;
import com.meituan.qcs.android.navi.base.gpsprovider.GpsProvider;
import com.meituan.sankuai.navisdk.infrastructure.log.statistic.Statistic;

import io.flutter.plugin.common.MethodCall;

public class NaviUpdateLocationController extends BaseNaviController {
    /**
     * Set only through the provider's setCallback and cleared on release; while it is null, handle
     * parses locations but forwards nothing.
     */
    private GpsEventListener locationChangedListener;
    /**
     * The last location actually forwarded, and what getEntry returns; it stays null until the
     * first successful forward.
     */
    private NaviMapLocation naviLocation;
    /**
     * Written only by the provider callbacks: start sets it, and both stop and destroy clear it.
     */
    private boolean isStarted;
    private com.meituan.mapsdk.flutter.NaviLocation location;

    public NaviUpdateLocationController(NaviView naviViewHolder) {
        super(naviViewHolder);
        // Runs once; if the navigator is missing now, it is not retried later.
        this.initListener();
    }

    @Override
    public void handle(MethodCall methodCall) {
        super.handle(methodCall);
        FlutterLogger.debug("[NaviUpdateLocationController] call");
        // Overwritten on every call, even when parsing yields null.
        location = ArgumentConverter.parseLocation(methodCall.argument("location"));

        if (this.location == null) {
            FlutterLogger.debug("[NaviUpdateLocationController] tLocation is null ");
            Statistic.param("MapLocationInfo", "mLocation is null").monitor(this.getClass(), "call", "MapLocationInfo");
            return;
        }

        if (this.location != null) {
            FlutterLogger.debug("[NaviUpdateLocationController] onMethodCall METHOD_CHANNEL_LOCATION_UPDATE " + this.location + ", " +
                    "mLocationChangedListener: " + this.locationChangedListener + ", " +
                    "mIsStarted: " + this.isStarted);
            {
                // 仅在定位已启动且有回调时，把 Flutter 传来的位置转交给导航 SDK
                if (this.isStarted && this.locationChangedListener != null) {
                    this.naviLocation = new NaviMapLocation();
                    // After the copy, the extras, time, mock flag and provider are also set
                    // explicitly from the source.
                    this.naviLocation.copyFrom(this.location);
                    this.naviLocation.setExtras(this.location.getExtras());
                    this.naviLocation.setTime(this.location.getTime());
                    this.naviLocation.setMock(this.location.isMockGps());
                    this.naviLocation.setProvider(this.location.getProvider());
                    // Every forwarded location gets coordinate system 1, whatever the incoming
                    // location carried.
                    this.naviLocation.setCoordinateSystem(1);
                    Bundle extras = this.location.getExtras();
                    if (extras != null) {
                        // -1 is both the default and the "absent" marker; for example, gpsRssi 3
                        // gives loc type 3, while a missing key or a stored -1 leaves the loc type
                        // as the copy left it.
                        int rssi = extras.getInt("gpsRssi", -1);
                        if (rssi != -1) {
                            this.naviLocation.setLocType(rssi);
                        }
                    }
                    // The same extra arguments, 0 and null, are passed on every forward.
                    this.locationChangedListener.onEntryEvent(this.naviLocation, 0, null);
                }
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // The provider stays installed, but with the listener gone, later handle calls stop
        // forwarding even if the SDK still considers locating started.
        this.locationChangedListener = null;
    }

    private void initListener() {
        if (this.target.getNavigator() != null) {
            this.target.getNavigator().setGpsProvider(new GpsProvider() {
                @Override
                public void start() {
                    FlutterLogger.debug("[QcsNaviView] NaviUpdateLocationController initListener startLocating");
                    isStarted = true;
                }

                @Override
                public void stop() {
                    FlutterLogger.debug("[QcsNaviView] NaviUpdateLocationController initListener stopLocating");
                    isStarted = false;
                }

                @Override
                public void setCallback(@Nullable GpsEventListener locationListener) {
                    FlutterLogger.debug("[QcsNaviView] NaviUpdateLocationController initListener setLocationChangedListener");
                    // The SDK may pass null here, which also turns forwarding off.
                    locationChangedListener = locationListener;
                }

                @Override
                public NaviMapLocation getEntry() {
                    FlutterLogger.debug("[QcsNaviView] NaviUpdateLocationController initListener getLatestLocation");
                    // Returns the last forwarded location; a location parsed while stopped is not
                    // reflected here.
                    return naviLocation;
                }

                @Override
                public void destroy() {
                    FlutterLogger.debug("[QcsNaviView] NaviUpdateLocationController initListener destroy");
                    // Behaves like stop: forwarding halts, but the stored listener is kept.
                    isStarted = false;
                }
            });
        } else {
            Statistic.param("INavigator", "INavigator is null").monitor(this.getClass(), "call", "INavigator");
        }
    }
}
