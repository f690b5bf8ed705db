/*
 * Supplies locations from Tencent's fusion location SDK by registering two observers: one for
 * location updates and one for permission changes. Every SDK callback is posted to the main
 * thread. Each location is then converted with TencentLocationConverter, cached if its coordinates
 * are valid, and reported. Permission changes go to the shared LocationClient status manager. The
 * started flag guards start, and stopLocation removes both observers.
 */
package com.meituan.qcs.android.location.tencent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.meituan.qcs.android.location.client.LocationClient;
import com.meituan.qcs.android.location.client.LocationProviderAdapter;
import com.meituan.qcs.android.location.client.QcsLocation;
import com.tencent.map.fusionlocation.TencentLocationAdapter;
import com.tencent.map.fusionlocation.model.TencentGeoLocation;
import com.tencent.map.fusionlocation.model.TencentGnssInfo;
import com.tencent.map.fusionlocation.model.TencentLocationPermission;
import com.tencent.map.fusionlocation.observer.TencentLocationPermissionObserver;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.location.api.GeoLocationObserver;
import com.tencent.map.location.core.FusionGeoLocationAdapter;

/**
 * 基于tencent-loc-sdk的定位实现
 */
public class TencentLocationProvider extends LocationProviderAdapter {

    public static final String PROVIDER_NAME = "tc";
    public static final String TAG = "TencentLocationProvider";

    /**
     * True only after both observers registered without an exception.
     */
    private boolean started;

    /**
     * Callbacks are posted here, so status updates and reportLocation run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private TencentLocationPermissionObserver permissionObserver;
    private GeoLocationObserver geoLocationObserver;

    public TencentLocationProvider(final Context context) {
        super(context, PROVIDER_NAME);

        this.permissionObserver = new TencentLocationPermissionObserver() {
            @Override
            public void onLocationPermissionChanged(final TencentLocationPermission permission) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Permission changes update the status manager by name, status and reason;
                        // a null permission is ignored.
                        if (permission != null) {
                            LocationClient.getStatusManager().updateStatus(permission.getName(), permission.getStatus(), permission.getReason());
                        }
                    }
                });
            }
        };

        this.geoLocationObserver = new GeoLocationObserver() {
            @Override
            public void onGeoLocationChanged(final TencentGeoLocation geoLocation) {
                super.onGeoLocationChanged(geoLocation);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Location, status and reason are read inside the posted runnable, on the
                        // main thread.
                        TencentLocation location = geoLocation.getLocation();
                        int errorNo = geoLocation.getStatus();
                        String error = geoLocation.getReason();
                        handleLocation(location, errorNo, error);
                    }
                });
            }

            @Override
            public void onNmeaMsgChanged(String nmeaMsg) {
                super.onNmeaMsgChanged(nmeaMsg);
            }

            @Override
            public void onGNSSInfoChanged(TencentGnssInfo gnssInfo) {
                super.onGNSSInfoChanged(gnssInfo);
            }

            // A null location is reported as null. Otherwise the location is converted with this
            // provider's name as the vendor. Only a valid coordinate updates the last location,
            // but every converted location is reported.
            public void handleLocation(TencentLocation location, int errorNo, String error) {
                if (location == null) {
                    reportLocation(null);
                    return;
                }

                QcsLocation qcsLocation
                        = TencentLocationConverter.convert(location, errorNo, error, TencentLocationProvider.this.getName());

                if (qcsLocation.isValidCoordinate()) {
                    setLastLocation(qcsLocation);
                }

                reportLocation(qcsLocation);
            }
        };
    }

    @Override
    public boolean start() {
        // When already started, start returns true without registering the observers again.
        return this.started || getFallbackLocation();
    }

    private boolean getFallbackLocation() {
        try {
            // The configured interval is cast to int and passed to the SDK, so settings must be in
            // place before start.
            FusionGeoLocationAdapter.getInstance(context).addLocationObserver(geoLocationObserver, (int) getSettings().getInterval());
            TencentLocationAdapter.getInstance(context).addLocationPermissionObserver(permissionObserver);
            this.started = true;
            return true;
        } catch (Exception e) {
            log(TAG, "startLocation fail =" + e.getMessage());
            this.started = false;
            return false;
        }
    }

    @Override
    public boolean isStarted() {
        return started;
    }

    @Override
    public void stopLocation() {
        try {
            // Clearing the flag first keeps isStarted false even if removing an observer throws.
            this.started = false;
            FusionGeoLocationAdapter.getInstance(context).removeLocationObserver(geoLocationObserver);
            TencentLocationAdapter.getInstance(context).removeLocationPermissionObserver(permissionObserver);
        } catch (Exception e) {
            log(TAG, "stop fail =" + e.getMessage());
        }
    }

    @Override
    public void stop() {
        // Runs the superclass stop first, then removes the SDK observers.
        super.stop();
        stopLocation();
    }

}
