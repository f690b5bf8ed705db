package app.vdr;

import android.location.GnssStatus;

/**
 * Satellite helpers: which constellation a satellite belongs to, from its NMEA PRN number.
 */
public final class GnssUtils {
    private GnssUtils() {
    }

    /** A GnssStatus constellation constant, CONSTELLATION_UNKNOWN for a PRN outside the known ranges. */
    public static int getConstellationType(int prn) {
        if (prn >= 1 && prn <= 32) {
            return GnssStatus.CONSTELLATION_GPS;
        }
        if (prn >= 33 && prn <= 64) {
            return GnssStatus.CONSTELLATION_SBAS;
        }
        if (prn >= 65 && prn <= 96) {
            return GnssStatus.CONSTELLATION_GLONASS;
        }
        if (prn >= 193 && prn <= 200) {
            return GnssStatus.CONSTELLATION_QZSS;
        }
        if (prn >= 201 && prn <= 263) {
            return GnssStatus.CONSTELLATION_BEIDOU;
        }
        if (prn >= 301 && prn <= 336) {
            return GnssStatus.CONSTELLATION_GALILEO;
        }
        return GnssStatus.CONSTELLATION_UNKNOWN;
    }
}
