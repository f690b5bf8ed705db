/*
 * Runs uploads in the background and reports how each one ends. Callers pass requests to upload or
 * cancel, which hand the work to one HandlerThread worker. The worker keeps the list of active
 * requests and starts a new UploadTask for each request on a fixed-size thread pool. Each task
 * reports back through this class's listener methods (progress, success, failure). Those calls are
 * also moved onto the worker, then passed on to the Dispatcher unless a cancel has already marked
 * the request finished. Every method first checks PatchProxy, and when that reports support it
 * returns accessDispatch's result without running its own body.
 */
package com.sankuai.statictunnel.upload;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkHttpTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.Dispatcher;
import com.sankuai.statictunnel.download.DownloadManager;
import com.sankuai.statictunnel.download.DownloadResult;
import com.sankuai.statictunnel.utils.TunnelUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 上传调度
 */
public class UploadManager implements UploadTask.UploadListener {
    /**
     * Read by the PatchProxy guard at the top of each method here; when isSupport accepts it,
     * accessDispatch handles the call instead of the method body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static final String TAG = "UploadManager";
    /**
     * Volatile so the double-checked null test in getInstance never sees a half-built manager.
     */
    private static volatile UploadManager instance;

    /**
     * Core and maximum sizes are equal and the queue has no bound, so requests beyond
     * maxUploadConcurrent wait in the queue; they don't add threads and aren't rejected for being
     * extra.
     */
    private ThreadPoolExecutor executor;
    /**
     * Requests submitted and not yet ended. This is a plain LinkedList with no locking, so it must
     * only be read or changed on workerThread. submitTask uses it to skip duplicates, and cancel
     * uses it to decide whether to send a cancel failure.
     */
    private List<UploadRequest> tasks;
    private TunnelClient tunnel;
    public TunnelConfig config;
    private TunnelMonitor logAndMonitor;
    /**
     * Sends progress, success and failure to the listener of each request.
     */
    private Dispatcher store;


    /**
     * The thread we will be interacting with
     */
    private HandlerThread workerThread;

    /**
     * Handler bound to {@link #workerThread}'s looper, created lazily.
     */
    private volatile Handler handler;

