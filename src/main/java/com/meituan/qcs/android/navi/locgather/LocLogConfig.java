/*
 * Holds on/off flags and a config string for navigation location logging, plus nested limits that
 * decide whether an upload may go ahead. Logging counts as enabled only when all three flags are
 * true, and every default leaves it off with an empty config string. ModeConstraints compares a
 * stored upload count with a cap and requires the start and end points to be far enough apart.
 */
package com.meituan.qcs.android.navi.locgather;

import android.support.annotation.Keep;

import com.meituan.sankuai.navisdk.setting.SettingStorage;
import com.sankuai.meituan.mapsdk.maps.MapUtils;
import com.sankuai.meituan.mapsdk.maps.model.LatLng;

@Keep
public class LocLogConfig {
    public boolean navi_loc_log_enable;
    public boolean navi_loc_log_enable_package;
    public boolean navi_loc_log_enable_province;
    public String navi_loc_log_config;

    public LocLogConfig() {
        this.navi_loc_log_enable = false;
        this.navi_loc_log_enable_package = false;
        this.navi_loc_log_enable_province = false;
        this.navi_loc_log_config = "";
    }

    /**
     * A default-constructed instance returns false here until all three flags are set to true.
     */
    public boolean isNaviLocLogEnable() {
        return this.navi_loc_log_enable && this.navi_loc_log_enable_package && this.navi_loc_log_enable_province;
    }

    @Override
    public String toString() {
        return "LocLogConfig{" +
                "navi_loc_log_enable=" + navi_loc_log_enable +
                ", navi_loc_log_enable_package=" + navi_loc_log_enable_package +
                ", navi_loc_log_enable_province=" + navi_loc_log_enable_province +
                ", navi_loc_log_config='" + navi_loc_log_config + '\'' +
                '}';
    }

    @Keep
    public static class ModeConstraints {
        /**
         * Storage key whose stored integer checkCount compares with naviCount.
         */
        public static final String NAVI_LOC_LOG_UPLOADED_COUNT = "NAVI_LOC_LOG_UPLOADED_COUNT";
        public static final String NAVI_LOC_LOG_CONSTRAINTS_VERSION = "NAVI_LOC_LOG_CONSTRAINTS_VERSION";

        /**
         * 已上传次数的上限
         */
        public int naviCount;

        /**
         * 起终点直线距离的下限，超过此距离才通过 checkDistance
         */
        public int pathMinDistance;

        /**
         * Defaults to -1, and neither check in this class reads it.
         */
        public int constraintsVersion;

        public ModeConstraints() {
            naviCount = 10;
            pathMinDistance = 100;
            constraintsVersion = -1;
        }

        public boolean checkCount() {
            String count = NAVI_LOC_LOG_UPLOADED_COUNT;
            // A missing key reads as 0; with the default cap of 10, counts 0 to 9 pass and 10
            // fails, because the comparison is strict.
            return SettingStorage.getInteger(count, 0) < naviCount;
        }

        public boolean checkDistance(double sLat, double sLon, double eLat, double eLon) {
            LatLng sLatLng = new LatLng(sLat, sLon);
            LatLng eLatLng = new LatLng(eLat, eLon);
            // The comparison is strict, so with the default of 100 a distance of exactly 100 fails
            // the check.
            return MapUtils.calculateLineDistance(sLatLng, eLatLng) > pathMinDistance;
        }

        @Override
        public String toString() {
            return "ModeConstraints{" +
                    "naviCount=" + naviCount +
                    ", pathMinDistance=" + pathMinDistance +
                    ", constraintsVersion=" + constraintsVersion +
                    '}';
        }
    }
}
