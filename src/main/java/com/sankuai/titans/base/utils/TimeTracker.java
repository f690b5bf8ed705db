/*
 * Measures one interval at a time on a single shared instance: start stamps the begin time, and
 * stop closes the interval into a TimeRecord and clears the start.
 */
package com.sankuai.titans.base.utils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeTracker {

    private Long startTime;
    private Long endTime;
    private TimeRecord record;

    private TimeTracker() {
    }

    public static TimeTracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void start() {
        startTime = System.currentTimeMillis();
    }

    public void stop() {
        endTime = System.currentTimeMillis();
        // A stop without a prior start yields a record with a null start time; each stop replaces
        // the previous record.
        record = new TimeRecord(startTime, endTime);
        startTime = null;
    }

    public TimeRecord getRecord() {
        return record;
    }

    public static class TimeRecord {

        @SerializedName("")
        @Expose
        private Long startTime;

        /**
         * Gson writes the end time under the key loadUrl.
         */
        @SerializedName("loadUrl")
        @Expose
        private Long endTime;

        public TimeRecord(Long startTime, Long endTime) {
            this.startTime = startTime;
            this.endTime = endTime;
        }
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first loads this class.
     */
    private static class InstanceHolder {
        private static final TimeTracker INSTANCE = new TimeTracker();

        public static TimeTracker getInstance() {
            return INSTANCE;
        }

    }

}
