/*
 * Feeds positioning data into the navigation engine singleton from three sources: fixes delivered
 * by a Loader of MtLocation, per-satellite status from the platform LocationManager, and raw NMEA
 * sentences. The constructor records whether location permission is held and fetches the
 * LocationManager. registerLocationLoader attaches a load listener, and initGpsData builds the
 * satellite-status callback suited to the API level. startGpsCollection starts the loader and
 * registers that callback plus an NMEA listener, and stopGpsCollection removes them again. The
 * satellite callback stores counts of GPS satellites seen and used in fix, and the location path
 * reads those counts when reporting a fix, so the two paths share state across callbacks.
 */
package com.meituan.android.common.pos.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.pos.NaviEngineManager;
import com.meituan.android.common.pos.utils.LocationCache;
import com.meituan.android.common.pos.utils.LocatePerformance;
import com.meituan.android.common.pos.utils.PosEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uploadfile.utils.MapLocateReporter;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every method and callback here first asks PatchProxy whether changeQuickRedirect handles that
 * call; if it does, the arguments are forwarded and the normal body is skipped.
 */
public class GpsDataCollector {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 marks an absent measurement, the same value the location path passes for bearing,
     * altitude and accuracy fields a fix lacks.
     */
    private static final int UNSET_ACCURACY = -1;
    private static final int UNSET_ALTITUDE = -1;
    private static final int UNSET_BEARING = -1;
    private static final int UNSET_SPEED = -1;
    private static final int UNSET_SPEED_ACCURACY = -1;
    private static final int UNSET_BEARING_ACCURACY = -1;
    private static final int UNSET_VERTICAL_ACCURACY = -1;
    /**
     * locationSource is 0 until the first fix, then 1 for satellite fixes and 2 for any other fix,
     * as set in the loader listener.
     */
    private static final int SOURCE_NONE = 0;
    private static final int SOURCE_GPS_RAW = 1;
    private static final int SOURCE_GPS = 1;
    private static final int SOURCE_NETWORK = 2;
    private static final int SOURCE_PASSIVE = 3;
    /**
     * Legacy NMEA listener used below API 24; it is kept so stopGpsCollection can remove it and
     * startGpsCollection does not create a second one.
     */
    public GpsStatus.NmeaListener nmeaListener;
    private Context context;
    /**
     * Permission result captured once in the constructor and never refreshed; startGpsCollection
     * does nothing while it is false.
     */
    private boolean gpsAvailable;
    private LocationManager locationManager;
    private GnssStatus.Callback gnssStatusCallback;
    private GpsStatus.Listener gpsStatusListener;
    private OnNmeaMessageListener nmeaMessageListener;
    /**
     * Written only by the API 24+ GNSS callback and counts only constellation type 1 (GPS); the
     * legacy listener never updates it, so below API 24 it stays 0.
     */
    private int usedSatelliteCount;
    /**
     * GPS satellites seen in the last GNSS status, same writer as usedSatelliteCount; the location
     * path reports it below API 26 instead of the used count.
     */
    private int satelliteCount;
    private int locationSource;
    private ConcurrentHashMap<String, String> attributeMap;
    private String tag;
    /**
     * Set only for fixes whose coordinate type is neither "mars" nor "gps"; satellite fixes leave
     * it unchanged.
     */
    private MtLocation lastLocation;

