package com.sankuai.xm.im;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry of the IM core: the app's context, media files and their downloads.
 */
public class IMClient {
    /** Failure code of a download that was cancelled. */
    public static final int CODE_DOWNLOAD_CANCELLED = 15;
    /** Failure code of a download that could not be fetched or written. */
    public static final int CODE_DOWNLOAD_FAILED = 16;

    private static final IMClient INSTANCE = new IMClient();

    private volatile Context context;
    private final CopyOnWriteArrayList<DownloadListener> downloadListeners = new CopyOnWriteArrayList<>();
    private final Map<String, AtomicBoolean> downloads = new ConcurrentHashMap<>();

    public static IMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    /** Where media of a message type (picture, voice, file ...) are kept. */
    public String getMediaDirectory(int msgType) {
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File dir = new File(root, "im/media/" + msgType);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** The local file that a media message's address is (or will be) downloaded to. */
    public File getMediaMessageFile(int msgType, String url) {
        String name = url == null ? "" : url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        return new File(getMediaDirectory(msgType), name);
    }

    public void addDownloadListener(DownloadListener listener) {
        if (listener != null && !downloadListeners.contains(listener)) {
            downloadListeners.add(listener);
        }
    }

    /**
     * Downloads the address to the path on a worker thread; listeners hear progress, the end or
     * the failure. A download of an address already under way is not started twice.
     */
    public void addDownload(String msgUuid, final String url, final String path, int type) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            notifyFailure(url, CODE_DOWNLOAD_FAILED, "no address or path");
            return;
        }
        final AtomicBoolean cancelled = new AtomicBoolean(false);
        if (downloads.putIfAbsent(url, cancelled) != null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url, path, cancelled);
            }
        }, "xm-download").start();
    }

    public void cancelDownload(String url) {
        AtomicBoolean cancelled = url == null ? null : downloads.get(url);
        if (cancelled != null) {
            cancelled.set(true);
        }
    }

    private void download(String url, String path, AtomicBoolean cancelled) {
        File target = new File(path);
        File part = new File(path + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLengthLong();
            if (target.getParentFile() != null) {
                target.getParentFile().mkdirs();
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            long done = 0;
            int lastPercent = 0;
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    if (cancelled.get()) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent > lastPercent) {
                        lastPercent = percent;
                        for (DownloadListener l : downloadListeners) {
                            l.onProgress(url, percent);
                        }
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (cancelled.get()) {
                part.delete();
                notifyFailure(url, CODE_DOWNLOAD_CANCELLED, "cancelled");
            } else if (part.renameTo(target)) {
                for (DownloadListener l : downloadListeners) {
                    l.onSuccess(url, target.getAbsolutePath());
                }
            } else {
                notifyFailure(url, CODE_DOWNLOAD_FAILED, "cannot write " + path);
            }
        } catch (Exception e) {
            part.delete();
            notifyFailure(url, CODE_DOWNLOAD_FAILED, String.valueOf(e.getMessage()));
        } finally {
            downloads.remove(url);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyFailure(String url, int code, String msg) {
        for (DownloadListener l : downloadListeners) {
            l.onFailure(url, code, msg);
        }
    }

    /** Download events, each naming the file by its address. */
    public interface DownloadListener {
        void onSuccess(String url, String filePath);

        void onProgress(String url, int percent);

        void onFailure(String url, int code, String msg);
    }

    /** The form of {@link com.sankuai.xm.im.OperationCallback} that the SDK's callers name here. */
    public abstract static class OperationCallback<T> extends com.sankuai.xm.im.OperationCallback<T> {
    }
}
