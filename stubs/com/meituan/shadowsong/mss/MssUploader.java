package com.meituan.shadowsong.mss;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the maker's MSS (object store) uploader used by the performance monitors: PUTs a
 * file under its own name to the bucket folder at {@link #endpoint}, on a thread of its own, and
 * tells the callback whether the store answered 2xx. The endpoint is a setting, so a run can point
 * it at a store on this machine.
 */
public final class MssUploader {
    public static volatile String endpoint = "https://s3plus.storage.example/v1/MSS_BUCKET_PLACEHOLDER/simple-perf/";

    private static volatile MssUploader instance;

    private MssUploader() {
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (MssUploader.class) {
                if (instance == null) {
                    instance = new MssUploader();
                }
            }
        }
    }

    public static MssUploader getInstance() {
        init(null);
        return instance;
    }

    public void upload(final File file, final UploadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean ok = put(file);
                if (callback != null) {
                    if (ok) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                    }
                }
            }
        }, "MssUploader").start();
    }

    private static boolean put(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(endpoint + file.getName()).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            connection.setFixedLengthStreamingMode(file.length());
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            int code = connection.getResponseCode();
            return code >= 200 && code < 300;
        } catch (Exception e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
