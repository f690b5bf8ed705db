/*
 * Gathers touch points (time, x, y and size) for one probe id into a list held by a single lazily
 * created instance. init reads a global collect switch and a native bridge flag to set the enabled
 * state, then registers the collector with a CollectTask under that id; the task can later flip
 * the state through onStateChanged. isCollecting is true only while the collector is not stopped
 * and is enabled. stop sets the stopped flag, and clear empties the list and notifies the native
 * side. Most methods first offer the call to PatchProxy and skip their own body when it reports
 * support.
 */
package com.meituan.android.common.mtguard.collect;

import android.view.MotionEvent;

import com.meituan.android.common.mtguard.NBridge;
import com.meituan.android.common.mtguard.utils.CollectSwitch;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ClickCollector implements BioProbe {
    /**
     * Redirect object handed to each PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // Probe id passed to the native bridge and to the collect task
    private static final int CLICK_PROBE_ID = 316;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * collector to other threads.
     */
    private static volatile ClickCollector instance;
    /**
     * Grows by one entry per recordClick with no cap and shrinks only through clear.
     */
    public List<ClickPoint> clickPoints;
    /**
     * Set by init when the global switch is off, and by stop.
     */
    public boolean stopped;
    /**
     * Holds the inverse of the native or task flag, so a true flag disables collection.
     */
    public boolean enabled;

    /**
     * Inner, not static, so each point keeps a reference to its collector, which is why the
     * constructor's patch arguments carry the outer instance.
     */
    public final class ClickPoint {
        public static ChangeQuickRedirect changeQuickRedirect;
        public long timestamp;
        public float x;
        public float y;
        public float size;

        public ClickPoint() {
            Object[] objArr = {ClickCollector.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fcfb68d0201a8499cf7bf149b00eaa8d", 5188146770730811392L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fcfb68d0201a8499cf7bf149b00eaa8d");
            }
        }

        @Override
        public final String toString() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // For timestamp 1000, x 12.5, y 30.0 and size 0.2 this yields "[1000,12.5,30.0,0.2]".
            return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cc4eadc682a27b3380147dae88c33919", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cc4eadc682a27b3380147dae88c33919") : "[" + this.timestamp + "," + this.x + "," + this.y + "," + this.size + "]";
        }
    }

    public ClickCollector() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d34ce63cb9ac86996bde5d72e05da807", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d34ce63cb9ac86996bde5d72e05da807");
            // Returning here leaves the list and flags unset when a patch handled construction.
            return;
        }
        this.clickPoints = new ArrayList();
        this.enabled = false;
        this.stopped = false;
    }

    public static ClickCollector getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f60caf7cde9d216a92281f61e2c5165d", 5188146770730811392L)) {
            return (ClickCollector) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f60caf7cde9d216a92281f61e2c5165d");
        }
        // The outer check avoids the lock once the instance exists, and the inner check stops two
        // racing threads from each building one.
        if (instance == null) {
            synchronized (ClickCollector.class) {
                if (instance == null) {
                    instance = new ClickCollector();
                }
            }
        }
        return instance;
    }

    private void recordClick(MotionEvent motionEvent) {
        Object[] objArr = {motionEvent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "197debfb5fdb9b90ec504f57ddf1aa54", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "197debfb5fdb9b90ec504f57ddf1aa54");
            return;
        }
        ClickPoint clickPoint = new ClickPoint();
        // Wall-clock milliseconds at recording time, not the event's own time.
        clickPoint.timestamp = System.currentTimeMillis();
        // MotionEvent getX, getY and getSize report the first pointer, with size in the platform's
        // normalized units.
        clickPoint.x = motionEvent.getX();
        clickPoint.y = motionEvent.getY();
        clickPoint.size = motionEvent.getSize();
        this.clickPoints.add(clickPoint);
    }

    private void init(CollectTask collectTask) {
        Object[] objArr = {collectTask};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e5451638709633c59e7bcbba2a297e8b", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e5451638709633c59e7bcbba2a297e8b");
            return;
        }
        try {
            // With the switch off the collector is never registered, so isCollecting stays false.
            if (!CollectSwitch.isEnabled()) {
                this.stopped = true;
                return;
            }
            Object[] main3 = NBridge.main3(53, new Object[]{Integer.valueOf(CLICK_PROBE_ID)});
            // A null result gives enabled true, [true] gives false and [false] gives true.
            this.enabled = !(main3 != null && ((Boolean) main3[0]).booleanValue());
            // Registering under the same id lets the task later call onStateChanged on this
            // collector.
            collectTask.register(CLICK_PROBE_ID, this);
        } catch (Exception e) {
            // Any exception, such as a non-Boolean first element, is logged, and registration is
            // skipped if the failure comes before it.
            MTGuardLog.setErrorLogan(e);
        }
    }

    /**
     * Because the list's toString wraps each point's toString, two points give
     * "[[1000,12.5,30.0,0.2], [1020,13.0,31.5,0.2]]".
     */
    private String getClickInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1643f13cc24485734bb6257161925b7b", 5188146770730811392L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1643f13cc24485734bb6257161925b7b") : this.clickPoints.toString();
    }

    @Override // com.meituan.android.common.mtguard.collect.BioProbe
    public final void onStateChanged(boolean z) {
        // Uses the same inverted sense as the native flag, so true stops collection.
        this.enabled = !z;
    }

    public final void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d5bf954d3d0852923c9e6cbb5d69dc57", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d5bf954d3d0852923c9e6cbb5d69dc57");
            return;
        }
        // The count is logged only on the first stop, and later calls just keep the flag set.
        if (!this.stopped) {
            MTGuardLog.setLogan("stop collect click:" + this.clickPoints.size());
        }
        this.stopped = true;
    }

    public final void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9d87856530d9a4538f3dd45bba80b858", 5188146770730811392L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9d87856530d9a4538f3dd45bba80b858");
            return;
        }
        try {
            // With an empty list, the native notification and the log line are both skipped.
            if (this.clickPoints.size() == 0) {
                return;
            }
            this.clickPoints.clear();
            // The native side is told the id only after the local list has been emptied, and any
            // failure is swallowed.
            NBridge.main3(50, new Object[]{Integer.valueOf(CLICK_PROBE_ID)});
            MTGuardLog.setLogan("clear click info");
        } catch (Throwable unused) {
        }
    }

    public final boolean isCollecting() {
        // stopped false with enabled true gives true, while any stop call or a true state flag
        // gives false.
        return !this.stopped && this.enabled;
    }
}