    public GpsDataCollector(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "096fcbef54b3b7b15c30d6363b02b7e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "096fcbef54b3b7b15c30d6363b02b7e0");
            return;
        }
        this.gpsAvailable = false;
        this.usedSatelliteCount = 0;
        this.satelliteCount = 0;
        this.locationSource = 0;
        this.attributeMap = new ConcurrentHashMap<>();
        this.tag = "";
        this.lastLocation = null;
        this.context = context;
        // Permission is checked once here, so granting it later has no effect on this instance.
        this.gpsAvailable = PosEnvironment.checkLocationPermission(this.context);
        // "location" is the LocationManager service name; initGpsData and startGpsCollection both
        // return early if this lookup gives null.
        this.locationManager = (LocationManager) context.getSystemService("location");
    }

    /**
     * Reports code 301 and registers nothing when the navigation engine is not ready or the loader
     * is null, so it must run after the engine is ready.
     */
    public void registerLocationLoader(@NonNull Loader<MtLocation> loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "8ade7690695f24fffa7c52d85b7bb7d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "8ade7690695f24fffa7c52d85b7bb7d0");
            return;
        }
        if (!NaviEngineManager.getInstance().isEngineReady()) {
            MapLocateReporter.report(301, "initLocateData", "mNaviEngine is null");
            return;
        }
        if (loader == null) {
            MapLocateReporter.report(301, "logic", "initLocateData locationLoader is null ");
            return;
        }
        // Registers under id 0; each delivered MtLocation is cached and, when it has a nonzero
        // coordinate, forwarded to the engine.
        loader.registerListener(0, new Loader.OnLoadCompleteListener() { // from class: com.meituan.android.common.pos.manager.GpsDataCollector.1
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // android.support.v4.content.Loader.OnLoadCompleteListener
            public void onLoadComplete(@NonNull Loader loader2, @Nullable Object obj) {
                // The raw Object from the loader is cast to MtLocation; a null delivery passes
                // through as null.
                handleLocation(loader2, (MtLocation) obj);
            }

            public void handleLocation(@NonNull Loader<MtLocation> loader2, @Nullable MtLocation mtLocation) {
                if (PatchProxy.isSupport(new Object[]{loader2, mtLocation}, this, changeQuickRedirect, false, "7b087b6f3cf3de154a32932e6521ada5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{loader2, mtLocation}, this, changeQuickRedirect, false, "7b087b6f3cf3de154a32932e6521ada5");
                    return;
                }
                // The location is cached under "record_location" before any check, so null or 0,0
                // results are cached too.
                LocationCache.putLocation("record_location", mtLocation);
                // isMock is false below API 18 or when no location arrived.
                boolean isMock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && mtLocation != null ? mtLocation.isMockLocation() : false;
                // A location at exactly 0,0 is treated as empty and dropped; one nonzero axis is
                // enough, e.g. lat 0.0 with lng 116.4 is forwarded.
                if (mtLocation != null && (mtLocation.getLat() != 0.0d || mtLocation.getLng() != 0.0d)) {
                    // "mars" and "gps" coordinate types come from a satellite fix
                    if (mtLocation.getCoordType() == "mars" || mtLocation.getCoordType() == "gps") {
                        Bundle extras = mtLocation.getExtraInfo();
                        // gpsQuality comes from the fix's extras bundle and falls back to 0 when
                        // there are no extras.
                        int gpsQuality = extras != null ? extras.getInt("gpsQuality") : 0;
                        LocatePerformance.getInstance().recordGotLocate();
                        GpsDataCollector.this.locationSource = 1;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Speed is converted from m/s to km/h, e.g. 10 m/s × 3.6 = 36.0. From
                            // API 26 the fix's bearing, speed and vertical accuracies are passed,
                            // with the count of GPS satellites used in fix.
                            NaviEngineManager.getInstance().updateLocation(GpsDataCollector.this.locationSource, true, mtLocation.getLat(), mtLocation.getLng(), (float) (mtLocation.getSpeedMps() * 3.6d), mtLocation.getCourse(), mtLocation.getAlt(), GpsDataCollector.this.usedSatelliteCount, mtLocation.getAcc(), mtLocation.getFixTime(), mtLocation.getBearingAcc(), mtLocation.getSpeedAcc(), mtLocation.getVerticalAcc(), 1, System.currentTimeMillis(), 0L, gpsQuality, isMock);
                        } else {
                            // Below API 26 the three accuracy values are sent as -1 and the
                            // satellite count is the number of GPS satellites seen rather than
                            // used.
                            NaviEngineManager.getInstance().updateLocation(GpsDataCollector.this.locationSource, true, mtLocation.getLat(), mtLocation.getLng(), (float) (mtLocation.getSpeedMps() * 3.6d), mtLocation.getCourse(), mtLocation.getAlt(), GpsDataCollector.this.satelliteCount, mtLocation.getAcc(), mtLocation.getFixTime(), -1.0f, -1.0f, -1.0f, 1, System.currentTimeMillis(), 0L, gpsQuality, isMock);
                        }
                    } else {
                        // Non-satellite fix: course, altitude and satellite count go to the engine
                        // as -1 and gpsQuality as 0, and the fix is kept in lastLocation.
                        GpsDataCollector.this.locationSource = 2;
                        GpsDataCollector.this.lastLocation = mtLocation;
                        LocatePerformance.getInstance().recordGotLocate();
                        NaviEngineManager.getInstance().updateLocation(GpsDataCollector.this.locationSource, true, mtLocation.getLat(), mtLocation.getLng(), (float) (mtLocation.getSpeedMps() * 3.6d), -1.0f, -1.0d, -1, mtLocation.getAcc(), mtLocation.getFixTime(), -1.0f, -1.0f, -1.0f, 1, System.currentTimeMillis(), 0L, 0, isMock);
                    }
                }
            }
        });
    }

    @SuppressLint({"MissingPermission"})
    public void initGpsData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d21c6885b55c4f081bb947ae69866d96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d21c6885b55c4f081bb947ae69866d96");
            return;
        }
        if (this.locationManager == null) {
            return;
        }
        MapLocateReporter.report(301, "logic", "Gpsmanager::initGPSdata ");
        // API 24 and above use GnssStatus.Callback; older levels use the legacy
        // GpsStatus.Listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.gnssStatusCallback = new GnssStatus.Callback() { // from class: com.meituan.android.common.pos.manager.GpsDataCollector.2
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.location.GnssStatus.Callback
                public void onStarted() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c5465bb86457a07276926cd50ba01ece", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c5465bb86457a07276926cd50ba01ece");
                    } else {
                        super.onStarted();
                    }
                }

                @Override // android.location.GnssStatus.Callback
                public void onStopped() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "644b1d401394babd777bf67f056af2e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "644b1d401394babd777bf67f056af2e7");
                    } else {
                        super.onStopped();
                    }
                }

                @Override // android.location.GnssStatus.Callback
                public void onFirstFix(int ttffMillis) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(ttffMillis)}, this, changeQuickRedirect, false, "00d6b8b0c6b684609815e5034ea45496", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(ttffMillis)}, this, changeQuickRedirect, false, "00d6b8b0c6b684609815e5034ea45496");
                    } else {
                        super.onFirstFix(ttffMillis);
                    }
                }

                @Override // android.location.GnssStatus.Callback
                public void onSatelliteStatusChanged(GnssStatus gnssStatus) {
                    if (PatchProxy.isSupport(new Object[]{gnssStatus}, this, changeQuickRedirect, false, "582fb29154700ec222113ee94ab86885", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{gnssStatus}, this, changeQuickRedirect, false, "582fb29154700ec222113ee94ab86885");
                        return;
                    }
                    super.onSatelliteStatusChanged(gnssStatus);
                    // Counts only GPS satellites; e.g. 20 satellites of which 8 are GPS and 5 of
                    // those used in fix give gpsCount 8 and usedGpsCount 5.
                    int satelliteCount = gnssStatus.getSatelliteCount();
                    int usedGpsCount = 0;
                    int gpsCount = 0;
                    for (int index = 0; index < satelliteCount; index++) {
                        // constellation type 1 is GPS
                        if (gnssStatus.getConstellationType(index) == 1) {
                            gpsCount++;
                            if (gnssStatus.usedInFix(index)) {
                                usedGpsCount++;
                            }
                        }
                    }
                    // The arrays below cover every constellation, not just GPS, and are
                    // index-aligned so slot i describes one satellite.
                    int totalCount = gnssStatus.getSatelliteCount();
                    float[] azimuths = new float[totalCount];
                    float[] carrierFrequencies = new float[totalCount];
                    float[] cn0DbHz = new float[totalCount];
                    int[] constellationTypes = new int[totalCount];
                    float[] elevations = new float[totalCount];
                    int[] svids = new int[totalCount];
                    boolean[] usedInFix = new boolean[totalCount];
                    for (int index = 0; index < totalCount; index++) {
                        azimuths[index] = gnssStatus.getAzimuthDegrees(index);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            // Carrier frequency needs API 26; below that the slot is sent as 0.
                            carrierFrequencies[index] = gnssStatus.getCarrierFrequencyHz(index);
                        } else {
                            carrierFrequencies[index] = 0.0f;
                        }
                        cn0DbHz[index] = gnssStatus.getCn0DbHz(index);
                        constellationTypes[index] = gnssStatus.getConstellationType(index);
                        elevations[index] = gnssStatus.getElevationDegrees(index);
                        svids[index] = gnssStatus.getSvid(index);
                        usedInFix[index] = gnssStatus.usedInFix(index);
                    }
                    // Each update is stamped with both wall-clock time and elapsed realtime since
                    // boot.
                    NaviEngineManager.getInstance().updateSatellites(totalCount, azimuths, carrierFrequencies, cn0DbHz, constellationTypes, elevations, svids, usedInFix, System.currentTimeMillis(), SystemClock.elapsedRealtime());
                    // The counts are published after the engine update, and the next location fix
                    // reads them.
                    GpsDataCollector.this.usedSatelliteCount = usedGpsCount;
                    GpsDataCollector.this.satelliteCount = gpsCount;
                }
            };
        } else {
            this.gpsStatusListener = new GpsStatus.Listener() { // from class: com.meituan.android.common.pos.manager.GpsDataCollector.3
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.location.GpsStatus.Listener
                public void onGpsStatusChanged(int event) {
                    GpsStatus gpsStatus;
                    if (PatchProxy.isSupport(new Object[]{new Integer(event)}, this, changeQuickRedirect, false, "4208ab14807a27c98079e6eb5e9467af", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(event)}, this, changeQuickRedirect, false, "4208ab14807a27c98079e6eb5e9467af");
                        return;
                    }
                    // GPS_EVENT_SATELLITE_STATUS
                    if (event == 4) {
                        try {
                            // A failure to read status is treated the same as no status, and the
                            // event is dropped.
                            gpsStatus = GpsDataCollector.this.locationManager.getGpsStatus(null);
                        } catch (Throwable ignored) {
                            gpsStatus = null;
                        }
                        if (gpsStatus == null) {
                            return;
                        }
                        // Arrays are sized by getMaxSatellites and the loop stops at that bound,
                        // so extra satellites from the iterator are never written out of range.
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
                        int index = 0;
                        float[] azimuths = new float[maxSatellites];
                        float[] carrierFrequencies = new float[maxSatellites];
                        float[] snrs = new float[maxSatellites];
                        int[] constellationTypes = new int[maxSatellites];
                        float[] elevations = new float[maxSatellites];
                        int[] prns = new int[maxSatellites];
                        boolean[] usedInFix = new boolean[maxSatellites];
                        try {
                            while (iterator.hasNext() && index < maxSatellites) {
                                GpsSatellite satellite = iterator.next();
                                snrs[index] = satellite.getSnr();
                                azimuths[index] = satellite.getAzimuth();
                                usedInFix[index] = satellite.usedInFix();
                                prns[index] = satellite.getPrn();
                                elevations[index] = satellite.getElevation();
                                // The legacy API has no carrier frequency or constellation, so
                                // both are sent as 0.
                                carrierFrequencies[index] = 0.0f;
                                constellationTypes[index] = 0;
                                index++;
                            }
                        } catch (Throwable ignored) {
                        }
                        // The count passed is maxSatellites, not the number filled, so unfilled
                        // trailing slots go to the engine as zeros.
                        NaviEngineManager.getInstance().updateSatellites(maxSatellites, azimuths, carrierFrequencies, snrs, constellationTypes, elevations, prns, usedInFix, System.currentTimeMillis(), SystemClock.elapsedRealtime());
                    }
                }
            };
        }
    }

    @SuppressLint({"MissingPermission"})
    public void startGpsCollection(@NonNull Loader loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "0053c21aef49991375feb2fe829916a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "0053c21aef49991375feb2fe829916a2");
        } else if (!this.gpsAvailable || this.locationManager == null) {
        } else {
            if (loader == null) {
                MapLocateReporter.report(301, "logic", " startGPScollect mLoader is null ");
                return;
            }
            if (this.gpsAvailable) {
                MapLocateReporter.report(301, "logic", "Gpsmanager::startGPScollect ");
                // The loader is started before status and NMEA registration, so fixes can arrive
                // before satellite counts are set.
                loader.startLoading();
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        this.locationManager.registerGnssStatusCallback(this.gnssStatusCallback);
                    } else {
                        this.locationManager.addGpsStatusListener(this.gpsStatusListener);
                    }
                } catch (Exception e) {
                    // A failed status registration is printed but does not stop the NMEA listener
                    // from being set up.
                    e.printStackTrace();
                }
                // The NMEA listener is created only while the field is null, so a second start
                // without a stop does not register a second listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && this.nmeaMessageListener == null) {
                    this.nmeaMessageListener = new OnNmeaMessageListener() { // from class: com.meituan.android.common.pos.manager.GpsDataCollector.4
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // android.location.OnNmeaMessageListener
                        public void onNmeaMessage(String message, long timestamp) {
                            if (PatchProxy.isSupport(new Object[]{message, new Long(timestamp)}, this, changeQuickRedirect, false, "6e34761b4ecae71564f6178ed9493b38", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{message, new Long(timestamp)}, this, changeQuickRedirect, false, "6e34761b4ecae71564f6178ed9493b38");
                                return;
                            }
                            // drop the trailing character of the sentence
                            NaviEngineManager.getInstance().updateNmea(message.substring(0, message.length() - 1), System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos());
                        }
                    };
                    // The listener reference stays in the field so stopGpsCollection can remove
                    // this same instance.
                    this.locationManager.addNmeaListener(this.nmeaMessageListener);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && this.nmeaListener == null) {
                    this.nmeaListener = new GpsStatus.NmeaListener() { // from class: com.meituan.android.common.pos.manager.GpsDataCollector.5
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // android.location.GpsStatus.NmeaListener
                        @SuppressLint({"NewApi"})
                        public void onNmeaReceived(long timestamp, String message) {
                            if (PatchProxy.isSupport(new Object[]{new Long(timestamp), message}, this, changeQuickRedirect, false, "761cc74f84b961fcbc632617293a8534", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{new Long(timestamp), message}, this, changeQuickRedirect, false, "761cc74f84b961fcbc632617293a8534");
                            } else {
                                // Same trimming as the API 24 listener: the last character is
                                // dropped, and both wall-clock and elapsed-nanosecond timestamps
                                // are attached.
                                NaviEngineManager.getInstance().updateNmea(message.substring(0, message.length() - 1), System.currentTimeMillis(), SystemClock.elapsedRealtimeNanos());
                            }
                        }
                    };
                    // Failures of the lookup or the call are swallowed, leaving nmeaListener set,
                    // so a later start will not try again.
                    try {
                        // legacy listener is registered reflectively
                        LocationManager.class.getMethod("addNmeaListener", GpsStatus.NmeaListener.class).invoke(this.locationManager, this.nmeaListener);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    public void stopGpsCollection(@NonNull Loader loader) {
        if (PatchProxy.isSupport(new Object[]{loader}, this, changeQuickRedirect, false, "561b26cfc45e4ba1474718f2bf95583a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{loader}, this, changeQuickRedirect, false, "561b26cfc45e4ba1474718f2bf95583a");
            return;
        }
        // Unlike start, stopping does not check permission; it reports the stop and acts only on a
        // non-null loader.
        MapLocateReporter.report(301, "logic", "Gpsmanager::stopgps ");
        if (loader == null) {
            MapLocateReporter.report(301, "logic", "mLoader is null ");
            return;
        }
        // Stopping the loader halts location delivery before the satellite and NMEA listeners are
        // removed.
        loader.stopLoading();
        // The GNSS status callback is unregistered from API 24; below that the legacy status
        // listener is removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.locationManager.unregisterGnssStatusCallback(this.gnssStatusCallback);
        } else {
            this.locationManager.removeGpsStatusListener(this.gpsStatusListener);
        }
        // The NMEA field is cleared after removal so the next startGpsCollection creates and
        // registers a fresh listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            OnNmeaMessageListener onNmeaMessageListener = this.nmeaMessageListener;
            if (onNmeaMessageListener != null && this.locationManager != null) {
                this.locationManager.removeNmeaListener(onNmeaMessageListener);
                this.nmeaMessageListener = null;
            }
        } else if (this.nmeaListener != null && this.locationManager != null) {
            try {
                // Removed through reflection; the field is cleared only when the call succeeds, so
                // a failed removal leaves it set.
                LocationManager.class.getMethod("removeNmeaListener", GpsStatus.NmeaListener.class).invoke(this.locationManager, this.nmeaListener);
                this.nmeaListener = null;
            } catch (Exception ignored) {
            }
        }
    }
}
