package com.sankuai.xm.monitor.statistics.download;

import com.sankuai.xm.log.Logger;

/**
 * Stand-in for the IM SDK's download statistics: the values of one download, logged when
 * reported instead of sent to the maker's server.
 */
public class DownloadStatistics {
    private String url;
    private String host;
    private int code;
    private float version;
    private int responseCode;
    private long size;

    public static DownloadStatistics obtain() {
        return new DownloadStatistics();
    }

    public DownloadStatistics url(String url) {
        this.url = url;
        return this;
    }

    public DownloadStatistics host(String host) {
        this.host = host;
        return this;
    }

    public DownloadStatistics code(int code) {
        this.code = code;
        return this;
    }

    public DownloadStatistics version(float version) {
        this.version = version;
        return this;
    }

    public DownloadStatistics responseCode(int responseCode) {
        this.responseCode = responseCode;
        return this;
    }

    public DownloadStatistics size(long size) {
        this.size = size;
        return this;
    }

    public void report() {
        Logger.log("download_statistics", "%s host=%s code=%d v=%s response=%d size=%d",
                url, host, code, version, responseCode, size);
    }
}
