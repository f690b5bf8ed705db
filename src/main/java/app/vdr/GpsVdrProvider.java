/*
 * Turns GPS location fixes, NMEA sentences and satellite status events into SensorFrame objects
 * and hands them to observers through publish. start posts requestTask, which subscribes this
 * object to GPS fixes at one-second intervals with no minimum distance, and registers
 * GpsStatusHandler with the dispatcher on the given looper. A fix passes the provider and mock
 * checks in onLocationChanged, travels as a message to handleMessage, and is turned into a type 4
 * frame on the module's handler thread. Satellite status is reduced to counts, mean SNR and a
 * direction vector, then published as a type 7 frame. stop removes the location listener and
 * releases the dispatcher.
 */
package app.vdr;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

/**
 * GPS定位提供者
 *
 */
public class GpsVdrProvider extends WorkerModule implements LocationListener {
    private static final String TAG = "VdrGpsPro";
    /**
     * Message code that carries a Location from onLocationChanged to handleMessage, so frames are
     * built on the module's handler thread and not inside the platform callback.
     */
    private static final int MSG_POSITION_CHANGED = 1001;
    private LocationManager locationManager;
    /**
     * Kept between satellite status events and passed back into getGpsStatus, which lets the
     * platform refill the same object instead of allocating a new one for each event.
     */
    private GpsStatus gpsStatus;
    private GpsEventDispatcher.GpsEventListener gpsListener = new GpsStatusHandler();
    private GpsEventDispatcher dispatcher = new GpsEventDispatcher();

    /**
     * Any failure while getting the location service leaves locationManager null; start, stop and
     * dispatchStatus all check for null, so the provider can still start and register with the
     * dispatcher without it.
     */
    public GpsVdrProvider() {
        try {
            this.locationManager = (LocationManager) AppContextHolder.get().getSystemService(Context.LOCATION_SERVICE);
        } catch (Throwable e) {
            this.locationManager = null;
            if (DebugLog.isEnabled()) {
                DebugLog.print(TAG, "LocationManager is null", e);
            }
        }
    }

