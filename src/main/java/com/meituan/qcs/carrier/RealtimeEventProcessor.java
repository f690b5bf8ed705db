/*
 * Highest-priority consumer that gathers events from its queue. Once five are pending, or a poll
 * times out with any pending, it sends them as one batch on the supplied Executor so the loop
 * thread does not wait on an upload. Each batch goes through ReportUploader.uploadSync and is
 * saved to the EventCache only when that call returns false.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.cache.EventCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 最高优先级实时消费：达到5个事件放到executor进行消费
 */
public class RealtimeEventProcessor extends BackgroundProcessor<CarrierEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String TAG = "n";
    private EventCache cache;
    private Executor executor;
    private List<CarrierEvent> pendingEvents;
    /**
     * This class submits one task per batch and never waits for it; how many uploads overlap
     * depends on the executor.
     */
    private ReportUploader sender;

    public RealtimeEventProcessor(@NonNull BoundedQueue<CarrierEvent> queue, @NonNull Executor executor, @NonNull EventCache cache, @NonNull ReportUploader reportUploader) {
        super("QCS-CarrierRealtimeProcessor", queue);
        if (PatchProxy.isSupport(new Object[]{queue, executor, cache, reportUploader}, this, changeQuickRedirect, false, "40e03963e6113002ad5639993a9df4c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{queue, executor, cache, reportUploader}, this, changeQuickRedirect, false, "40e03963e6113002ad5639993a9df4c6");
            return;
        }
        this.pendingEvents = new ArrayList<CarrierEvent>();
        this.cache = cache;
        this.executor = executor;
        this.sender = reportUploader;
    }

    @Override
    public void process(@Nullable CarrierEvent carrierEvent) {
        if (PatchProxy.isSupport(new Object[]{carrierEvent}, this, changeQuickRedirect, false, "b9d40766375b0ab8769870c465a0031c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{carrierEvent}, this, changeQuickRedirect, false, "b9d40766375b0ab8769870c465a0031c");
            return;
        }
        if (carrierEvent != null) {
            this.pendingEvents.add(carrierEvent);
        }
        if (carrierEvent == null && this.pendingEvents.size() > 0 || this.pendingEvents.size() >= 5) { //满5个事件或取事件超时时批量上报
            // The batch is copied and the pending list cleared before the task is queued. Events
            // added while an upload runs therefore go into the next batch, and the task works on
            // its own list.
            final List<CarrierEvent> batch = new ArrayList<CarrierEvent>(this.pendingEvents);
            this.pendingEvents.clear();
            this.executor.execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c28e9dcb1149cfeaaada0d064d66b7cb", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c28e9dcb1149cfeaaada0d064d66b7cb");
                        return;
                    }
                    try {
                        // A false result sends the batch to the cache. An exception from
                        // uploadSync or save is only logged, and this code keeps that batch
                        // nowhere else.
                        if (!sender.uploadSync(batch)) {
                            cache.save(batch);  //如果发送失败，就交给缓存
                        }
                    } catch (Exception e) {
                        IoUtils.log(TAG, e.getLocalizedMessage());
                    }
                }
            });
        }
    }
}
