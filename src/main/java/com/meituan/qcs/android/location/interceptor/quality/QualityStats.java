/*
 * Mutable holder for one reporting period's location-quality figures, with a getter and a setter
 * for each field and no validation, so any value, negative included, is stored as given. In the
 * shown code PeriodicQualityReporter reads the GPS, Wi-Fi and cell counts as its baseline and
 * writes durationSeconds before each report.
 */
package com.meituan.qcs.android.location.interceptor.quality;

public class QualityStats {

    private int totalCount;
    private int sampleCount;
    private int signalCount;
    /**
     * gpsCount, wifiCount and cellCount are copied by PeriodicQualityReporter into its own
     * protected counters at session start and on each collector callback.
     */
    private int gpsCount;
    private int wifiCount;
    private int cellCount;
    private int successCount;
    private int errorCount;
    private int stayCount;
    private int speed;
    private int visitCount;
    /**
     * The only non-integer field; every other field is an int that reads as zero until set.
     */
    private double distance;
    private int sampleRate;
    /** 距上次上报的秒数 */
    private int durationSeconds;
    private int accuracy;
    private int retryCount;

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public int getWifiCount() {
        return wifiCount;
    }

    public void setWifiCount(int wifiCount) {
        this.wifiCount = wifiCount;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public int getCellCount() {
        return cellCount;
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getSignalCount() {
        return signalCount;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSignalCount(int signalCount) {
        this.signalCount = signalCount;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStayCount() {
        return stayCount;
    }

    public void setStayCount(int stayCount) {
        this.stayCount = stayCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public int getVisitCount() {
        return visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    /**
     * Set by PeriodicQualityReporter.updateStats just before onReport, so a subclass sees the
     * rounded-up elapsed time, for example 4 for 3.5 seconds.
     */
    public int getDurationSeconds() {
        return durationSeconds;
    }

    /**
     * Takes whole seconds; the caller rounds up, so any period longer than zero seconds yields at
     * least 1.
     */
    public void setDurationSeconds(int durationSeconds) {
        this.durationSeconds = durationSeconds;
    }
}
