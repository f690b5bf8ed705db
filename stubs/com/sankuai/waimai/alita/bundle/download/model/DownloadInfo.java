package com.sankuai.waimai.alita.bundle.download.model;

import com.sankuai.waimai.alita.bundle.download.exception.DownloadException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the Alita runtime's record of one bundle download (members under their shrunk
 * names): {@code i()} the bundle's name, {@code j()} its status (1000 waiting, 1002 downloading,
 * 1003 downloaded, 1004 download failed, 1005 unpacked, 1006 unpacking failed), {@code c()} the
 * progress in percent, {@code m()} when it finished; {@code a(listener)} follows it.
 */
public class DownloadInfo {
    public static final int WAITING = 1000;
    public static final int DOWNLOADING = 1002;
    public static final int DOWNLOADED = 1003;
    public static final int DOWNLOAD_FAILED = 1004;
    public static final int UNZIPPED = 1005;
    public static final int UNZIP_FAILED = 1006;

    /** Follows a download: started, progress, downloaded, failed, unpacked, unpacking failed. */
    public interface a {
        void a();

        void a(int progress);

        void b();

        void a(DownloadException e);

        void c();

        void b(DownloadException e);
    }

    public final String tag;
    public final String name;
    public final String url;
    private volatile int status = WAITING;
    private volatile int progress;
    private volatile long finishedAt;
    private volatile a listener;

    public DownloadInfo(String tag, String name, String url) {
        this.tag = tag;
        this.name = name;
        this.url = url;
    }

    public String i() {
        return name;
    }

    public int j() {
        return status;
    }

    public int c() {
        return progress;
    }

    public String m() {
        return finishedAt == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(finishedAt));
    }

    public void a(a listener) {
        this.listener = listener;
    }

    public void onStart() {
        status = DOWNLOADING;
        progress = 0;
        a l = listener;
        if (l != null) {
            l.a();
        }
    }

    public void onProgress(int percent) {
        progress = percent;
        a l = listener;
        if (l != null) {
            l.a(percent);
        }
    }

    public void onDownloaded() {
        status = DOWNLOADED;
        progress = 100;
        a l = listener;
        if (l != null) {
            l.b();
        }
    }

    public void onDownloadFailed(DownloadException e) {
        status = DOWNLOAD_FAILED;
        a l = listener;
        if (l != null) {
            l.a(e);
        }
    }

    public void onUnzipped() {
        status = UNZIPPED;
        finishedAt = System.currentTimeMillis();
        a l = listener;
        if (l != null) {
            l.c();
        }
    }

    public void onUnzipFailed(DownloadException e) {
        status = UNZIP_FAILED;
        a l = listener;
        if (l != null) {
            l.b(e);
        }
    }
}
