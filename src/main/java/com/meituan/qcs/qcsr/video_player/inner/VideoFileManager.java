/*
 * Downloads videos by URL and keeps up to five downloaded files on disk, with one current load at
 * a time. loadVideo cancels any earlier load, stores the caller's callback, posts a first
 * null-info notification, and hands the cache lookup to a thread pool. A hit posts the cached file
 * back; a miss schedules startDownload on the main thread. Download events reach the stored
 * callback through mainHandler, and the terminal ones clear it. The URL-to-path map lives in an
 * LruCache mirrored into cipStorage, and files of dropped entries are deleted asynchronously.
 */
package com.meituan.qcs.qcsr.video_player.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.LruCache;

import com.meituan.android.downloadmanager.model.DownloadInfo;
import com.meituan.qcs.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * desc:视频文件管理器，负责视频的下载和本地缓存
 */
public class VideoFileManager {
    private static final String TAG = "VideoFileManager";

    /**
     * Thread factory for the executor, so every pool thread is named after TAG.
     */
    @NonNull
    private static Thread newThread(@NonNull Runnable runnable) {
        return new Thread(runnable, TAG);
    }

    /**
     * Hands an "empty param" exception to the callback's exception-taking a overload; loadVideo
     * posts this on mainHandler.
     */
    private static void failWithEmptyParam(@NonNull final com.meituan.android.downloadmanager.callback.b callback) {
        callback.a(new Exception("empty param"));
    }

    /**
     * The cast picks the DownloadInfo overload of a; a bare null would be ambiguous between
     * a(DownloadInfo) and a(Exception).
     */
    private static void notifyNullSuccess(@NonNull final com.meituan.android.downloadmanager.callback.b callback) {
        callback.a((DownloadInfo) null);
    }

    /**
     * A missing file is skipped, and a failed delete is only logged and never retried.
     */
    private static void deleteFile(String path) {
        File file = new File(path);
        Logger.trace(TAG, "try to delete cache :" + file);
        Log.d(TAG, "try to delete cache :" + file);
        if (file.exists()) {
            boolean ret = file.delete();
            Logger.trace(TAG, "delete result :" + file + ":" + ret);
            Log.d(TAG, "delete result :" + file + ":" + ret);

        }
    }


    /**
     * Cached pool that runs the cache lookups and file deletions, keeping disk work off the main
     * thread.
     */
    private Executor executor;
    /**
     * Bound to the main looper; every notification to the caller and every download start goes
     * through it.
     */
    private Handler mainHandler;

    /**
     * Maps URL to local file path.
     */
    private LruCache<String, String> cache;

    private static final String CACHE_NAME = "qcsr-video-player";
    private static final int MAX_CACHE_SIZE = 5;
    /**
     * Null until initCache runs, so it also serves as that method's run-once flag; it is the
     * download target directory.
     */
    private String cacheDir;
    private com.meituan.android.cipstorage.q cipStorage;
    /**
     * The caller's callback for the current load; set by loadVideo and cleared by cancelLoad and
     * by each terminal notification.
     */
    private com.meituan.android.downloadmanager.callback.b callback;

    /**
     * URL of the current load; posted tasks compare against it to drop the results of superseded
     * loads.
     */
    private String loadingUrl;
    /**
     * Non-null only while a started download is registered; cancelLoad passes it with loadingUrl
     * to detach that download.
     */
    private com.meituan.android.downloadmanager.callback.b loadingCallback;

    /**
     * Holder idiom: INSTANCE is built when this class is first initialized, on the first
     * getInstance call, and JVM class initialization does that only once.
     */
    private static class InstanceHolder {
        private static VideoFileManager INSTANCE = new VideoFileManager();

        public static VideoFileManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static VideoFileManager getInstance() {
        return VideoFileManager.InstanceHolder.getInstance();
    }

