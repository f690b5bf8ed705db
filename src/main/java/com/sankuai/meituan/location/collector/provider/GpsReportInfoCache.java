/*
 * Keeps one running GPS snapshot in a CollectorGpsInfo, filled from three sources:
 * recordLocationInfo copies position, motion, mock flag and timing from an MtLocation, dealGpsNmea
 * parses DOP values and fix quality from GGA and GSA NMEA sentences, and dealGpsSatellites copies
 * satellite counts. Each method writes only its own fields, so they can be called in any order.
 * The NMEA and satellite paths store a value only when it is positive, so earlier readings persist
 * until a newer positive one arrives.
 */
package com.sankuai.meituan.location.collector.provider;

import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.util.LogUtils;
import com.sankuai.meituan.location.collector.CollectorEnv;
import com.sankuai.meituan.location.collector.utils.LocationUtils2;

public class GpsReportInfoCache {

    public String    tag  = "CollectorGpsReportInfoCache ";
    public CollectorGpsInfo gpsInfo;
    /**
     * Holds the last non-null MtLocation passed to recordLocationInfo.
     */
    public MtLocation location;

    public GpsReportInfoCache() {
        this.gpsInfo = new CollectorGpsInfo();
    }
    /**
     * Limits a DOP to the range 0.5 to 99.9, so 120.0 becomes 99.9 and 0.2 becomes 0.5.
     */
    private double clampDop(double dop) {
        if (dop > 99.9) {
            return 99.9;
        }
        if (dop < 0.5) {
            return 0.5;
        }
        return dop;
    }
    // A field of the form "value*hex" is read as value; the hex part is the sentence checksum
    private double parseDop(String dop) {
        String[] strs;
        double tmpDop;
        double tmpd = 0.0;
        if (!TextUtils.isEmpty(dop)) {
            String str = dop.trim();
            if (TextUtils.isEmpty(str)) {
                LogUtils.log("str after trim is empty");
                return 0;
            }
            strs = str.split("\\*");
            if (strs.length > 1) {
                // On a parse failure tmpd stays 0, so "*5" and an unreadable first part give 0
                // (no value), and "2*A" gives 2.
                try {
                    if (strs[0].length() != 0) {
                        tmpd = Double.parseDouble(strs[0]);
                    }
                } catch (Throwable e) {
                }
                tmpDop = tmpd;
                return tmpDop > 0 ? clampDop(tmpDop) : 0;
            } else {
                // A field without '*' is always clamped, so "0" gives 0.5; an unparsable one
                // throws NumberFormatException to the caller, which dealGpsNmea catches.
                return clampDop(Double.parseDouble(str));
            }

        }
        // Null or empty input returns 0, which callers treat as no reading.
        return tmpd;
    }

    /**
     * Ignores null; otherwise keeps the location and copies its values into gpsInfo, with isMock
     * computed from the collector's context.
     */
    public void recordLocationInfo(MtLocation location) {
        if (location == null) {
            LogUtils.log(tag + "recordLocationInfo location null");
            return;
        }
        this.location = location;
        if (this.gpsInfo != null) {
            gpsInfo.accuracy = location.getAccuracy();
            gpsInfo.altitude = location.getAltitude();
            gpsInfo.speed = location.getSpeed();
            gpsInfo.bearing = location.getBearing();
            gpsInfo.time = location.getTime();
            gpsInfo.latitude = location.getLatitude();
            gpsInfo.longitude = location.getLongitude();
            gpsInfo.isMock = LocationUtils2.isMockLocation(CollectorEnv.getContext(), location);
            // Stamped with the device uptime at the moment of recording, not taken from the
            // location.
            gpsInfo.elapsedRealtime = SystemClock.elapsedRealtime();
            // Read from the location's extras bundle; 0 when the key is absent.
            gpsInfo.gpsGotTime = location.getExtras().getLong("gpsGotTime",0);
        } else {
            LogUtils.log(tag + "recordLocationInfo collectorGpsInfo null");
        }

    }

