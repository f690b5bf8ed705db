/*
 * Middle stage of the pipeline. On its own thread it takes raw events from the incoming queue and
 * replaces each event's info with the JSON envelope from JsonPayloadFormatter. It then forwards
 * the event to the realtime or normal queue according to its realtime flag.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分发包括加密等操作
 */
public class EventDispatcher extends BackgroundProcessor<CarrierEvent> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private BoundedQueue<CarrierEvent> realtimeQueue;
    private BoundedQueue<CarrierEvent> normalQueue;

    private PayloadFormatter encoder;

    public EventDispatcher(BoundedQueue<CarrierEvent> eventQueue, BoundedQueue<CarrierEvent> realtimeQueue, BoundedQueue<CarrierEvent> normalQueue) {
        super("QCS-CarrierEventProcessor", eventQueue);
        if (PatchProxy.isSupport(new Object[]{eventQueue, realtimeQueue, normalQueue}, this, changeQuickRedirect, false, "ebb2093168ed59fe89d9c64fc6140428", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{eventQueue, realtimeQueue, normalQueue}, this, changeQuickRedirect, false, "ebb2093168ed59fe89d9c64fc6140428");
            return;
        }
        this.realtimeQueue = realtimeQueue;
        this.normalQueue = normalQueue;
        this.encoder = new JsonPayloadFormatter();
    }

    @Override
    public void process(@Nullable CarrierEvent item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "2f7cc6644080c303614fca3c6c4ee853", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "2f7cc6644080c303614fca3c6c4ee853");
        } else if (item != null) {
            // Rewrites info in place, so a second pass would wrap the envelope again. Example:
            // info "x" with encrypted false becomes {"type":0,"data":"x"}.
            item.info = this.encoder.format(item.info, item.encrypted); //开始format
            if (item.realtime) {
                // The offer result is ignored. If the target queue is full or its hook rejects the
                // event, the event is dropped.
                realtimeQueue.offer(item); //实时事件队列
            } else {
                normalQueue.offer(item); //正常优先级队列
            }
        }
    }
}
