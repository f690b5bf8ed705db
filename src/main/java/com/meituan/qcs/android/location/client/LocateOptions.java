/*
 * Holds four options for a location request: timeout, whether city information is needed, how long
 * to wait for GPS, and whether to use GPS. Values are set on the nested builder and copied into a
 * new instance by build(). Nothing on the built instance changes it afterwards. toBuilder() turns
 * an instance back into a builder for edited copies. toJson() and toMap() export the same four
 * keys.
 */
package com.meituan.qcs.android.location.client;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class LocateOptions {

    /**定位超时时间 单位：ms， 默认：5s  */
    private long timeOut;
    /**是否返回城市信息，默认false*/
    private boolean needCity;
    /**等待GPS定位时间 单位：ms 默认:0*/
    private long waitGpsTime;
    /**是否使用gps 默认:false*/
    private boolean useGps;

    /**
     * Copies each primitive out of the builder through its static readers, so later setter calls
     * on the same builder do not affect an instance already built.
     */
    private LocateOptions(LocateOptionsBuilder builder) {
        useGps = LocateOptionsBuilder.readUseGps(builder);
        timeOut = LocateOptionsBuilder.readTimeOut(builder);
        waitGpsTime = LocateOptionsBuilder.readWaitGpsTime(builder);
        needCity = LocateOptionsBuilder.readNeedCity(builder);
    }

    public boolean isUseGps() {
        return useGps;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public long getWaitGpsTime() {
        return waitGpsTime;
    }

    public boolean isNeedCity() {
        return needCity;
    }

    /**
     * Returns a fresh builder preloaded with all four current values, so a caller can change one
     * field and build a new instance without touching this one.
     */
    public LocateOptionsBuilder toBuilder() {
        LocateOptionsBuilder builder = new LocateOptionsBuilder();
        builder.setTimeOut(timeOut);
        builder.setUseGps(useGps);
        builder.setWaitGpsTime(waitGpsTime);
        builder.setNeedCity(needCity);
        return builder;
    }

    /**
     * Any exception from JSONObject.put is printed, and the object is serialized with whatever
     * keys were added before the failure.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("use_gps", useGps);
            object.put("time_out", timeOut);
            object.put("wait_gps_tim", waitGpsTime);
            object.put("need_city", needCity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @NonNull
    public Map<String, Object> toMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("use_gps", useGps);
        result.put("time_out", timeOut);
        result.put("wait_gps_tim", waitGpsTime);
        result.put("need_city", needCity);
        return result;
    }

    public static class LocateOptionsBuilder {
        private long timeOut;
        private boolean needCity;
        private long waitGpsTime;
        private boolean useGps;

        /**
         * The default timeout is 5 s, which is 5000 ms. waitGpsTime keeps the Java default of 0,
         * and both flags keep false.
         */
        public LocateOptionsBuilder() {
            timeOut = TimeUnit.SECONDS.toMillis(5);
        }

        /**
         * These static readers exist so the outer constructor can copy the builder's private
         * fields.
         */
        public static boolean readUseGps(LocateOptionsBuilder builder) {
            return builder.useGps;
        }

        public static long readTimeOut(LocateOptionsBuilder builder) {
            return builder.timeOut;
        }

        public static long readWaitGpsTime(LocateOptionsBuilder builder) {
            return builder.waitGpsTime;
        }

        public static boolean readNeedCity(LocateOptionsBuilder builder) {
            return builder.needCity;
        }

        public LocateOptionsBuilder setUseGps(boolean useGps) {
            this.useGps = useGps;
            return this;
        }

        /**
         * Stores the value as given with no range check, so zero or negative timeouts pass
         * straight into the built options.
         */
        public LocateOptionsBuilder setTimeOut(long timeOut) {
            this.timeOut = timeOut;
            return this;
        }

        public LocateOptionsBuilder setWaitGpsTime(long waitGpsTime) {
            this.waitGpsTime = waitGpsTime;
            return this;
        }

        public LocateOptionsBuilder setNeedCity(boolean needCity) {
            this.needCity = needCity;
            return this;
        }

        /**
         * Each call creates a new instance, so one builder can produce several option sets.
         */
        public LocateOptions build() {
            return new LocateOptions(this);
        }
    }
}