    /**
     * Reads one NMEA sentence and updates DOP and fix status; returns without change if gpsInfo,
     * the input or its sentence text is missing.
     */
    public void dealGpsNmea(GpsInfo nema) {
        if (this.gpsInfo == null) {
            LogUtils.log(tag + "dealGpsSatellites dealGpsNmea null");
            return;
        }
        if (nema == null) {
            LogUtils.log(tag + "dealGpsNmea nema null");
            return;
        }
        if (TextUtils.isEmpty(nema.nmea)) {
            LogUtils.log(tag + "dealGpsNmea nema.nmea null");
            return;
        }

        String[] tmp;
        // -1 marks a value as not parsed; only values above 0 are written below, so a missing or
        // failed field keeps the earlier stored value.
        double tmpHdop = -1;
        double tmpVdop = -1;
        double tmpPdop = -1;
        int tmpStatus = -1;
        try {
            // In a GGA sentence field 6 is the fix quality and field 8 the HDOP, so
            // "...,1,08,0.9,..." gives status 1 and HDOP 0.9.
            if (nema.nmea.contains("GGA")) {
                tmp = nema.nmea.split(",");
                // Too few fields returns before anything is stored.
                if (tmp.length < 9) {
                    LogUtils.log(tag + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                } else {
                    LogUtils.log(tag + "tmp[8] " + tmp[8] + " tmp[6] " + tmp[6]);
                    tmpHdop = parseDop(tmp[8]);
                    tmpStatus = Integer.parseInt(tmp[6]);
                }

            }
            // In a GSA sentence fields 15, 16 and 17 hold PDOP, HDOP and VDOP; the last carries
            // the "*checksum" suffix that parseDop strips, and this HDOP replaces any taken from
            // GGA.
            if (nema.nmea.contains("GSA")) {
                tmp = nema.nmea.split(",");
                if (tmp.length < 17) {
                    LogUtils.log(tag + "dealGpsNmea $GPGGA have not HDOP");
                    return;
                } else {
                    LogUtils.log(tag + "tmp[15] " + tmp[15] + " tmp[16] " + tmp[16] + " tmp[17] " + tmp[17]);
                    tmpHdop = parseDop(tmp[16]);
                    tmpVdop = parseDop(tmp[17]);
                    tmpPdop = parseDop(tmp[15]);
                }

            }
        } catch (Throwable e) {
        }

        // Any exception above ends parsing but keeps what was parsed before it; a fix quality of 0
        // is not stored, so the last positive status stays.
        if (tmpHdop > 0) {
            gpsInfo.hdop = tmpHdop;
        }
        if (tmpPdop > 0) {
            gpsInfo.pdop = tmpPdop;
        }
        if (tmpVdop > 0) {
            gpsInfo.vdop = tmpVdop;
        }
        if (tmpStatus > 0) {
            gpsInfo.gpsStatus = tmpStatus;
        }
        LogUtils.log(tag + "dealGpsNmea collectorGpsInfo.hdop " + gpsInfo.hdop + " collectorGpsInfo.pdop " + gpsInfo.pdop + " collectorGpsInfo.vdop " + gpsInfo.vdop +
                " collectorGpsInfo.gpsstatus " + gpsInfo.gpsStatus);
    }

    /**
     * Copies the visible count into satelliteCount and the available count into usedInFixCount;
     * zero or negative counts leave the stored ones unchanged.
     */
    public void dealGpsSatellites(GpsInfo satellites) {
        if (satellites == null) {
            LogUtils.log(tag + "dealGpsSatellites gpsSatellites null");
            return;
        }
        if (gpsInfo != null) {
            if (satellites.view > 0) {
                gpsInfo.satelliteCount = satellites.view;
            }
            if (satellites.available > 0) {
                gpsInfo.usedInFixCount = satellites.available;
            }
            LogUtils.log(tag + "collectorGpsInfo.satenum " + gpsInfo.satelliteCount + " collectorGpsInfo.usedinfixnum " + gpsInfo.usedInFixCount + " gpsSatellites.view " +
                    satellites.view + " gpsSatellites.available " + satellites.available);

        } else {
            LogUtils.log(tag + "dealGpsSatellites collectorGpsInfo null");
        }

    }

}
