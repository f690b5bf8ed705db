/*
 * Mutable settings for the monitor, built with chained setters that return this, with public
 * fields that other classes also read directly, as LeakWatcher does with gcCount and MonitorLog
 * with logEnabled. Boolean switches turn single checks on or off, and the rest holds numbers and
 * optional callbacks. No setter validates its input; readers see whatever the fields hold when
 * they look.
 */
package com.meituan.android.memoryleakmonitor;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MonitorConfig {

    public boolean logEnabled;
    public boolean activityCheck;
    public boolean imgCheck;
    public boolean bitmapCheck;
    public boolean stackCheckEnabled;
    public boolean javaHeapCheck;
    public boolean launchIpcCheck;
    public boolean largeIpcCheck;
    public boolean resourceCheck;
    public boolean bundleCheck;
    public boolean reportEnabled;
    /**
     * Collection rounds LeakWatcher forces before it decides; zero or negative means none.
     */
    public int gcCount;
    /**
     * Stays 0 unless setDelayMs is called.
     */
    public long delayMs;
    /**
     * listener, heapListener and formatter stay null unless their setters are called, so readers
     * must allow for null.
     */
    private GcListener listener;
    private HeapListener heapListener;
    /**
     * Default 209715200, set in the constructor; only reachable through its getter and setter.
     */
    private int heapThreshold;
    public TimeFormatter formatter;
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Turns a time value into text; no implementation is supplied here.
     */
    public interface TimeFormatter {
        String format(long time);
    }

    /**
     * Told each time a heap check finds the used Java heap above the threshold.
     */
    public interface HeapListener {
        /**
         * Takes no arguments, so a listener learns only that the threshold was crossed, not by how
         * much.
         */
        void onHeapOverThreshold();
    }

    /**
     * Defaults: logging plus the launch IPC, large IPC, resource, bundle and report checks on;
     * activity, bitmap, image, stack and Java heap checks off; one collection round per leak
     * check.
     */
    public MonitorConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4c965ad2379466e10097af58a3a59d25", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4c965ad2379466e10097af58a3a59d25");
            return;
        }
        this.logEnabled = true;
        this.activityCheck = false;
        this.bitmapCheck = false;
        this.imgCheck = false;
        this.stackCheckEnabled = false;
        this.javaHeapCheck = false;
        this.launchIpcCheck = true;
        this.largeIpcCheck = true;
        this.heapThreshold = 209715200;
        this.resourceCheck = true;
        this.bundleCheck = true;
        this.reportEnabled = true;
        this.gcCount = 1;
    }

    /**
     * Each setter returns this, so calls chain; for example new
     * MonitorConfig().disableReport().setGcCount(3) leaves reporting off with three rounds.
     */
    public MonitorConfig setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
        return this;
    }

    public MonitorConfig enableResourceCheck() {
        this.resourceCheck = true;
        return this;
    }

    public MonitorConfig disableResourceCheck() {
        this.resourceCheck = false;
        return this;
    }

    public MonitorConfig enableBundleCheck() {
        this.bundleCheck = true;
        return this;
    }

    public MonitorConfig disableBundleCheck() {
        this.bundleCheck = false;
        return this;
    }

    public MonitorConfig enableReport() {
        this.reportEnabled = true;
        return this;
    }

    public MonitorConfig disableReport() {
        this.reportEnabled = false;
        return this;
    }

    public MonitorConfig enableActivityCheck() {
        this.activityCheck = true;
        return this;
    }

    public MonitorConfig disableActivityCheck() {
        this.activityCheck = false;
        return this;
    }

    public MonitorConfig enableImgCheck() {
        this.imgCheck = true;
        return this;
    }

    public MonitorConfig disableImgCheck() {
        this.imgCheck = false;
        return this;
    }

    public MonitorConfig enableBitmapCheck() {
        this.bitmapCheck = true;
        return this;
    }

    public MonitorConfig disableBitmapCheck() {
        this.bitmapCheck = false;
        return this;
    }

    public MonitorConfig enableStackCheck() {
        this.stackCheckEnabled = true;
        return this;
    }

    public MonitorConfig disableStackCheck() {
        this.stackCheckEnabled = false;
        return this;
    }

    public MonitorConfig enableLaunchIpcCheck() {
        this.launchIpcCheck = true;
        return this;
    }

    public MonitorConfig disableLaunchIpcCheck() {
        this.launchIpcCheck = false;
        return this;
    }

    public MonitorConfig enableLargeIpcCheck() {
        this.largeIpcCheck = true;
        return this;
    }

    public MonitorConfig disableLargeIpcCheck() {
        this.largeIpcCheck = false;
        return this;
    }

    /**
     * Same value as the public stackCheckEnabled field.
     */
    public boolean isStackCheckEnabled() {
        return this.stackCheckEnabled;
    }

    /**
     * Accepts any int; LeakWatcher treats values at or below zero as zero.
     */
    public MonitorConfig setGcCount(int count) {
        this.gcCount = count;
        return this;
    }

    /**
     * Like the other setters but first offered to PatchProxy, which may answer instead.
     */
    public MonitorConfig setDelayMs(long delayMs) {
        Object[] objArr = {new Long(delayMs)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7ce58954491aa88817e1b94dd473e412", 4611686018427387904L)) {
            return (MonitorConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7ce58954491aa88817e1b94dd473e412");
        }
        this.delayMs = delayMs;
        return this;
    }

    public MonitorConfig setJavaHeapCheck(boolean enabled) {
        this.javaHeapCheck = enabled;
        return this;
    }

    public MonitorConfig setFormatter(TimeFormatter timeFormatter) {
        this.formatter = timeFormatter;
        return this;
    }

    /**
     * Accepts any int, negative included; no range check is made.
     */
    public MonitorConfig setHeapThreshold(int threshold) {
        this.heapThreshold = threshold;
        return this;
    }

    public int getHeapThreshold() {
        return this.heapThreshold;
    }

    public MonitorConfig setListener(GcListener gcListener) {
        this.listener = gcListener;
        return this;
    }

    public GcListener getListener() {
        return this.listener;
    }

    public MonitorConfig setHeapListener(HeapListener heapListener) {
        this.heapListener = heapListener;
        return this;
    }

    public HeapListener getHeapListener() {
        return this.heapListener;
    }
}
