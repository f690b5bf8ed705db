/*
 * Runs a named background thread that repeatedly polls a BoundedQueue with a two-second timeout
 * and hands each result, an item or null, to the subclass's process method. start and stop toggle
 * the running flag. A generation counter ties each loop thread to the start call that created it.
 * Subclasses implement only process, which the loop thread invokes one result at a time.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

/**
 * 后台队列，优先级队列塞入新事件后，开始分发
 * 抽象了具体的动作
 */
public abstract class BackgroundProcessor<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private volatile boolean running;
    /**
     * Incremented by every start. A loop thread exits once this no longer equals the value it
     * captured. Example: start sets 1, then stop, then start sets 2; the first thread leaves after
     * its pending poll instead of running alongside the second.
     */
    private volatile int generation;
    private String name;
    private BoundedQueue<T> queue;

    public BackgroundProcessor(@NonNull String name, @NonNull BoundedQueue<T> queue) {
        if (PatchProxy.isSupport(new Object[]{name, queue}, this, changeQuickRedirect, false, "0722a1d098c26632792710f12131fd5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{name, queue}, this, changeQuickRedirect, false, "0722a1d098c26632792710f12131fd5b");
            return;
        }
        this.name = name;
        this.queue = queue;
    }

    /**
     * 启动后台线程，循环从队列取事件分发（超时取到null也会分发）
     */
    public final void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8dd4ce4c8ab1a62f7472b8260aad01e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8dd4ce4c8ab1a62f7472b8260aad01e1");
        } else if (!this.running) {
            this.running = true;
            final int current = ++this.generation;
            ThreadHelper.newThread(this.name, new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77d0413bf1d00688a4823817847e36e9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77d0413bf1d00688a4823817847e36e9");
                        return;
                    }
                    while (running && current == generation) {
                        try {
                            // Blocks up to two seconds. An interrupt is swallowed and the loop
                            // rechecks its flags, so interruption alone does not end the thread.
                            BackgroundProcessor.this.process(queue.poll(2, TimeUnit.SECONDS));
                        } catch (InterruptedException ignored) {
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Only clears the flag. The thread finishes its current poll and process call, up to about two
     * seconds, before it exits. Items left in the queue stay there.
     */
    public final void stop() {
        if (this.running) {
            this.running = false;
        }
    }

    /**
     * 分发方法
     */
    public abstract void process(@Nullable T data);
}
