/*
 * Describes one download request and builds it in a fixed order: Builder collects url, method,
 * body, checksum, target path, headers, priority and listeners, build fills in a GET method and
 * NORMAL priority where they are unset, and the private constructor copies those values and stamps
 * a sequence number. The task holds no run logic of its own; enqueue and cancel pass it to the
 * DownloadManager given to the builder, which reads it back through the getters.
 */
package com.sankuai.statictunnel.download;

import android.net.Uri;

import com.sankuai.statictunnel.common.DownloadListener;
import com.sankuai.statictunnel.common.MultiValueMap;
import com.sankuai.statictunnel.common.ResultCallback;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One download: where from, where to, with which headers, and who hears the outcome. Built with
 * {@link Builder} and run by {@link #enqueue()} on the manager that the builder was given.
 */
public class DownloadTask {

    public enum TaskPriority {
        /**
         * Each priority carries a numeric id, which the task copies into its public priority
         * field: LOW 0, NORMAL 1, HIGH 2, so a HIGH task compares above a NORMAL one.
         */
        LOW(0, "low"), NORMAL(1, "normal"), HIGH(2, "high");

        private final int id;
        private final String desc;

        TaskPriority(int id, String desc) {
            this.id = id;
            this.desc = desc;
        }

        public int getId() {
            return id;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * One counter for the whole process; incrementAndGet keeps numbers unique even when tasks are
     * built on several threads at once.
     */
    private static final AtomicLong SEQUENCE = new AtomicLong();

    /** Higher runs first in a priority queue; equal priorities keep their order of creation. */
    public final int priority;
    /**
     * Stamped at construction from the shared counter: the first task built gets 1, the next 2, so
     * a smaller value means built earlier.
     */
    public final long sequence;
    public final String method;
    public final ResultCallback requestListener;

    private final DownloadManager downloadManager;
    private final String url;
    private final String body;
    private final String md5;
    private final String filePath;
    private final String monitorKey;
    private final TaskPriority taskPriority;
    private final MultiValueMap headers;
    private final DownloadListener taskListener;

    private DownloadTask(Builder builder) {
        this.downloadManager = builder.downloadManager;
        this.url = builder.url;
        this.method = builder.method;
        this.body = builder.body;
        this.md5 = builder.md5;
        this.filePath = builder.filePath;
        this.monitorKey = builder.monitorKey;
        this.taskPriority = builder.priority;
        // builder.priority cannot be null here, since the constructor is only reached through
        // build, which applies defaults first.
        this.priority = builder.priority.getId();
        // Holds the builder's own map, not a copy, so headers added to that builder after build
        // also show on this task.
        this.headers = builder.headers;
        this.requestListener = builder.requestListener;
        this.taskListener = builder.taskListener;
        this.sequence = SEQUENCE.incrementAndGet();
    }

    /** The url to fetch. */
    public String a() {
        return url;
    }

    /** Scheme and host of the url, the key that the request monitor is tagged with. */
    public String h() {
        // Uri.parse is skipped for a null url, so a null url and a url without a host (a bare
        // path, say) both give an empty string.
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null) {
            return "";
        }
        // Only scheme and host are kept; port, path and query are dropped, so all urls on one host
        // share one key.
        return uri.getScheme() + "://" + uri.getHost();
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public MultiValueMap getHeaders() {
        return headers;
    }

    public String getMd5() {
        return md5;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getMonitorKey() {
        return monitorKey;
    }

    public TaskPriority getPriority() {
        return taskPriority;
    }

    public DownloadListener getTaskListener() {
        return taskListener;
    }

    /** Hands the task to its manager; the outcome reaches the task listener. */
    public void enqueue() {
        // Needs setDownloadManager on the builder; without it downloadManager is null and this
        // call throws NullPointerException, as does cancel.
        downloadManager.enqueue(this);
    }

    public void cancel() {
        downloadManager.cancel(this);
    }

    public static class Builder {
        private DownloadManager downloadManager;
        private String url;
        private String method;
        private String body;
        private String md5;
        private String filePath;
        private String monitorKey;
        private TaskPriority priority;
        private MultiValueMap headers = new MultiValueMap();
        private ResultCallback requestListener;
        private DownloadListener taskListener;

        public Builder setDownloadManager(DownloadManager downloadManager) {
            this.downloadManager = downloadManager;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** A plain GET with normal priority, where these are not set yet. */
        public Builder applyDefaults() {
            if (method == null) {
                method = "GET";
            }
            if (priority == null) {
                priority = TaskPriority.NORMAL;
            }
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setMonitorKey(String monitorKey) {
            this.monitorKey = monitorKey;
            return this;
        }

        public Builder setPriority(TaskPriority priority) {
            this.priority = priority;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.add(key, value);
            return this;
        }

        public Builder setRequestListener(ResultCallback requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        public Builder setTaskListener(DownloadListener taskListener) {
            this.taskListener = taskListener;
            return this;
        }

        public DownloadTask build() {
            // Defaults come first so every built task has a method and a priority; values set
            // earlier are kept, since applyDefaults only fills nulls.
            applyDefaults();
            return new DownloadTask(this);
        }
    }
}
