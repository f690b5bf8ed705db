/*
 * Buffers AudioFrame objects in first-in, first-out order for a producer that pushes and a
 * consumer that polls. The backing ConcurrentLinkedQueue lets these calls come from different
 * threads without extra locking. Push and poll log the queue size, while peek, size, isEmpty and
 * clear hand straight through to the queue. Every public method first asks PatchProxy.isSupport
 * whether a redirect applies. If one does, the method returns the PatchProxy.accessDispatch result
 * instead of running its own body.
 */
package com.dianping.video.model;

import com.dianping.video.log.VideoLogger;
import com.dianping.video.recorder.model.AudioFrame;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioPcmDataQueue {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "AudioPcmDataQueue";
    /**
     * The queue is unbounded, and nothing here limits how many frames build up if polling falls
     * behind pushing.
     */
    private Queue<AudioFrame> queue;

    public AudioPcmDataQueue() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "26f7d9dd2722f7dcfddc7277059b4e5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "26f7d9dd2722f7dcfddc7277059b4e5e");
        } else {
            this.queue = new ConcurrentLinkedQueue();
        }
    }

    public void push(AudioFrame audioFrame) {
        Object[] objArr = {audioFrame};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "59059833e8de08e5ac8fcc1df0a472c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "59059833e8de08e5ac8fcc1df0a472c6");
            return;
        }
        // offer on a ConcurrentLinkedQueue always returns true for a non-null frame, and a null
        // frame throws NullPointerException.
        this.queue.offer(audioFrame);
        VideoLogger logger = VideoLogger.getInstance();
        // size() on a ConcurrentLinkedQueue walks every element, so this log line costs time in
        // proportion to the current backlog.
        logger.log(TAG, "push a buffer,size = " + this.queue.size());
    }

    public AudioFrame poll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ebb5805e7bfbeebee25adeed952a8d38", 4611686018427387904L)) {
            return (AudioFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ebb5805e7bfbeebee25adeed952a8d38");
        }
        VideoLogger logger = VideoLogger.getInstance();
        // The size is read before removal, so it is one more than what remains after a successful
        // poll. On an empty queue this logs 0 and poll returns null.
        logger.log(TAG, "poll a buffer,size = " + this.queue.size());
        return this.queue.poll();
    }

    public AudioFrame peek() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0007af000621a7c613d51697405b76ca", 4611686018427387904L)) {
            return (AudioFrame) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0007af000621a7c613d51697405b76ca");
        }
        // Returns null when the queue is empty and never removes the head.
        return this.queue.peek();
    }

    public int size() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3f5d9065eab988f4f083b31b33ded0a9", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3f5d9065eab988f4f083b31b33ded0a9")).intValue();
        }
        // While other threads push or poll, this count is only a snapshot and may already be out
        // of date when returned.
        return this.queue.size();
    }

    public boolean isEmpty() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "578fe9ebe816b484a41e835dc6c9f5df", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "578fe9ebe816b484a41e835dc6c9f5df")).booleanValue();
        }
        return this.queue.isEmpty();
    }

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6018bf55446909eab697c37a426a1a7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6018bf55446909eab697c37a426a1a7b");
        } else {
            // Discards all pending frames, so a consumer polling afterwards gets null until the
            // next push.
            this.queue.clear();
        }
    }
}
