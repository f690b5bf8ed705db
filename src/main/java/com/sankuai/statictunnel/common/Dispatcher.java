/*
 * Delivers download-listener callbacks asynchronously on one process-wide thread pool. getInstance
 * lazily builds the single Dispatcher from the first TunnelConfig. Each notify method wraps one
 * listener call in a Runnable and queues it, so the caller returns at once and the listener runs
 * later on a pool thread.
 */
package com.sankuai.statictunnel.common;

import com.sankuai.android.jarvis.TaskExecutor;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.download.DownloadResult;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class Dispatcher {

    private static final String TAG = "CommonCallbackHandler";

    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built Dispatcher to
     * other threads.
     */
    private static volatile Dispatcher instance;

    private ThreadPoolExecutor executor;

    /**
     * Only the first call's config is used; later calls return the existing instance whatever
     * config they pass.
     */
    public static Dispatcher getInstance(TunnelConfig tunnelConfig) {

        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher(tunnelConfig);
                }
            }
        }
        return instance;
    }

    public Dispatcher(TunnelConfig tunnelConfig) {
        // Serves as both core and maximum pool size, so with the unbounded queue, extra tasks wait
        // rather than adding threads.
        int concurrent = tunnelConfig.dispatcherMaxConcurrent;
        if (tunnelConfig.getUseJarvis()) {
            executor = TaskExecutor.newThreadPoolExecutor("st_dispatcher_jarvis", concurrent, concurrent, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        } else {
            executor = new ThreadPoolExecutor(concurrent, concurrent, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {

                        private AtomicInteger threadCount = new AtomicInteger(0);

                        @Override
                        public Thread newThread(Runnable runnable) {

                            return new Thread(runnable, "st_dispatcher#" + threadCount.incrementAndGet());
                        }
                    });

        }

        // Lets even core threads exit after 60 seconds idle, so the pool can shrink to zero
        // between downloads.
        executor.allowCoreThreadTimeOut(true);
    }


    /**
     * A null listener still queues a task that does nothing. When dispatcherMaxConcurrent exceeds
     * one, start, progress and result tasks may run at once on different threads, so a listener
     * can see them out of order.
     */
    public void notifyStart(final DownloadListener listener) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onStart();
                }

            }
        });
    }


    public void notifyFailure(final DownloadListener listener, final DownloadResult result) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onError(result);
                }

            }
        });
    }

    public void notifySuccess(final DownloadListener listener, final DownloadResult result) {

        executor.execute(new Runnable() {
            @Override
            public void run() {

                if (listener != null) {
                    listener.onSuccess(result);
                }

            }
        });
    }


    public void notifyProgress(final DownloadListener listener, final long downloadSize, final int progress) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(downloadSize, progress);
                }
            }
        });
    }

}
