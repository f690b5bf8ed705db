/*
 * Extends the platform Location with vendor, error, address, city, sub-provider, GPS signal,
 * indoor, sensor and phone-direction fields, plus checks that decide whether a fix can be used.
 * isValid is the common gate: the coordinate must be in range, the provider must not resolve to
 * "unknown" and the error number must be 0. isAccess and isNavAccess build on isValid. toMap
 * flattens the fix for reporting: it encodes the coordinate through getSecret, maps the vendor
 * name to a numeric code, and merges the config held by StatusHolder. getProvider never returns an
 * empty provider, so providerless fixes and UNKNOWN_LOCATION both fail isValid.
 */
package com.meituan.qcs.android.location.client;

import android.location.Location;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.qcs.android.location.client.report.StatusHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class QcsLocation extends Location {

    public static final String POI_ID = "poi_id";
    public static final String POI_WEIGHT = "poi_weight";
    public static final String INDOOR_TYPE = "indoor_type";
    public static final String NETWORK_SUBTYPE = "network_subtype";
    public static final int TYPE_INVALID = -1;
    public static final int TYPE_NONE = 0;
    public static final int TYPE_GD = 0x0001;
    public static final int TYPE_MT = 0x0002;
    public static final int TYPE_TC = 0x0003;

    public static final int LEVEL_UNKNOWN = -1;
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_OK = 1;
    public static final String UNKNOWN_PROVIDER = "unknown";

    /**
     * 手机朝向
     */
    public static final int DIRECTION_NONE = 0;
    public static final int DIRECTION_NORTH = 1;
    public static final int DIRECTION_EAST = 2;
    public static final int DIRECTION_SOUTH = 3;

    /**
     * A single shared instance whose provider is "unknown", so isValid returns false for it
     * whatever its coordinate.
     */
    public static final QcsLocation UNKNOWN_LOCATION = new QcsLocation(UNKNOWN_PROVIDER);

    private static final int STATE_NONE = 0;
    private static final int STATE_ONE = 1;
    private static final int STATE_TWO = 2;
    private static final int STATE_THREE = 3;

    /**
     * The default "empty" matches no vendor string in vendorCode, so it maps to TYPE_NONE.
     */
    private String vendorName = "empty";

    /**
     * Read as epoch milliseconds, the way formatTime in toString treats it. It is kept apart from
     * the fix time returned by getTime().
     */
    private long callbackTime;

    /**
     * isValid requires this to be 0, so any other value marks the fix unusable.
     */
    private int errorNo;

    /**
     * The string fields start as "" so the getters, toMap and toString yield no null unless a
     * setter is passed one.
     */
    private String errorReason = "";
    private String name = "";
    private String address = "";
    private String rawCityName = "";
    private String rawCityCode = "";
    private String cityId = "";
    private String cityName = "";
    // 子来源
    private String subProvider = "";
    // gps 信号强度
    private int gpsRssi;
    // 室内标志位
    private boolean indoor = false;
    private double sensorValue = 0;
    private double phoneDirection;

    public QcsLocation(String provider) {
        super(provider);
    }

    /**
     * super(l) copies the platform Location state, and the lines below copy every field this class
     * adds.
     */
    public QcsLocation(QcsLocation l) {
        super(l);
        this.vendorName = l.getVendorName();
        this.name = l.getName();
        this.address = l.getAddress();
        this.callbackTime = l.getCallbackTime();
        this.errorNo = l.getErrorNo();
        this.errorReason = l.getErrorReason();
        this.rawCityCode = l.getRawCityCode();
        this.rawCityName = l.getRawCityName();
        this.cityId = l.getCityId();
        this.cityName = l.getCityName();
        this.subProvider = l.getSubProvider();
        this.gpsRssi = l.getGpsRssi();
        this.indoor = l.isIndoor();
        this.sensorValue = l.getSensorValue();
        this.phoneDirection = l.getPhoneDirection();
    }

    public String getVendorName() {
        return vendorName;
    }

    public long getCallbackTime() {
        return callbackTime;
    }

    public int getErrorNo() {
        return errorNo;
    }

    public String getErrorReason() {
        return errorReason;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Invalid coordinate should be longitude, latitude both equal 0.
     *
     * @return true if longitude, latitude both large than 0.
     */
    @Deprecated
    public boolean isPositiveCoordinate() {
        return getLatitude() > 0 && getLongitude() > 0;
    }

    /**
     * Invalid coordinate definition: 1. Invalid longitude: longitude less than -180 or more than 180.
     * 2. Invalid latitude: latitude less than -90 or more than 90.
     * 3. either longitude or latitude is NaN or INFINITY.
     *
     * @return true if both longitude and latitude are valid value.
     */
    public boolean isValidCoordinate() {
        // Both bounds are inclusive, so (0, 0) counts as valid here. NaN compares false against
        // both bounds, so without the isNaN checks a NaN coordinate would pass.
        return !(getLongitude() < -180 || getLongitude() > 180 || Double.isNaN(getLongitude()) || Double.isInfinite(getLongitude())
            || getLatitude() < -90 || getLatitude() > 90 || Double.isNaN(getLatitude()) || Double.isInfinite(getLatitude()));
    }

    public boolean isValid() {
        // Uses the overridden getProvider, so a null or empty provider counts as "unknown" and
        // fails this check.
        return isValidCoordinate() && !UNKNOWN_PROVIDER.equals(getProvider()) && getErrorNo() == 0;

    }

    /** A fix that can be uploaded: a valid one. */
    public boolean isAccess() {
        return isValid();
    }

    /** A fix that a route can be planned from: valid, and accurate to 150 m or better. */
    public boolean isNavAccess() {
        // A fix with no accuracy set reports 0 from getAccuracy and so passes the 150 m limit.
        return isValid() && getAccuracy() <= 150;
    }

    /** Whether the fix lies within China's bounding box (latitude 3.86 to 53.55, longitude 73.66 to 135.05). */
    public boolean isLocatedInChina() {
        // Every bound is inclusive. A NaN latitude or longitude fails each comparison, so the
        // result is false.
        return getLatitude() >= 3.86 && getLatitude() <= 53.55 && getLongitude() >= 73.66 && getLongitude() <= 135.05;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setCallbackTime(long callbackTime) {
        this.callbackTime = callbackTime;
    }

    public void setErrorNo(int errorNo) {
        this.errorNo = errorNo;
    }

    public void setErrorReason(String errorReason) {
        this.errorReason = errorReason;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRawCityName() {
        return rawCityName;
    }

    public void setRawCityName(String rawCityName) {
        this.rawCityName = rawCityName;
    }

    public String getRawCityCode() {
        return rawCityCode;
    }

    public void setRawCityCode(String rawCityCode) {
        this.rawCityCode = rawCityCode;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getSubProvider() {
        return subProvider;
    }

    public void setSubProvider(String subProvider) {
        this.subProvider = subProvider;
    }

    public void setIndoor(boolean indoor) {
        this.indoor = indoor;
    }

    public boolean isIndoor() {
        return indoor;
    }

    public void setPhoneDirection(double phoneDirection) {
        this.phoneDirection = phoneDirection;
    }

    public double getPhoneDirection() {
        return phoneDirection;
    }

    @Override
    public String getProvider() {
        // TextUtils.isEmpty is true for both null and "", so callers always get a non-empty
        // provider name.
        String p = super.getProvider();
        if (TextUtils.isEmpty(p)) {
            p = "unknown";
        }
        return p;
    }

    public int getGpsRssi() {
        return gpsRssi;
    }

    public void setGpsRssi(int gpsRssi) {
        this.gpsRssi = gpsRssi;
    }

    public void setSensorValue(double sensorValue) {
        this.sensorValue = sensorValue;
    }

    public double getSensorValue() {
        return sensorValue;
    }

    /**
     * 将经纬度按小数点拆分，每段后追加 "x" 拼接
     *
     * @param lat 纬度
     * @param lng 经度
     * @return 生成结果:
     * 纬度:12.34567 经度:131.456 生成结果为: 12x34567x131x456x
     */
    public String getSecret(double lat, double lng) {
        // The output follows String.valueOf. Examples: -12.5 gives "-12x5x", 120.0 gives "120x0x",
        // and 1.0E-5 gives "1x0E-5x" because the exponent stays in the second part. Any exception
        // becomes a returned message, not a throw.
        try {
            String latStr = String.valueOf(lat);
            String lngStr = String.valueOf(lng);
            String[] latSplit = latStr.split("\\.");
            String[] lngSplit = lngStr.split("\\.");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < latSplit.length; i++) {
                sb.append(latSplit[i]);
                sb.append("x");
            }
            for (int i = 0; i < lngSplit.length; i++) {
                sb.append(lngSplit[i]);
                sb.append("x");
            }
            return sb.toString();
        } catch (Exception e) {
            return "getSecret fail = " + e.getMessage();
        }
    }


    @NonNull
    public Map<String, Object> toMap() {
        // Created before the try so that the entries put before a failure are still returned.
        Map<String, Object> map = new HashMap<>();
        try {
            StatusHolder statusHolder = StatusHolder.getInstance();
            map.put("secret", getSecret(getLatitude(), getLongitude()));
            map.put("time", getTime());
            map.put("callback_time", getCallbackTime());
            map.put("horizontal_accuracy", getAccuracy());
            // getVerticalAccuracyMeters exists from API 26 onward. NoSuchMethodError is caught in
            // case the runtime still lacks it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    map.put("vertical_accuracy", getVerticalAccuracyMeters());
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }
            }
            map.put("bearing", getBearing());
            map.put("gps_rssi", getGpsRssi());
            map.put("speed", getSpeed());
            map.put("location_provider", getProvider());
            map.put("sub_provider", getSubProvider());
            map.put("vendor_provider", vendorCode(getVendorName()));
            map.put("vendor_name", getVendorName());
            map.put("valid", isValid());
            map.put("error_no", getErrorNo());
            map.put("phoneDirection", getPhoneDirection());
            map.put("error_reason", getErrorReason());
            // The config entries go in last, so any config key equal to a field key above replaces
            // that field's value.
            Map<String, String> config = statusHolder.getConfigMap();
            if (config != null) {
                map.putAll(config);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            map.put("throw", e.toString());
        }
        return map;
    }

    @Override
    public String toString() {
        // Both timestamps are printed raw and also formatted through formatTime.
        return "QcsLocation{" +
                "mLat='" + getLatitude() + '\'' +
                ", mLng='" + getLongitude() + '\'' +
                ", mBearing='" + getBearing() + '\'' +
                ", mGpsRssi=" + getGpsRssi() +
                ", mTime='" + getTime() + " [" + formatTime(getTime()) + "] " + '\'' +
                ", mProvider='" + getProvider() + '\'' +
                ", mSubProvider='" + getSubProvider() + '\'' +
                ", mProviderSource='" + getVendorName() + '\'' +
                ", mCallbackTime=" + getCallbackTime() + " [" + formatTime(getCallbackTime()) + "] " + '\'' +
                ", mErrorNo=" + getErrorNo() +
                ", mErrorNoReason='" + getErrorReason() + '\'' +
                ", mName='" + getName() + '\'' +
                ", mAddress='" + getAddress() + '\'' +
                ", mRawCityName='" + getRawCityName() + '\'' +
                ", phoneDirection='" + getPhoneDirection() + '\'' +
                ", mRawCityCode='" + getRawCityCode() + '\'' +
                ", mCityId='" + getCityId() + '\'' +
                ", mCityName='" + getCityName() + '\'' +
                ", mGpsPoint=" + getGpsRssi() +
                ", mExtra=" + (getExtras() == null ? "null" : getExtras().toString()) +
                '}';
    }

    private String formatTime(long time) {
        // A new formatter is built on each call, using the default time zone. Milliseconds follow
        // a colon after the seconds.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Empty marker annotation with no retention or target declared; here it only labels
     * vendorCode.
     */
    public @interface VendorProvider {
    }

    @VendorProvider
    private static int vendorCode(String source) {
        // Matching is exact and case-sensitive, so "GD" or any other unrecognised name yields
        // TYPE_NONE, the same as an empty one.
        int code = TYPE_NONE;
        if (TextUtils.isEmpty(source)) {
            return code;
        }

        if ("gd".equals(source)) {
            code = TYPE_GD;
        } else if ("mt".equals(source)) {
            code = TYPE_MT;
        } else if ("tc".equals(source)) {
            code = TYPE_TC;
        }
        return code;
    }

}
