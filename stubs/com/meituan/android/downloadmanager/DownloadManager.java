/*
 * Stand-in for the maker's download manager (com.meituan.android.downloadmanager): downloads a URL
 * to a file over HttpURLConnection on a background thread, one download per URL, reporting start,
 * progress and the end to its callback; cancel(url) stops a running download.
 */
package com.meituan.android.downloadmanager;

import android.content.Context;

import com.meituan.android.downloadmanager.callback.DownloadCallback;
import com.meituan.android.downloadmanager.model.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {

    private static final int TIMEOUT_MILLIS = 15000;
    private static volatile DownloadManager instance;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /** Downloads url into the folder destDir (file name taken from the URL). */
    public void download(final String url, final String destDir, String md5, String tag, final DownloadCallback callback) {
        // A null argument, or a URL that is already downloading, returns with no callback at all.
        // md5 and tag are not read anywhere in this stub.
        if (url == null || destDir == null || running.containsKey(url)) {
            return;
        }
        running.put(url, executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, destDir, callback);
                } finally {
                    running.remove(url);
                }
            }
        }));
    }

    public void cancel(String url) {
        Future<?> task = url == null ? null : running.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    private static void fetch(String url, String destDir, DownloadCallback callback) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File dir = new File(destDir);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + destDir);
            }
            String name = new URL(url).getPath();
            name = name.substring(name.lastIndexOf('/') + 1);
            File dest = new File(dir, name.isEmpty() ? "download" : name);
            info.destPath = dest.getAbsolutePath();
            info.totalBytes = connection.getContentLengthLong();
            callback.onLoadStart(info);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (Thread.currentThread().isInterrupted()) {
                        throw new IOException("cancelled");
                    }
                    out.write(buffer, 0, n);
                    info.curBytes += n;
                    callback.onLoadProgress(info);
                }
            }
            if (info.totalBytes < 0) {
                info.totalBytes = info.curBytes;
            }
            callback.onLoadComplete(info);
        } catch (SocketTimeoutException e) {
            callback.onLoadTimeOut(e);
        } catch (Exception e) {
            callback.onLoadFailure(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
