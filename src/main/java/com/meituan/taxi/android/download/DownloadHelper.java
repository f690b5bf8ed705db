package com.meituan.taxi.android.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a worker thread: a resumed task continues from the bytes
 * already in its file and its state is written back to the store as it goes.
 */
public class DownloadHelper {
    private static DownloadHelper instance;
    private final DownloadTaskStore store;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    private DownloadHelper(Context context) {
        this.store = new DownloadTaskStore(context);
    }

    public static synchronized DownloadHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadHelper(context);
        }
        return instance;
    }

    /**
     * Marks the task running and queues the rest of its download; returns at once.
     */
    public void resume(final DownloadTask task) {
        task.status = DownloadTask.STATUS_RUNNING;
        store.save(task);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    private void download(DownloadTask task) {
        File file = new File(task.path);
        long have = file.exists() ? file.length() : 0;
        try {
            URLConnection connection = new URL(task.url).openConnection();
            if (connection instanceof HttpURLConnection && have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            // Without a partial answer the whole file comes again, so it is written from the start.
            boolean append = have > 0 && connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0;
            }
            long length = connection.getContentLengthLong();
            task.totalBytes = length < 0 ? -1 : have + length;
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    have += n;
                }
            }
            task.downloadedBytes = have;
            task.status = DownloadTask.STATUS_SUCCESS;
        } catch (Exception e) {
            task.downloadedBytes = file.exists() ? file.length() : 0;
            task.status = DownloadTask.STATUS_FAILED;
        }
        store.save(task);
    }
}
