/*
 * A singleton front that forwards GPS fixes, satellite status and NMEA lines to the
 * NaviEngineProxy singleton. On the way it reorders the arguments to the proxy's parameter order
 * and converts the satellite arrays. It keeps no state of its own, and each call fetches the proxy
 * instance anew.
 */
package com.meituan.android.common.pos;

/**
 * What the GPS collector hands to the positioning engine: fixes, satellite status and NMEA lines,
 * passed on through {@link NaviEngineProxy} (the engine of the navi SDK, or the single-mode engine).
 */
public class NaviEngineManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final NaviEngineManager INSTANCE = new NaviEngineManager();

    public static NaviEngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Readiness is whatever the proxy reports; the update methods below do not check it before
     * forwarding.
     */
    public boolean isEngineReady() {
        return NaviEngineProxy.getInstance().isAvailable();
    }

    public void updateLocation(int source, boolean hasFix, double latitude, double longitude, float speed,
                               float bearing, double altitude, int satellites, float accuracy, long fixTime,
                               float bearingAccuracy, float speedAccuracy, float verticalAccuracy, int coordType,
                               long timestamp, long elapsed, int gpsQuality, boolean isMock) {
        // The proxy takes the values in a different order: accuracy moves ahead of bearing, speed
        // moves after fixTime, and elapsed comes before timestamp.
        NaviEngineProxy.getInstance().setPosData(source, hasFix, latitude, longitude, accuracy, bearing, altitude,
                satellites, fixTime, speed, bearingAccuracy, speedAccuracy, verticalAccuracy, coordType, elapsed,
                timestamp, gpsQuality, isMock);
    }

    public void updateSatellites(int count, float[] azimuths, float[] carrierFrequencies, float[] cn0DbHz,
                                 int[] constellationTypes, float[] elevations, int[] svids, boolean[] usedInFix,
                                 long timestamp, long elapsed) {
        // prns is sized from svids and snrs from cn0DbHz, while the other arrays pass through
        // unchanged and nothing checks their lengths against count; a null svids or cn0DbHz throws
        // NullPointerException.
        float[] prns = new float[svids.length];
        int[] snrs = new int[cn0DbHz.length];
        for (int i = 0; i < svids.length; i++) {
            prns[i] = svids[i];
        }
        for (int i = 0; i < cn0DbHz.length; i++) {
            // Math.round on a float rounds half up to an int, so 27.5 dB-Hz becomes 28 and 27.4
            // becomes 27.
            snrs[i] = Math.round(cn0DbHz[i]);
        }
        NaviEngineProxy.getInstance().setGPGSVData(count, prns, elevations, azimuths, snrs, carrierFrequencies,
                constellationTypes, usedInFix, elapsed, timestamp);
    }

    public void updateNmea(String nmea, long timestamp, long elapsedNanos) {
        // The proxy takes the elapsed nanos before the timestamp.
        NaviEngineProxy.getInstance().setNmeaData(nmea, elapsedNanos, timestamp);
    }
}
