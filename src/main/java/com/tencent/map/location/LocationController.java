package com.tencent.map.location;

import com.tencent.map.ama.data.route.Route;
import com.tencent.map.location.fusion.FusionEngine;
import com.tencent.map.naviutil.vdrConnected;

/**
 * 定位控制器，负责管理定位提供者和融合引擎，为导航分发定位数据。
 */
public class LocationController {

    /**
     * 0 selects GpsProvider and GPS-only dispatch, 1 selects NetworkProvider. Any other value
     * leaves provider null.
     */
    private int mode;
    private boolean gpsAvailable;
    private int mGpsStatus;
    private Route route;
    private LocationProvider provider;
    private FusionEngine fusionEngine;
    private LocationData pendingLocation;
    private LocationListener callback;
    private boolean stopped = false;
    private int gpsRssi = 0;
    private LocationData lastLocation;

    public LocationController(int mode) {
        this.gpsAvailable = true;
        this.mGpsStatus = 0;
        this.mode = mode;
    }

    public void setRoute(Route route) {
        this.route = route;
    }

    public boolean isGpsMode() {
        return this.mode == 0;
    }

    /**
     * Builds a new fusion engine on every call. An existing provider is kept, and only its
     * callbacks and route are set again.
     */
    public synchronized void start(LocationListener callback) {
        this.stopped = false;
        this.callback = callback;
        if (this.fusionEngine != null) {
            this.fusionEngine.stop();
        }
        this.fusionEngine = new FusionEngine(new FusionEngine.ApiExceptionHandler() {
            @Override
            public void onGpsWeakNotify() {
                // Each engine callback rechecks stopped and the listener, because the engine may
                // still report after stop().
                LocationListener listener = LocationController.this.callback;
                if (!stopped && listener != null) {
                    listener.onGpsWeakNotify();
                }
            }

            @Override
            public void onGpsRecovered() {
                LocationListener listener = LocationController.this.callback;
                if (!stopped && listener != null) {
                    listener.onGpsRecovered();
                }
            }

            @Override
            public void onGpsSignalChanged(int power) {
                LocationListener listener = LocationController.this.callback;
                if (!stopped && listener != null) {
                    listener.onGpsSignalChanged(power);
                }
            }

            @Override
            public void onGpsLost() {
                LocationListener listener = LocationController.this.callback;
                if (!stopped && listener != null) {
                    listener.onGpsLost();
                }
            }
        });
        if (this.provider == null) {
            this.provider = createProvider(this.mode);
        }
        if (this.provider != null) {
            this.provider.setGpsStatusCallback(new GpsStatusCallback() {
                @Override
                public void onGpsStatusChanged(int status) {
                    LocationController.this.updateGpsStatus(status);
                }
            });
            this.provider.setLocationSink(new LocationSink() {
                @Override
                public void onLocation(LocationData data) {
                    LocationController.this.notifyLocation(data);
                }
            });
            this.provider.setRoute(route);
        }
    }

    /**
     * Callbacks are detached before the provider stops, so its late events are dropped. The next
     * start() creates a fresh provider.
     */
    public synchronized void stop() {
        this.stopped = true;
        this.callback = null;
        if (this.provider != null) {
            this.provider.setGpsStatusCallback(null);
            this.provider.setLocationSink(null);
            this.provider.stop();
            this.provider = null;
        }
        if (this.fusionEngine != null) {
            this.fusionEngine.stop();
            this.fusionEngine = null;
        }
    }

    /**
     * 分发定位数据，仅在GPS模式下处理。
     */
    public void dispatchLocation(LocationData data) {
        // Only fixes with status 0 go further.
        if (stopped || data == null || data.getStatus() != 0) {
            return;
        }
        if (!isGpsMode()) {
            return;
        }
        // Falls back to the raw provider name so the comparisons below have a fusion provider to
        // test.
        if (vdrConnected.isEmpty(data.getFusionProvider())) {
            data.setFusionProvider(data.getProvider());
        }
        if ("low_conf".equals(data.getFusionProvider())) {
            // Low-confidence fixes go only to this callback; they are neither stored as pending
            // nor fused.
            LocationListener listener = this.callback;
            if (listener != null) {
                listener.onLowConfidenceLocation(data);
            }
            return;
        }
        this.pendingLocation = data;

        // Maps the fusion provider to a source number, and a fused fix is relabelled as GPS.
        // Unrecognized providers keep their existing source.
        if (LocationData.GPS_PROVIDER.equals(data.getFusionProvider())) {
            data.setSource(0);
        } else if (LocationData.NETWORK_PROVIDER.equals(data.getFusionProvider())) {
            data.setSource(10);
        } else if (LocationData.GPS_DR_PROVIDER.equals(data.getFusionProvider())) {
            data.setSource(12);
        } else if (LocationData.NETWORK_DR_PROVIDER.equals(data.getFusionProvider())) {
            data.setSource(11);
        } else if (LocationData.FUSION_PROVIDER.equals(data.getFusionProvider())) {
            data.setFusionProvider(LocationData.GPS_PROVIDER);
            data.setSource(2);
        }

        // The field is read once, so a concurrent stop() cannot null it between the check and the
        // call.
        LocationProvider locationProvider = this.provider;
        if (locationProvider != null) {
            locationProvider.fuse(data);
        }
    }

