package com.meituan.taxi.android.download;

/**
 * One download: where it comes from, where it goes and how far it got. Status 0, 1 and 2 are the
 * unfinished states that DownloadService resumes.
 */
public class DownloadTask {
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_RUNNING = 1;
    public static final int STATUS_PAUSED = 2;
    public static final int STATUS_SUCCESS = 3;
    public static final int STATUS_FAILED = 4;

    long id;
    String url;
    String path;
    int status;
    long downloadedBytes;
    long totalBytes = -1;

    public DownloadTask(String url, String path) {
        this.url = url;
        this.path = path;
        this.status = STATUS_PENDING;
    }

    public int getStatus() {
        return status;
    }

    public boolean isCompleted() {
        return status == STATUS_SUCCESS;
    }
}