    /**
     * Order matters here: loadHornConfig runs before config reaches the tunnel, the monitor and
     * initExecutor, so anything it applies is already in place when maxUploadConcurrent and
     * getUseJarvis are read.
     */
    public UploadManager(TunnelConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, quickRedirect,false, "6bdcb85a027f10b7ef824c7c80791e41", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, quickRedirect,false, "6bdcb85a027f10b7ef824c7c80791e41");
            return;
        }
        tasks = new LinkedList<>();
        TunnelUtils.loadHornConfig(config);
        tunnel = new OkHttpTunnel();
        tunnel.setConfig(config);
        this.config = config;
        this.logAndMonitor = TunnelMonitor.getInstance();
        this.logAndMonitor.setTunnelConfig(config);

        // The thread is started at once, because getHandler needs its looper and
        // HandlerThread.getLooper returns null for a thread that was never started.
        workerThread = new HandlerThread("st_upload_worker");
        workerThread.start();

        initExecutor(this.config.maxUploadConcurrent, this.config.getUseJarvis());

        store = Dispatcher.getInstance(config);
        TunnelLog.info(TAG + ":" + hashCode() + ", config:" + config.toString());
    }

    /**
     * Only the first call's config is used; later calls return that instance and ignore their
     * argument. The second null check inside the lock stops two racing threads from each building
     * a manager.
     */
    public static UploadManager getInstance(TunnelConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, quickRedirect,true, "e9ada92290ddf9a03fa84dd81d15e3d6", 4611686018427387904L)) {
            return (UploadManager) PatchProxy.accessDispatch(new Object[]{config}, null, quickRedirect,true, "e9ada92290ddf9a03fa84dd81d15e3d6");
        }
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new UploadManager(config);
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; the real work runs on the worker. The async flag stops duplicates: a second
     * upload of the same request, even from another thread, is serialized on the worker, sees
     * async already true and does nothing.
     */
    public void upload(final UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect,false, "d248d0d46ba8d91e1597b6f80ab9b385", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect,false, "d248d0d46ba8d91e1597b6f80ab9b385");
            return;
        }
        runOnWorker(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "be93d9a1fbe17bd76ee1626a31851fb3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "be93d9a1fbe17bd76ee1626a31851fb3");
                    return;
                }
                if (request.async) {
                    // already started
                    return;
                }
                // Set before submitTask so that a repeat upload queued behind this one sees the
                // flag.
                request.async = true;
                submitTask(request);
            }
        });
    }

    /**
     * Runs on the worker, so it is ordered with respect to callbacks that are already queued.
     * finished is set whether or not the request was listed. A cancel that arrives before the
     * request's upload has run still suppresses every later callback for that request.
     */
    public void cancel(final UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect,false, "71bccb8c9018a84ed3941570271bc5a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect,false, "71bccb8c9018a84ed3941570271bc5a3");
            return;
        }
        runOnWorker(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "52a90f8e0add597516499a99ba495c4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "52a90f8e0add597516499a99ba495c4d");
                    return;
                }
                DownloadResult result = new DownloadResult.Builder().setCacheEnabled(false).setCode(-5001).build();
                // Removing the request and setting finished together stop later failure and
                // progress callbacks for it from reaching its listener.
                // Only a request still queued or running hears of the cancel; one that already
                // ended keeps the result it got.
                boolean listed = tasks.contains(request);
                removeTask(request);
                if (listed) {
                    store.notifyFailure(request.getTaskListener(), result);
                }
                // handleSuccess, handleFailure and onProgress all check this flag. Once it is set,
                // no later result for this request reaches its listener.
                request.finished = true;
                TunnelLog.info("canceled task :" + request.hashCode());
            }
        });
    }

    /**
     * Must run on the worker. It skips a request already in tasks, using List.contains and
     * therefore equals. The request is added before execute so that, if execute throws,
     * handleFailure finds it and removes it again.
     */
    private void submitTask(UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect,false, "39bb865a305e2204c87c37a3a2ac7c8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect,false, "39bb865a305e2204c87c37a3a2ac7c8b");
            return;
        }
        assertWorkerThread();
        if (!tasks.contains(request)) {
            tasks.add(request);
            UploadTask runnable = new UploadTask(tunnel, request, config);
            runnable.setListener(this);
            try {
                // Any Throwable from execute is caught here. handleFailure then reports it to the
                // listener as code -5106 and drops the request from tasks.
                executor.execute(runnable);
                TunnelLog.info("Task:" + request.hashCode() + " was added to upload map, runnable:" + runnable.hashCode());
            } catch (Throwable t) {
                t.printStackTrace();
                String info = "Task:" + request.hashCode() + " execute fail, msg:" + t.getMessage();
                handleFailure(request, buildFailureResult(new Exception("execute fail, may OOM"), -5106, info));
            }
        }
    }

    /**
     * A null request is ignored. A request not in the list is left unchanged, because
     * LinkedList.remove just returns false.
     */
    private void removeTask(UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect,false, "fcbd8d22c62bf7b196b7d23ffe31dc48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect,false, "fcbd8d22c62bf7b196b7d23ffe31dc48");
            return;
        }
        assertWorkerThread();
        if (request == null) {
            return;
        }

        tasks.remove(request);
    }

    /**
     * On the worker the runnable runs inline, so a call made on the worker finishes before control
     * returns. Runnables posted from other threads run in the order they were posted, one at a
     * time.
     */
    private void runOnWorker(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, quickRedirect,false, "f2d5ed803e6d145dd9abb3bda8f9ccbb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, quickRedirect,false, "f2d5ed803e6d145dd9abb3bda8f9ccbb");
            return;
        }
        if (workerThread == Thread.currentThread()) {
            runnable.run();
        } else {
            getHandler().post(runnable);
        }
    }

    /**
     * Guards the single-thread rule for tasks. Off the worker, it reports through
     * TunnelLog.logOrThrow instead of going ahead silently.
     */
    private void assertWorkerThread() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "84e189610d9a553911ce9bb64a57712e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "84e189610d9a553911ce9bb64a57712e");
            return;
        }
        if(workerThread != Thread.currentThread()) {
            TunnelLog.logOrThrow(TAG, "called must be in the handler thread.");
        }
    }

    /**
     * Built lazily with double-checked locking on this. The volatile field makes the new Handler
     * visible to other threads once it is assigned.
     */
    private Handler getHandler() {
        if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "5772547dc60ad6e6e402ba19f05ecb3f", 4611686018427387904L)) {
            return (Handler) PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "5772547dc60ad6e6e402ba19f05ecb3f");
        }
        if (handler == null) {
            synchronized (this) {
                if (handler == null) {
                    handler = new Handler(workerThread.getLooper());
                }
            }
        }
        return handler;
    }

    /**
     * Both branches get the same pool shape: maxConcurrent threads, a 60 ms keep-alive and an
     * unbounded LinkedBlockingQueue. Only the source of the pool differs.
     */
    private void initExecutor(int maxConcurrent, boolean isUseJarvis) {
        if (PatchProxy.isSupport(new Object[]{maxConcurrent, new Byte(isUseJarvis ? (byte) 1 : (byte) 0)}, this, quickRedirect,false, "3fdf133ff1fafd9d7e5d722be164c602", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{maxConcurrent, new Byte(isUseJarvis ? (byte) 1 : (byte) 0)}, this, quickRedirect,false, "3fdf133ff1fafd9d7e5d722be164c602");
            return;
        }
        if (isUseJarvis) {
            executor = com.sankuai.android.jarvis.c_2.a(
                    "st_upload_jarvis",
                    maxConcurrent,
                    maxConcurrent,
                    60L,
                    TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
        } else {
            // Threads are named st_upload#1, st_upload#2 and so on. The counter starts at 0 and
            // incrementAndGet raises it before it is used.
            executor = new ThreadPoolExecutor(maxConcurrent, maxConcurrent, 60L,
                    TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
                    new ThreadFactory() {
                        public static ChangeQuickRedirect quickRedirect;
                        private AtomicInteger threadCount = new AtomicInteger(0);

                        @Override
                        public Thread newThread(Runnable r) {
                            if (PatchProxy.isSupport(new Object[]{r}, this, quickRedirect,false, "d4b71293c64f2e036f282164a570f8e0", 4611686018427387904L)) {
                                return (Thread) PatchProxy.accessDispatch(new Object[]{r}, this, quickRedirect,false, "d4b71293c64f2e036f282164a570f8e0");
                            }
                            return new Thread(r, "st_upload#" + threadCount.incrementAndGet());
                        }
                    });
        }
        // With core timeout on, every idle thread, core ones included, exits after 60 ms. Between
        // bursts the pool shrinks to zero and new threads are made on demand. ThreadPoolExecutor
        // accepts this only because the keep-alive is above zero.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Called on an upload thread. The progress is posted to the worker, so it reaches the store in
     * order with success, failure and cancel for the same request.
     */
    @Override
    public void onProgress(final UploadRequest request, final long downloadedBytes, final long totalBytes) {
        if (PatchProxy.isSupport(new Object[]{request,downloadedBytes,totalBytes}, this, quickRedirect,false, "36d7785715222b3bf1e5ca8bd6d975d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request,downloadedBytes,totalBytes}, this, quickRedirect,false, "36d7785715222b3bf1e5ca8bd6d975d2");
            return;
        }
        runOnWorker(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "daa746b593ba57ecce33cd857d53ac69", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "daa746b593ba57ecce33cd857d53ac69");
                    return;
                }
                // Progress that arrives after a cancel is dropped here. A success or failure only
                // removes the request from tasks and doesn't set this flag, so progress still
                // queued at that point is still passed on.
                if (!request.isFinished()) {
                    store.notifyProgress(request.getTaskListener(), downloadedBytes, (int) totalBytes);
                }
            }
        });
    }

    /**
     * Called on an upload thread. Handling is moved to the worker because handleSuccess changes
     * tasks.
     */
    @Override
    public void onSuccess(final UploadRequest request, final DownloadResult result) {
        if (PatchProxy.isSupport(new Object[]{request,result}, this, quickRedirect,false, "79a9ca21ee36a53abfb796a1886f65db", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request,result}, this, quickRedirect,false, "79a9ca21ee36a53abfb796a1886f65db");
            return;
        }
        runOnWorker(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "7847f57fdc99b3a22bdb3a6dacc3d33e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "7847f57fdc99b3a22bdb3a6dacc3d33e");
                    return;
                }
                handleSuccess(request, result);
            }
        });
    }

    /**
     * Ignored; the listener is first told of a request by its progress or its result.
     */
    @Override
    public void onStart(UploadRequest request) {
        if (PatchProxy.isSupport(new Object[]{request}, this, quickRedirect,false, "f47fa020bb7cfc94fb941954c0c2e88c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, quickRedirect,false, "f47fa020bb7cfc94fb941954c0c2e88c");
            return;
        }
        // do nothing
    }

    @Override
    public void onFailure(final UploadRequest request, final DownloadResult result) {
        if (PatchProxy.isSupport(new Object[]{request,result}, this, quickRedirect,false, "e6cf1e95499e7fcec34458a3a821e339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request,result}, this, quickRedirect,false, "e6cf1e95499e7fcec34458a3a821e339");
            return;
        }
        // Posted for the same reason as success: handleFailure changes tasks and must run on the
        // worker.
        runOnWorker(new Runnable() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, quickRedirect,false, "806415cfcea6561ad8febf9400a761bd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, quickRedirect,false, "806415cfcea6561ad8febf9400a761bd");
                    return;
                }
                handleFailure(request, result);
            }
        });
    }

    /**
     * Reports success to the listener first unless the request was canceled, then drops the
     * request from tasks.
     */
    private void handleSuccess(UploadRequest request, DownloadResult result) {
        if (PatchProxy.isSupport(new Object[]{request,result}, this, quickRedirect,false, "58e3e0cfad6a96f07dffb40c67a0d379", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request,result}, this, quickRedirect,false, "58e3e0cfad6a96f07dffb40c67a0d379");
            return;
        }
        assertWorkerThread();
        if (request.finished) {
            // canceled tasks get no success callback
            return;
        }
        store.notifySuccess(request.getTaskListener(), result);
        tasks.remove(request);
    }

    /**
     * Reached in two ways: from onFailure on the worker, and directly from submitTask when execute
     * throws. A request marked finished by cancel has already been told of its end, so it is
     * skipped here. Otherwise the failure is reported first, then the request is removed from
     * tasks.
     */
    private void handleFailure(UploadRequest request, DownloadResult result) {
        if (PatchProxy.isSupport(new Object[]{request,result}, this, quickRedirect,false, "5b79bc2d02f85b93387829ecf948e1ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request,result}, this, quickRedirect,false, "5b79bc2d02f85b93387829ecf948e1ed");
            return;
        }
        assertWorkerThread();
        if (request.finished) {
            // canceled tasks get no failure callback
            return;
        }
        store.notifyFailure(request.getTaskListener(), result);
        tasks.remove(request);
    }

    /**
     * Builds the failure result and also logs info together with the exception. Callers get
     * logging and the result from this one call. Caching is always disabled for results built
     * here.
     */
    private DownloadResult buildFailureResult(Exception exception, int code, String info){
        if (PatchProxy.isSupport(new Object[]{exception,code,info}, this, quickRedirect,false, "3a33eba1756d4d9e23e9d976c11b5436", 4611686018427387904L)) {
            return (DownloadResult) PatchProxy.accessDispatch(new Object[]{exception,code,info}, this, quickRedirect,false, "3a33eba1756d4d9e23e9d976c11b5436");
        }
        DownloadResult result = new DownloadResult.Builder().setCacheEnabled(false).setError(exception).setCode(code).build();
        TunnelLog.logException(info, exception);
        return result;
    }
}
