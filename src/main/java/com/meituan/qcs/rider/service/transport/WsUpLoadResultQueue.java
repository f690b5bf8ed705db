/*
 * Turns recent upload results into an allow-or-block decision and times runs of failures.
 * addResult keeps a sliding window of the last queueSize integer results. isUploadAllowed sums
 * that window: it blocks when every slot holds 1, allows when the sum is 0, and on a status change
 * tells the config to turn tracking on when blocked and off when open. recordResult separately
 * counts failures and, once a success ends the streak, reports the streak's length and count to
 * the config.
 */
package com.meituan.qcs.rider.service.transport;

import com.meituan.android.time.ServerClock;
import com.meituan.qcs.rider.service.OnRoadServiceConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.Queue;

public class WsUpLoadResultQueue {
    public static ChangeQuickRedirect patchRedirect;
    @Retention(RetentionPolicy.SOURCE)
    public @interface WsUpLoadStatus {
    }

    public static final int STATUS_BLOCKED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int DEFAULT_QUEUE_SIZE = 3;
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_READY = 1;
    /**
     * Sliding window of the last queueSize results, with the oldest at the head.
     */
    private Queue<Integer> recentResults;
    /**
     * Latest decision; it starts false and changes only when the window sums to queueSize or to 0.
     */
    private boolean uploadAllowed;
    /**
     * 0 means blocked and 1 means open; because it starts at 0, the first block makes no
     * setTracking call.
     */
    private int currentStatus;
    /**
     * Server-clock time of the first failure in the current streak, or 0 when no streak is
     * running.
     */
    private long failStartTime;
    private int failCount;
    private OnRoadServiceConfig config;
    private int queueSize;

    public WsUpLoadResultQueue(OnRoadServiceConfig config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0d043fb0f3d3763eac3e212532c97858", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0d043fb0f3d3763eac3e212532c97858");
            return;
        }
        this.recentResults = new LinkedList();
        this.uploadAllowed = false;
        this.currentStatus = 0;
        this.failStartTime = 0;
        this.failCount = 0;
        this.config = config;
        // The window length comes from the config batch size, falling back to 3 without a config
        // or outside 1..99, so 0 or 150 both become 3.
        queueSize = this.config == null ? 3 : this.config.getBatchSize();
        if (this.queueSize < 1 || this.queueSize > 99) {
            this.queueSize = 3;
        }
    }

    public boolean addResult(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5229f19b2776cbd7473bbb4313d9ab8f", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5229f19b2776cbd7473bbb4313d9ab8f")).booleanValue();
        }
        // Once the window is full the oldest result is dropped, so with size 3, adding 0 to
        // [1,1,1] gives [1,1,0].
        if (this.recentResults.size() >= this.queueSize) {
            this.recentResults.poll();
        }
        return this.recentResults.offer(Integer.valueOf(i));
    }

    public boolean isUploadAllowed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "61b8849e0df713a6f31fe0b6df49c25a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "61b8849e0df713a6f31fe0b6df49c25a")).booleanValue();
        }
        int i = 0;
        // Only results already present are summed, so a window that is not yet full, such as [1,1]
        // with size 3, sums to 2 and blocks nothing.
        for (Integer num : this.recentResults) {
            i += num.intValue();
        }
        // all recent results set: block; none set: allow; otherwise keep the previous decision
        if (i == this.queueSize) {
            this.uploadAllowed = false;
            updateStatus(0);
        } else if (i == 0) {
            this.uploadAllowed = true;
            updateStatus(1);
        }
        return this.uploadAllowed;
    }

    private void updateStatus(int i) {
        boolean z = false;
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "70594184684e43e312136af999f9442a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "70594184684e43e312136af999f9442a");
            return;
        }
        // setTracking is called only when the status changes and a config exists: true when moving
        // to blocked, false when moving to open.
        if (i != this.currentStatus && this.config != null) {
            OnRoadServiceConfig onRoadServiceConfig = this.config;
            if (i == 0) {
                z = true;
            }
            onRoadServiceConfig.setTracking(z);
        }
        this.currentStatus = i;
    }

    public void recordResult(boolean z) {
        Object[] objArr = {new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c8f39d7276023cea383aa229e010ef1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c8f39d7276023cea383aa229e010ef1");
            return;
        }
        // Without a config no failure streak is timed.
        if (this.config == null) {
            return;
        }
        if (z) {
            // A success that ends a streak reports its length in whole seconds and its failure
            // count, then resets both. For example, a first failure at 10000 ms, three failures
            // and a success at 25500 ms report 15 and 3. A success with no streak does nothing.
            if (this.failStartTime != 0) {
                this.config.updateInterval((ServerClock.currentTimeMillis() - this.failStartTime) / 1000, this.failCount);
                this.failStartTime = 0;
                this.failCount = 0;
            }
            return;
        }
        // Only the first failure of a streak sets the start time; later failures just raise the
        // count.
        if (this.failStartTime == 0) {
            this.failStartTime = ServerClock.currentTimeMillis();
        }
        this.failCount++;
    }
}
