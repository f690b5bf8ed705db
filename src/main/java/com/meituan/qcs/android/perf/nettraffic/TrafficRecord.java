/*
 * Carries a name plus start and end times for one piece of traffic handed to NetTraffic.report,
 * which drops it when the name is null or empty.
 */
package com.meituan.qcs.android.perf.nettraffic;

public class TrafficRecord {
    private String name;
    private long startTime;
    private long endTime;

    /**
     * Leaves name null, so report ignores the record until setName gives it a non-empty name.
     */
    public TrafficRecord() {
    }

    public TrafficRecord(String name, long startTimes, long endTime) {
        this.name = name;
        this.startTime = startTimes;
        this.endTime = endTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Override
    public String toString() {
        // Gives Object's class-and-hash form; none of the fields appear in it.
        return super.toString();
    }
}
