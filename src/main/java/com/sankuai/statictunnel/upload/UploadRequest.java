/*
 * Describes one upload job that the nested builder assembles: URL, method (PUT by default),
 * headers, file path, content type, listeners and an optional manager. The constructor copies the
 * builder's values. It marks the request as file-backed when a non-empty path was given, and it
 * falls back to UploadManager.getInstance with a fresh TunnelConfig when no manager was set.
 * enqueue hands the request to that manager and cancel asks the same manager to cancel it, so both
 * depend on the manager fixed at construction.
 */
package com.sankuai.statictunnel.upload;

import android.text.TextUtils;

import com.sankuai.statictunnel.LogAndMonitor.TunnelLog;
import com.sankuai.statictunnel.Tunnel.TunnelConfig;
import com.sankuai.statictunnel.common.DownloadListener;
import com.sankuai.statictunnel.common.MultiValueMap;
import com.sankuai.statictunnel.common.ResultCallback;

import java.util.Map;

public class UploadRequest {

    private String url;
    private String method;
    private MultiValueMap headers;
    private String tag;
    private DownloadListener taskListener;
    public boolean async;
    private UploadManager uploadManager;
    private boolean isFile;
    private String filePath;
    public boolean finished;
    private String extra;
    private String contentType;
    /**
     * volatile so that a write made on one thread is seen by reads on another thread without
     * locking.
     */
    public volatile boolean cancelled;
    /**
     * Stays null unless the builder supplied one; UploadTask calls it with the derived
     * RequestParams before the first send.
     */
    public ResultCallback requestListener;

    private UploadRequest(UploadRequestBuilder builder) {
        this.url = UploadRequestBuilder.getUrl(builder);
        this.method = UploadRequestBuilder.getMethod(builder);
        // The builder's map is taken by reference, so requests built from one builder share it,
        // and later addHeader calls on that builder also reach requests already built.
        this.headers = UploadRequestBuilder.getHeaders(builder);
        this.extra = UploadRequestBuilder.getExtra(builder);
        this.taskListener = UploadRequestBuilder.getTaskListener(builder);
        this.filePath = UploadRequestBuilder.getFilePath(builder);
        // TextUtils.isEmpty treats both null and "" as empty, so isFile stays false in either case
        // and enqueue then logs "byte[]" instead of a path.
        if (!TextUtils.isEmpty(filePath)) {
            isFile = true;
        }

        // Only when the builder had no manager is the default one used; each fallback passes a new
        // TunnelConfig to getInstance.
        if (UploadRequestBuilder.getUploadManager(builder) != null) {
            this.uploadManager = UploadRequestBuilder.getUploadManager(builder);
        } else {
            this.uploadManager = UploadManager.getInstance(new TunnelConfig());
        }

        this.tag = UploadRequestBuilder.getTag(builder);
        this.contentType = UploadRequestBuilder.getContentType(builder);
        if (UploadRequestBuilder.getRequestListener(builder) != null) {
            this.requestListener = UploadRequestBuilder.getRequestListener(builder);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setTaskListener(DownloadListener taskListener) {
        this.taskListener = taskListener;
    }

    public String getExtra() {
        return extra;
    }

    public String getMethod() {
        return method;
    }

    public MultiValueMap getHeaders() {
        return headers;
    }

    public DownloadListener getTaskListener() {
        return taskListener;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isFile() {
        return isFile;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getContentType() {
        return contentType;
    }

    /**
     * Without a task listener the request is never passed to the manager: it only logs and
     * returns, so the caller gets no callback at all.
     */
    public void enqueue() {
        if (taskListener == null) {
            TunnelLog.info("url" + url + "taskListener is null, task finished.");
            return;
        }
        logEvent("async", isFile ? filePath : "byte[]");
        uploadManager.upload(this);
    }

    public boolean isFinished() {
        return this.finished;
    }

    /**
     * Cancellation is delegated entirely to the manager; this method does not set the cancelled
     * flag itself.
     */
    public void cancel() {
        TunnelLog.info("Task:" + hashCode() + " is trying to be canceled.");
        uploadManager.cancel(this);
    }

    /**
     * Produces a pipe-separated line with the request hash, URL, manager hash, type and message,
     * so log lines from one request and its manager can be matched by hash.
     */
    private void logEvent(String type, String message) {
        TunnelLog.info("Task:" + this.hashCode() + "|" + this.url + "|Manager:" +
                this.uploadManager.hashCode() +
                "|" + type + "|" + message);
    }

    @Override
    public String toString() {
        return "{url:" + url + "method:" + method + "header:" + headers + "uploadManager:" + uploadManager + "}";
    }

    /**
     * Each setter returns the builder for chaining. build may be called repeatedly, and each call
     * creates a new UploadRequest from the builder's current values.
     */
    public static class UploadRequestBuilder {
        private String url;
        private String method;
        private MultiValueMap headers;
        private String extra;
        private DownloadListener taskListener;
        private String filePath;
        private UploadManager uploadManager;
        private String tag;
        private String contentType;
        private ResultCallback requestListener;

        public static String getUrl(UploadRequestBuilder builder) { return builder.url; }

        public static String getMethod(UploadRequestBuilder builder) { return builder.method; }

        public static MultiValueMap getHeaders(UploadRequestBuilder builder) { return builder.headers; }

        public static String getExtra(UploadRequestBuilder builder) { return builder.extra; }

        public static DownloadListener getTaskListener(UploadRequestBuilder builder) { return builder.taskListener; }

        public static String getFilePath(UploadRequestBuilder builder) { return builder.filePath; }

        public static UploadManager getUploadManager(UploadRequestBuilder builder) { return builder.uploadManager; }

        public static String getTag(UploadRequestBuilder builder) { return builder.tag; }

        public static String getContentType(UploadRequestBuilder builder) { return builder.contentType; }

        public static ResultCallback getRequestListener(UploadRequestBuilder builder) { return builder.requestListener; }

        /**
         * PUT is the default, and UploadTask sends the file as a raw progress body for any method
         * except POST, which becomes multipart. The headers map is created here so addHeader works
         * without setup.
         */
        public UploadRequestBuilder() {
            method = "PUT";
            headers = new MultiValueMap();
        }

        public UploadRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public UploadRequestBuilder setMethod(String method) {
            this.method = method;
            return this;
        }

        public UploadRequestBuilder setUploadManager(UploadManager uploadManager) {
            this.uploadManager = uploadManager;
            return this;
        }

        public UploadRequestBuilder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public UploadRequestBuilder addHeader(String key, String value) {
            this.headers.add(key, value);
            return this;
        }

        /**
         * A null map is ignored; otherwise each key is added with the value looked up from the
         * map.
         */
        public UploadRequestBuilder addHeaders(Map<String, String> headers) {
            if (headers == null) {
                return this;
            }
            for (String key : headers.keySet()) {
                this.headers.add(key, headers.get(key));
            }
            return this;
        }

        public UploadRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public UploadRequestBuilder setTaskListener(DownloadListener taskListener) {
            this.taskListener = taskListener;
            return this;
        }

        public UploadRequestBuilder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public UploadRequestBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public UploadRequestBuilder setRequestListener(ResultCallback requestListener) {
            this.requestListener = requestListener;
            return this;
        }

        public UploadRequest build() {
            return new UploadRequest(this);
        }
    }
}
