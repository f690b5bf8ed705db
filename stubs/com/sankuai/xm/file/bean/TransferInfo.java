package com.sankuai.xm.file.bean;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the file SDK's transfer record: one task's id, type, path, sizes and status, the
 * remote file it moves, and the timings and network noted while it runs.
 */
public class TransferInfo {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long taskId = NEXT_ID.getAndIncrement();
    private final FileInfo fileInfo = new FileInfo();
    private final Statistics statistics = new Statistics();
    private int type;
    private String path;
    private long transferredSize;
    private long offset;
    private long totalSize;
    private int status;

    public long getTaskId() {
        return taskId;
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public Statistics getStatistics() {
        return statistics;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTransferredSize() {
        return transferredSize;
    }

    public void setTransferredSize(long transferredSize) {
        this.transferredSize = transferredSize;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The remote file: its address, size and the business key it is kept under. */
    public static class FileInfo {
        private long size;
        private String url;
        private String bizKey;

        public long getSize() {
            return size;
        }

        public void setSize(long size) {
            this.size = size;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setBizKey(String bizKey) {
            this.bizKey = bizKey;
        }
    }

    /** What a run noted: its start, set-up time, address, bytes received and network. */
    public static class Statistics {
        public long startTime;
        public long initDuration;
        public String url;
        public long receivedSize;
        public String extraInfo;
        public String networkInfo;
    }
}