    private VideoFileManager() {
        executor = Executors.newCachedThreadPool(VideoFileManager::newThread);
        mainHandler = new Handler(Looper.getMainLooper());
        cache = new LruCache<String, String>(MAX_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, String value) {
                // Every entry counts as 1 whatever its path, so the capacity of 5 means five URLs;
                // a sixth put evicts the least recently used one.
                return 1;
            }

            // Any removal with an old value deletes that file on the executor: eviction past 5
            // entries, remove(), or put() replacing a key with a different path.
            @Override
            protected void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                // Skips deletion when put stores the same path again, since that file is still the
                // live entry.
                if (null != oldValue && !oldValue.equals(newValue)) {
                    deleteCacheAsync(oldValue);
                }
                super.entryRemoved(evicted, key, oldValue, newValue);
            }
        };
    }


    /**
     * Runs on the first lookup, on the executor thread. Pairs read from cipStorage are treated as
     * URL to path and reloaded into the LRU when the file still exists; with more than five such
     * pairs, the extras are evicted on put and their files deleted.
     */
    private void initCache(Context context) {
        if (null == cacheDir) {
            cipStorage = com.meituan.android.cipstorage.q.a(context, CACHE_NAME);
            cacheDir = context.getApplicationContext().getCacheDir().getPath() + "/ms_video/";
            Map<String, ?> infos = cipStorage.b();
            for (String url : infos.keySet()) {
                String path = (String) infos.get(url);
                if (new File(path).exists()) {
                    Log.d(TAG, "init cache:" + url + ":" + path);
                    cache.put(url, path);
                }
            }
        }
    }

    public void loadVideo(
            final Context context,
            final String url,
            @NonNull final com.meituan.android.downloadmanager.callback.b callback
    ) {
        Log.d(TAG, "loadVideo:" + url);
        Logger.trace(TAG, "~~~~~~~~~~start loadVideo :" + url);

        // Cancel before storing the new callback so the previous download is detached. Even a call
        // rejected for null params still detaches the old load.
        cancelLoad(context);
        if (null == url || null == context) {
            mainHandler.post(() -> failWithEmptyParam(callback));
            return;
        }
        // Set before the executor task is queued, so the posted checks in loadOrDownload and
        // tryLoadFromCache see this URL as current.
        loadingUrl = url;
        this.callback = callback;
        //在主线程通知开始加载
        mainHandler.post(() -> notifyNullSuccess(callback));
        // The cache lookup runs off the main thread; the download is started back on the main
        // thread. Callbacks always come back through mainHandler.
        executor.execute(() -> loadOrDownload(context, url));

    }


    /**
     * Runs on the executor. If load A is followed by load B before A's lookup ends, loadingUrl is
     * B when A's posted task runs, so A's download never starts.
     */
    private void loadOrDownload(@NonNull final Context context, final String url) {
        if (!tryLoadFromCache(context, url)) {
            mainHandler.post(() -> {
                // Start only if this load is still current and no download for it is running.
                if (url.equals(loadingUrl) && null == loadingCallback) {
                    startDownload(context, url, cacheDir);
                }
            });
        }
    }

    /**
     * Only a started download (loadingCallback set) is unregistered; a load still in its lookup is
     * abandoned just by nulling loadingUrl. A null context skips the unregister but still clears
     * all three fields.
     */
    public void cancelLoad(Context context) {
        if (null != loadingUrl && null != loadingCallback && null != context) {
            Logger.trace(TAG, "onLoadCancel :" + loadingUrl);
            Log.d(TAG, "onLoadCancel :" + loadingUrl);
            com.meituan.android.downloadmanager.c_2.a(context.getApplicationContext()).a(loadingUrl, loadingCallback);
        }
        loadingUrl = null;
        loadingCallback = null;
        callback = null;
    }

    public void release(Context context) {
        cancelLoad(context);
    }


    /**
     * Returns true when the cached file exists, reporting both byte counts as the file length. A
     * stale entry whose file is gone returns false and stays in the LRU until it is replaced or
     * evicted.
     */
    private boolean tryLoadFromCache(@NonNull final Context context, final String url) {
        initCache(context.getApplicationContext());
        String path = cache.get(url);
        if (null != path) {
            File file = new File(path);
            if (file.exists()) {
                Logger.trace(TAG, "onLoadFromCache :" + path);
                Log.d(TAG, "onLoadFromCache :" + path);
                DownloadInfo downloadInfo = new DownloadInfo();
                downloadInfo.destPath = path;
                downloadInfo.totalBytes = file.length();
                downloadInfo.curBytes = file.length();
                mainHandler.post(() -> {
                    if (url.equals(loadingUrl)) {
                        notifyLoadSuccess(downloadInfo);
                    }
                });
                return true;
            }
        }

        return false;
    }


    /**
     * If cancelLoad or a new load superseded this load before this posted task runs, the result is
     * dropped.
     */
    private void notifyLoadSuccess(final DownloadInfo downloadInfo) {
        if (null != callback) {
            callback.c(downloadInfo);
            callback = null;
        } else {
            Log.e(TAG, "callback is empty");
        }
    }

    /**
     * Called only from a mainHandler task in loadOrDownload. Each listener method hops to
     * mainHandler before touching callback; dispatchComplete, dispatchFailure and dispatchTimeout
     * then null it, so later events for this load reach nobody.
     */
    private void startDownload(@NonNull final Context context, final String url, String targetDir) {
        loadingUrl = url;
        loadingCallback = new com.meituan.android.downloadmanager.callback.b() {
            @Override
            public void a(@NonNull DownloadInfo downloadInfo) {

                Logger.trace(TAG, "onLoadStart :" + url);
                Log.d(TAG, "onLoadStart :" + url);
                mainHandler.post(() -> dispatchStart(downloadInfo));
            }

            private void dispatchStart(DownloadInfo downloadInfo) {
                if (null != callback) {
                    callback.a(downloadInfo);
                }
            }

            @Override
            public void b(@NonNull DownloadInfo downloadInfo) {
                mainHandler.post(() -> dispatchStop(downloadInfo));

            }

            private void dispatchStop(DownloadInfo downloadInfo) {
                if (null != callback) {
                    callback.b(downloadInfo);
                }
            }

            @Override
            public void c(@NonNull DownloadInfo downloadInfo) {
                Logger.trace(TAG, "onLoadComplete :" + downloadInfo.destPath);
                Log.d(TAG, "onLoadComplete :" + downloadInfo.destPath);
                mainHandler.post(() -> dispatchComplete(downloadInfo));
                // Records the URL in the LRU and in cipStorage, the source initCache reads entries
                // from.
                if (null != downloadInfo.destPath) {//缓存文件
                    cache.put(url, downloadInfo.destPath);
                    if (null == cipStorage) {
                        cipStorage = com.meituan.android.cipstorage.q.a(context, CACHE_NAME);
                    }
                    cipStorage.a(url, downloadInfo.destPath);
                }
            }

            private void dispatchComplete(DownloadInfo downloadInfo) {
                if (null != callback) {
                    callback.c(downloadInfo);
                    callback = null;
                }
            }

            @Override
            public void a(Exception e) {
                Logger.error(TAG, "onLoadFailure :" + url, e);
                Log.d(TAG, "onLoadFailure :" + e);
                mainHandler.post(() -> dispatchFailure(e));
            }

            private void dispatchFailure(Exception e) {
                if (null != callback) {
                    callback.a(e);
                    callback = null;
                }
            }

            @Override
            public void b(Exception e) {
                Logger.error(TAG, "onLoadTimeOut :" + url, e);
                Log.d(TAG, "onLoadTimeOut :" + e);
                mainHandler.post(() -> dispatchTimeout(e));
            }

            private void dispatchTimeout(Exception e) {
                if (null != callback) {
                    callback.b(e);
                    callback = null;
                }
            }
        };

        Log.d(TAG, "start download :" + url);
        com.meituan.android.downloadmanager.c_2.a(context.getApplicationContext()).a(
                url, targetDir, "ms-video-player", "ms", loadingCallback);
    }

    /**
     * Called from entryRemoved; the delete runs on the executor, off the thread that called put or
     * remove.
     */
    private void deleteCacheAsync(String path) {
        executor.execute(() -> deleteFile(path));
    }
}
