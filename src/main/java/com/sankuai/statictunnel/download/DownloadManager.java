/*
 * Runs downloads on a fixed-size pool of worker threads and reports their outcome to each task's
 * listener through the Dispatcher pool. enqueue records a task in the shared tasks set and starts
 * a DownloadWorker that calls back into this manager. Each callback first checks that set, and
 * onSuccess and onFailure remove the task from it, so a task that was cancelled or already
 * finished produces no more listener calls. The set is reached from caller threads and worker
 * threads alike, which is why it is synchronized.
 */
package com.sankuai.statictunnel.download;

import android.text.TextUtils;

import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.LogAndMonitor.TunnelMonitor;
import com.sankuai.statictunnel.StaticTunnel;
import com.sankuai.statictunnel.Tunnel.OkHttpTunnel.OkHttpTunnel;
import com.sankuai.statictunnel.Tunnel.TunnelClient;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.Dispatcher;
import com.sankuai.statictunnel.utils.TunnelUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 下载调度: runs each enqueued {@link DownloadTask} in a {@link DownloadWorker} on its pool and
 * hands the outcome to the task's listener through {@link Dispatcher}.
 */
public class DownloadManager implements DownloadWorker.DownloadListener {
    private static final String TAG = "DownloadManager";

    private static volatile DownloadManager instance;

    private final ThreadPoolExecutor executor;
    /**
     * Whether two tasks count as the same follows DownloadTask's equals and hashCode.
     */
    private final Set<DownloadTask> tasks = Collections.synchronizedSet(new HashSet<DownloadTask>());
    private final TunnelClient tunnel;
    private final TunnelConfig config;
    private final TunnelMonitor logAndMonitor;
    private final Dispatcher store;
    private final File tempDir;

    public DownloadManager(TunnelConfig config) {
        // Runs before any other part reads the config, so the tunnel, monitor and pool all see the
        // loaded values.
        TunnelUtils.loadHornConfig(config);
        this.config = config;
        tunnel = new OkHttpTunnel();
        tunnel.setConfig(config);
        logAndMonitor = TunnelMonitor.getInstance();
        logAndMonitor.setTunnelConfig(config);
        // The Dispatcher keeps the config of its first creation, so a later manager's dispatcher
        // concurrency comes from whoever called first.
        store = Dispatcher.getInstance(config);
        // Without an application context, the relative path resolves against the process's working
        // directory.
        tempDir = StaticTunnel.getAppContext() != null
                ? new File(StaticTunnel.getAppContext().getCacheDir(), "static_tunnel_temp")
                : new File("static_tunnel_temp");
        tempDir.mkdirs();

        BlockingQueue<Runnable> queue;
        // A LinkedBlockingQueue runs waiting workers first in, first out; both priority queues
        // reorder them before a thread frees up. Each queue is unbounded, so the pool never grows
        // past its core size.
        if (!config.supportDownloadPriority) {
            queue = new LinkedBlockingQueue<>();
        } else if (config.chooseSTPriorityQueue) {
            queue = new STPriorityBlockingQueue();
        } else {
            queue = new PriorityBlockingQueue<>(11, new DownloadTaskComparator());
        }
        int concurrent = config.getMaxDownloadConcurrent();
        executor = new ThreadPoolExecutor(concurrent, concurrent, 60L, TimeUnit.SECONDS, queue,
                new ThreadFactory() {
                    private final AtomicInteger threadCount = new AtomicInteger(0);

                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "st_download#" + threadCount.incrementAndGet());
                    }
                });
        // Idle threads, core ones included, end after 60 seconds.
        executor.allowCoreThreadTimeOut(true);
        TunnelLog.info(TAG + ":" + hashCode() + ", config:" + config.toString());
    }

    /** Only the config of the first call is used, as with {@code UploadManager.getInstance}. */
    public static DownloadManager getInstance(TunnelConfig config) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(config);
                }
            }
        }
        return instance;
    }

    /** A task that is still running is not started twice. */
    public void enqueue(DownloadTask task) {
        // add returns false while an equal task is still in the set, so that task is not started
        // again.
        if (!tasks.add(task)) {
            return;
        }
        logAndMonitor.recordQueueStart(task);
        DownloadWorker worker = new DownloadWorker(tunnel, task, config, tempDir);
        worker.setListener(this);
        try {
            executor.execute(worker);
        } catch (Throwable t) {
            Exception error = new Exception("execute fail, may OOM");
            TunnelLog.logException("Task:" + task.hashCode() + " execute fail, msg:" + t.getMessage(), error);
            onFailure(task, new DownloadResult.Builder().setCacheEnabled(false).setError(error).setCode(-5106).build());
        }
    }

    /** Aborts the call; the task's listener hears nothing more. */
    public void cancel(DownloadTask task) {
        // Removing the task first means worker callbacks that arrive during or after tunnel.cancel
        // find it missing and are dropped.
        tasks.remove(task);
        tunnel.cancel(task);
        TunnelLog.info("canceled task :" + task.hashCode());
    }

    @Override
    public void onStart(DownloadTask task) {
        // The queue wait is reported even for a cancelled task; only the listener call is gated.
        logAndMonitor.reportQueueWait(task);
        if (tasks.contains(task)) {
            store.notifyStart(task.getTaskListener());
        }
    }

    @Override
    public void onProgress(DownloadTask task, long contentLength, long totalReadLength) {
        if (tasks.contains(task)) {
            // The listener gets contentLength as downloadSize and totalReadLength, narrowed to
            // int, as progress.
            store.notifyProgress(task.getTaskListener(), contentLength, (int) totalReadLength);
        }
    }

    /** With a file path the body is saved there; without one it is handed on as data. */
    @Override
    public void onSuccess(DownloadTask task, TempDownloadHolder holder) {
        // A cancelled or already-finished task still has its holder cleared here so the temporary
        // download is released.
        if (!tasks.remove(task)) {
            holder.clear();
            return;
        }
        DownloadResult.Builder builder = new DownloadResult.Builder()
                .setSuccess(true)
                .setCode(200)
                .setCacheEnabled(holder.isCached())
                .setTask(holder.getTask());
        int size;
        if (!TextUtils.isEmpty(task.getFilePath())) {
            File file = holder.saveToFile(task.getFilePath());
            // When saveToFile returns null, the size counts as 0.
            size = file == null ? 0 : (int) file.length();
        } else {
            byte[] bytes = holder.readBytes();
            size = bytes == null ? 0 : bytes.length;
            builder.setData(bytes);
        }
        // Clearing the holder happens only after its contents are saved or read into bytes.
        holder.clear();
        DownloadResult result = builder.build();
        // url carries the target file path, which is empty or null when the body comes back as
        // data.
        result.url = task.getFilePath();
        logAndMonitor.reportTaskFinished(task, 200, size);
        store.notifySuccess(task.getTaskListener(), result);
    }

    @Override
    public void onFailure(DownloadTask task, DownloadResult result) {
        // Removal works as the gate here too, so only the first outcome of a task reaches its
        // listener.
        if (!tasks.remove(task)) {
            return;
        }
        logAndMonitor.reportTaskFinished(task, result.getCode(), 0);
        store.notifyFailure(task.getTaskListener(), result);
    }
}