    /**
     * Returns 0 when setup completes and 1 if anything throws; the LOG lines written first
     * describe the columns of the GPS_L, GPS_S and GPS_SC records produced later.
     */
    @Override
    @SuppressLint("MissingPermission")
    public int start(Looper looper) {
        try {
            if (VdrConfig.config.isLogEnabled()) {
                VdrLogger.log("LOG", "NMEA:time;NMEA String");
                VdrLogger.log("LOG", "GPS_L:time,lat,lng,alt,acc,speed,bearing(WGS84)");
                VdrLogger.log("LOG", "GPS_S:fixCount,sateCount;prn,snr,azimuth,elevation,usedInFix,hasEphemeris,hasAlmanac;...");
                VdrLogger.log("LOG", "GPS_SC:time,fixCount,sateCount,avgSnr,totalSin,totalCos,scaleFactor");
            }

            if (locationManager != null) {
                Handler location = getHandler();
                // From Android N onward the request is posted to the main looper instead of the
                // module handler; because requestTask passes Looper.myLooper(), location callbacks
                // then arrive on the main thread.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    location = new Handler(Looper.getMainLooper());
                }
                HandlerUtil.post(location, requestTask);
            }
            // Registration happens even when locationManager is null, so NMEA and status events
            // are still handled without location fixes.
            dispatcher.register(6, gpsListener, looper);
            return 0;
        } catch (Throwable e) {
            if (DebugLog.isEnabled()) {
                DebugLog.print(TAG, "startup: add gps status listener error.", e);
            }
            return 1;
        }
    }

    @Override
    public void stop() {
        // Both steps share one try block, so an exception from removeUpdates also skips
        // dispatcher.release.
        try {
            if (this.locationManager != null) {
                this.locationManager.removeUpdates(this);
            }
            dispatcher.release();
        } catch (Throwable e) {
            if (DebugLog.isEnabled()) {
                DebugLog.print(TAG, "shutdown: can not remove location listener", e);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_POSITION_CHANGED:
                Location location = (Location) msg.obj;
                // A null frame from the pool means this fix is dropped without a frame being
                // published.
                SensorFrame frame = SensorFrame.pool.get(4);
                if (frame != null) {
                    // The frame is stamped with the wall-clock time of handling, not with
                    // location.getTime().
                    long now = System.currentTimeMillis();
                    float[] values = frame.floats();
                    values[0] = (float) location.getAltitude();
                    values[1] = location.getAccuracy();
                    values[2] = location.getSpeed();
                    values[3] = location.getBearing();
                    // The set_is_vdr_use_gps preference is read with a default of true on every
                    // fix and stored as an int next to the fix values.
                    values[4] = FlagUtil.toInt(PrefsReader.get("set_is_vdr_use_gps", true));
                    // Latitude and longitude go into the double array because float precision
                    // would round them too coarsely.
                    double[] doubles = frame.doubles();
                    doubles[0] = location.getLatitude();
                    doubles[1] = location.getLongitude();
                    frame.set(frame.type(), now, values, doubles);
                    publish(frame);
                }
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null)
            return;
        // Fixes from any provider other than "gps" are ignored without logging.
        if ("gps".equals(location.getProvider())) {
            try {
                boolean ignored = false;
                // Mock detection runs only when the config forbids mocks and the API level is at
                // least JELLY_BEAN_MR2, where isFromMockProvider exists; on older devices every
                // gps fix passes.
                if (!VdrConfig.config.isMockAllowed() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    ignored = location.isFromMockProvider();
                }
                if (!ignored) {
                    HandlerUtil.send(getHandler(), MSG_POSITION_CHANGED, 0, 0, location);
                    if (VdrConfig.config.isLogEnabled()) {
                        VdrLogger.log("GPS_L", String.format(Locale.ENGLISH, "%d,%.8f,%.8f,%.2f,%.2f,%.2f,%.2f",
                                location.getTime(), location.getLatitude(), location.getLongitude(),
                                location.getAltitude(), location.getAccuracy(), location.getSpeed(), location.getBearing()));
                    }
                }
                // This debug line is printed for ignored mock fixes as well; elapsed-realtime
                // nanos are printed as 0 below JELLY_BEAN_MR1 and the mock flag as "unknown" below
                // JELLY_BEAN_MR2.
                if (DebugLog.isEnabled()) {
                    DebugLog.print(TAG, "onGpsLocationChanged[vdr]:" + DateFormatter.create("yyyy-MM-dd kk:mm:ss").format(new Date(location.getTime()))
                            + String.format(Locale.ENGLISH,",%d,%.6f,%.6f,%.2f,%.2f,%.2f,%.2f",
                            location.getTime(),
                            location.getLatitude(),
                            location.getLongitude(),
                            location.getAltitude(),
                            location.getAccuracy(),
                            location.getSpeed(),
                            location.getBearing())
                            + "," + location.getProvider()
                            + "," + (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ? 0 : location.getElapsedRealtimeNanos())
                            + "," + (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 ? "unknown" : Boolean.toString(location.isFromMockProvider())));
                }
            } catch (Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.print(TAG, "onLocationChanged:" + location.toString(), e);
                }
            }
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle bundle) {
        if (DebugLog.isEnabled()) {
            DebugLog.print(TAG, "onStatusChanged:" + provider + "," + status);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        if (DebugLog.isEnabled()) {
            DebugLog.print(TAG, "onProviderEnabled:" + provider);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        if (DebugLog.isEnabled()) {
            DebugLog.print(TAG, "onProviderDisabled:" + provider);
        }
    }

    /**
     * Marks the module changed and then notifies observers with the frame; the order follows the
     * Observable pattern, where observers are notified only while the changed flag is set.
     */
    private void publish(SensorFrame frame) {
        setChanged();
        notifyObservers(frame);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    /**
     * Runs on the handler chosen in start; requestLocationUpdates gets 1000 ms as the minimum
     * interval and 0 as the minimum distance, and a failure such as a missing permission is only
     * logged.
     */
    private Runnable requestTask = new Runnable() {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            try {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0f, GpsVdrProvider.this, Looper.myLooper());
            } catch (Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.print(TAG, "add gps location listener error.", e);
                }
            }
        }
    };

    /**
     * Receives NMEA and status events from the dispatcher on the looper given to start, and keeps
     * its frames and builder between calls.
     */
    private class GpsStatusHandler implements GpsEventDispatcher.GpsEventListener {
        /**
         * Two frames are duplicated from the pool once and reused, one for GGA and one for RMC, so
         * each published frame object is overwritten by the next sentence of its kind.
         */
        SensorFrame gpsFrame = SensorFrame.pool.get(8).duplicate();
        SensorFrame nmeaFrame = gpsFrame.duplicate();
        StringBuilder sentenceBuilder = new StringBuilder();

        @Override
        public void onNmea(long timestamp, String nmea) {
            // Raw NMEA is logged in every run mode except AR_NAVI.
            if (VdrConfig.config.isLogEnabled() && VdrConfig.runMode != VdrConfig.RunMode.AR_NAVI) {
                VdrLogger.log("NMEA", timestamp + ";" + nmea);
            }
            // pos is the first comma; a null sentence, no comma (-1) or a leading comma (0) leaves
            // nmeaType null and the sentence is skipped.
            int pos = nmea == null ? 0 : nmea.indexOf(",");
            String nmeaType = pos <= 0 ? null : nmea.substring(0, pos).trim();
            // Types of five characters or fewer are dropped: "$GPGGA" has six and passes, "$GGA"
            // has four and does not.
            if (nmeaType == null || nmeaType.length() <= 5) {
                return;
            }

            // contains is used so any talker prefix matches; for example "$GNRMC,..." goes to
            // nmeaFrame and "$GPGGA,..." to gpsFrame.
            if (nmeaType.contains("GGA") || nmeaType.contains("RMC")) {
                SensorFrame frame;
                if (nmeaType.contains("GGA")) {
                    frame = gpsFrame;
                } else {
                    frame = nmeaFrame;
                }
                // Carriage returns and line feeds are stripped so the stored sentence stays on one
                // log line.
                frame.update(8, timestamp, null, null, nmea.replaceAll("\r|\n", ""));
                publish(frame);
            }
        }

        @Override
        public void onGpsStatus(int event) {
            dispatchStatus(event);
        }

        /**
         * Only GPS_EVENT_SATELLITE_STATUS produces output; other events are logged and ignored.
         */
        @SuppressLint("MissingPermission")
        private void dispatchStatus(int event) {
            try {
                if (DebugLog.isEnabled()) {
                    DebugLog.print(TAG, "onGpsStatusChanged:" + event);
                }
                switch (event) {
                    case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                        if (locationManager != null) {
                            long curr = System.currentTimeMillis();
                            gpsStatus = locationManager.getGpsStatus(gpsStatus);
                            Iterable<GpsSatellite> satellites = gpsStatus == null ? null : gpsStatus.getSatellites();
                            Iterator<GpsSatellite> iterator = satellites == null ? null : satellites.iterator();
                            // tSnr sums raw SNR, while tCos and tSin sum SNR times cos(elevation),
                            // split along the azimuth, giving a signal-direction vector on the
                            // ground plane.
                            float tSnr = 0f, tCos = 0f, tSin = 0f, curSnr;
                            double curAngle, elevationCos, weightedSnr;
                            int tCount = 0, useCount = 0;
                            sentenceBuilder.setLength(0);
                            String s;
                            while (iterator != null && iterator.hasNext()) {
                                GpsSatellite sat = iterator.next();
                                if (sat.usedInFix()) {
                                    useCount++;
                                }
                                tCount++;

                                // Per-satellite record: prn, snr, azimuth, elevation, then 1/0 for
                                // usedInFix, hasEphemeris and hasAlmanac, ending with ';', as in
                                // the GPS_S header.
                                s = String.format(Locale.ENGLISH, "%d,%.4f,%.4f,%.4f,%d,%d,%d;",
                                        sat.getPrn(), sat.getSnr(), sat.getAzimuth(), sat.getElevation(),
                                        sat.usedInFix() ? 1 : 0, sat.hasEphemeris() ? 1 : 0, sat.hasAlmanac() ? 1 : 0);
                                sentenceBuilder.append(s);

                                curSnr = sat.getSnr();
                                curAngle = Math.toRadians(sat.getAzimuth());
                                elevationCos = Math.cos(Math.toRadians(sat.getElevation()));

                                // SNR projected onto the ground plane, split along the azimuth
                                tSnr += curSnr;
                                weightedSnr = curSnr * elevationCos;
                                tCos += Math.cos(curAngle) * weightedSnr;
                                tSin += weightedSnr * Math.sin(curAngle);
                            }
                            // Dividing by total SNR normalises the vector; for SNR 30 at azimuth
                            // 0, elevation 0 and SNR 30 at azimuth 90, elevation 60, tSnr is 60,
                            // tCos is 30/60 = 0.5 and tSin is 15/60 = 0.25. A zero total gives a
                            // zero vector instead of an infinite or NaN one.
                            if (tSnr != 0.0f) {
                                tCos = tCos / tSnr;
                                tSin = tSin / tSnr;
                            } else {
                                tCos = 0f;
                                tSin = 0f;
                            }
                            curSnr = 0f;
                            // With no satellites the mean SNR stays 0, avoiding a division by
                            // zero; in the example above it is 60 / 2 = 30.
                            if (tCount != 0) {
                                curSnr = tSnr / tCount;
                            }

                            float scale = SignalScaler.scale(curr, tCount, useCount, curSnr, tSin, tCos);
                            s = String.format(Locale.ENGLISH,"%d,%d,%d,%.8f,%.8f,%.8f,%.8f", curr, useCount, tCount, curSnr, tSin, tCos, scale);

                            if (VdrConfig.config.isLogEnabled()) {
                                VdrLogger.log("GPS_S", useCount + "," + tCount + ";" + sentenceBuilder.toString());
                                VdrLogger.log("GPS_SC", s);
                            }
                            if (DebugLog.isEnabled()) {
                                DebugLog.print(TAG, "gps status info:" + s);
                            }

                            // This pool result is not null-checked; any exception in this block is
                            // caught below and only logged, so no frame is published for that
                            // event.
                            SensorFrame frame = SensorFrame.pool.get(7);
                            float[] values = frame.floats();
                            values[0] = tCount;
                            values[1] = useCount;
                            values[2] = curSnr;
                            values[3] = tSin;
                            values[4] = tCos;
                            values[5] = scale;
                            frame.set(7, curr, values, null);
                            publish(frame);
                        }
                        break;
                    default:
                        break;
                }
            } catch (Throwable e) {
                if (DebugLog.isEnabled()) {
                    DebugLog.print(TAG, "onGpsStatusChanged error.", e);
                }
            }
        }
    }

}