    public void onStatusUpdate(String action, int gpsStatus, String provider) {
        if (stopped) {
            return;
        }
        if (!isGpsMode() || !"gps".equals(action)) {
            return;
        }
        int mappedStatus;
        // -1 and unlisted values map to 2, which is never forwarded. 0, 1, 3 and 4 pass through
        // unchanged.
        switch (gpsStatus) {
            case -1:
                mappedStatus = 2;
                break;
            case 0:
                mappedStatus = 0;
                break;
            case 1:
                mappedStatus = 1;
                break;
            case 2:
            default:
                mappedStatus = 2;
                break;
            case 3:
                mappedStatus = 3;
                break;
            case 4:
                mappedStatus = 4;
                break;
        }
        LocationProvider locationProvider = this.provider;
        if (locationProvider != null && mappedStatus != 2) {
            locationProvider.onGpsStatusChanged(mappedStatus);
        }
    }

    /**
     * Tries the cached fix, then the provider's last fix, then one built from the route. The first
     * non-null result is cached.
     */
    public LocationData getLastLocation() {
        if (lastLocation == null) {
            LocationProvider locationProvider = this.provider;
            if (locationProvider != null) {
                lastLocation = locationProvider.getLastLocation();
            }
        }
        if (lastLocation == null) {
            lastLocation = LocationData.fromRoute(route);
        }
        return lastLocation;
    }

    public void relayLocation(LocationData data) {
        notifyLocation(data);
    }

    private LocationProvider createProvider(int mode) {
        switch (mode) {
            case 0:
                return new GpsProvider();
            case 1:
                return new NetworkProvider();
            default:
                return null;
        }
    }

    private void notifyLocation(LocationData data) {
        if (stopped || data == null) {
            return;
        }
        // Only GPS or network fixes report or update the stored rssi; other providers leave it
        // alone.
        if (gpsRssi != data.getGPSRssi()
                && (LocationData.GPS_PROVIDER.equals(data.getProvider()) ||
                LocationData.NETWORK_PROVIDER.equals(data.getProvider()))) {
            gpsRssi = data.getGPSRssi();
            LocationListener listener = callback;
            if (listener != null) {
                listener.onGpsRssiChanged(gpsRssi);
            }
        }
        // Caches data.copy() rather than data itself, so listener changes to data do not reach
        // lastLocation.
        lastLocation = data.copy();
        LocationListener listener = callback;
        if (listener != null) {
            listener.onLocationChanged(data);
        }
        // The engine hears of a GPS fix only when its rssi is at least 1.
        FusionEngine engine = fusionEngine;
        if (engine != null &&
                LocationData.GPS_PROVIDER.equals(data.getProvider()) && data.getGPSRssi() >= 1) {
            engine.onGpsFix();
        }
    }

    /**
     * 0 means disabled. 0 and 4 give navigation status 1, and every other value gives 2; e.g. 4
     * means enabled with status 1. Listeners fire only when a value changes.
     */
    private void updateGpsStatus(int status) {
        boolean isEnabled = status != 0;
        int navStatus = (status == 0 || status == 4) ? 1 : 2;
        if (stopped) {
            return;
        }
        if (this.gpsAvailable != isEnabled) {
            this.gpsAvailable = isEnabled;
            LocationListener listener = callback;
            if (listener != null) {
                listener.onGpsEnabledChanged(isEnabled);
            }
        }
        if (mGpsStatus != navStatus) {
            mGpsStatus = navStatus;
            LocationListener listener = callback;
            if (listener != null) {
                listener.onGpsStatusChanged(navStatus);
            }
        }
    }
}
