/*
 * Downloads a URL asynchronously with a shared OkHttp client and streams a successful response
 * body into a file, reporting the outcome with elapsed milliseconds through Callback2. download
 * enqueues the request; OkHttp's callback thread then either writes the body through
 * writeResponseToDisk or reports failure, so callback methods run off the caller's thread. An
 * empty URL or a null response reaches no callback at all.
 */
package com.meituan.qcs.r.module.toolkit;

import android.text.TextUtils;

import com.meituan.qcs.logger.Logger;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloader {

    private static final String TAG = "h";
    private OkHttpClient client;
    /**
     * Shared instance returned by getInstance; the public constructor still allows separate
     * instances with their own clients.
     */
    private static FileDownloader INSTANCE = new FileDownloader();

    public FileDownloader() {
        OkHttpClient okHttpClient = new OkHttpClient();
        // The client is passed to OkHttp2TrafficHook.hook before it is stored for every later
        // request.
        com.meituan.metrics.traffic.reflection.OkHttp2TrafficHook.hook(okHttpClient);
        client = okHttpClient;
    }

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final String url, final String filePath, final Callback2 callback) {
        Logger.debug(TAG, "start download url: " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Taken before enqueueing, so each reported usedTime covers queueing, network transfer and
        // disk writing.
        final long startTime = currentTimeMillis();
        Request request = new Request.Builder()
                .url(url)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request failedRequest, IOException e) {
                Logger.debug(TAG, "download failed: " + e);
                if (callback != null) {
                    callback.onFailure("Network failed.", currentTimeMillis() - startTime);
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A null response ends the call without notifying the callback.
                if (response == null) return;
                if (response.isSuccessful()) {
                    Logger.debug(TAG, "download success: " + url);
                    writeResponseToDisk(filePath, response, startTime, callback);
                } else {
                    Logger.debug(TAG, "download failed: " + url);
                    if (callback != null) {
                        callback.onFailure("Business failed " + response.code(), currentTimeMillis() - startTime);
                    }
                    // The body of a non-successful response is unread, so it is closed here;
                    // successful bodies are closed in writeResponseToDisk.
                    response.body().close();
                }
            }
        });
    }

    /**
     * Creates missing parent directories and the file, then copies the body in 8 KB chunks;
     * FileOutputStream truncates an existing file, so an earlier download at the same path is
     * overwritten. Any exception becomes onFailure.
     */
    private void writeResponseToDisk(String path, Response response, long startTime, Callback2 callback) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                if (f.getParentFile() != null && !f.getParentFile().exists()) {
                    f.getParentFile().mkdirs();
                }
                f.createNewFile();
            }
            is = response.body().byteStream();
            os = new BufferedOutputStream(new FileOutputStream(f));
            byte[] data = new byte[8192];
            int count;
            while ((count = is.read(data, 0, data.length)) != -1) {
                os.write(data, 0, count);
            }
            // Flushing before onSuccess puts buffered bytes into the file before the callback
            // runs; the streams themselves close afterwards in finally.
            os.flush();
            Logger.debug(TAG, "download success.");
            if (callback != null) {
                callback.onSuccess(currentTimeMillis() - startTime);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "writeResponseToDisk get an exception: " + e);
            if (callback != null) {
                callback.onFailure("Get an exception.", currentTimeMillis() - startTime);
            }
        } finally {
            // Each stream is closed in its own try, so a failure closing one does not skip the
            // other.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public interface Callback2 {
        void onSuccess(long usedTime);
        void onFailure(String msg, long usedTime);
    }
}
