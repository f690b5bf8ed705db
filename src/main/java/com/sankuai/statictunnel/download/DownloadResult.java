/*
 * Carries the outcome of one download: success and paused flags, a status code, the payload bytes,
 * a checksum, a cache flag, an error and a MultiValueMap task. Values are gathered on the mutable
 * Builder through chainable setters, and build() copies them field by field into a new
 * DownloadResult that exposes them only through getters. Any setter that is never called leaves
 * its field at the Java default, so code is 0, the flags are false and object fields are null.
 */
package com.sankuai.statictunnel.download;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.statictunnel.common.MultiValueMap;

public class DownloadResult {
    /**
     * Checked by PatchProxy at the top of build() and the constructor; when it supports the call,
     * the dispatched code runs and the normal body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String url;
    private boolean cacheEnabled;
    private String checksum;
    private byte[] data;
    private Exception error;
    private int code;
    private boolean paused;
    private boolean success;
    private MultiValueMap task;

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean cacheEnabled;
        private String checksum;
        private byte[] data;
        private Exception error;
        private int code;
        private boolean paused;
        private boolean success;
        private MultiValueMap task;

        /**
         * Each call makes a new result from the builder's current values, so one builder can
         * produce several results, and later setter calls do not change results already built.
         */
        public DownloadResult build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5856cb8877031b5388e55a1e9e3baa68", 4611686018427387904L)) {
                return (DownloadResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5856cb8877031b5388e55a1e9e3baa68");
            }
            return new DownloadResult(this);
        }

        public Builder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public Builder setChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        /**
         * The array is stored by reference here and again in the constructor, so the caller, the
         * builder and every result built from it share one array.
         */
        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setPaused(boolean paused) {
            this.paused = paused;
            return this;
        }

        public Builder setError(Exception error) {
            this.error = error;
            return this;
        }

        public Builder setTask(MultiValueMap task) {
            this.task = task;
            return this;
        }
    }

    public MultiValueMap getTask() {
        return this.task;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public String getChecksum() {
        return this.checksum;
    }

    public byte[] getData() {
        return this.data;
    }

    public int getCode() {
        return this.code;
    }

    public boolean isCacheEnabled() {
        return this.cacheEnabled;
    }

    public Exception getError() {
        return this.error;
    }

    /**
     * When PatchProxy takes over, only the dispatch below runs and none of these field assignments
     * happen.
     */
    public DownloadResult(Builder builder) {
        if (!PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, false, "bc3bd8d31405b644519b994714191f45", 4611686018427387904L)) {
            this.success = builder.success;
            this.data = builder.data;
            this.checksum = builder.checksum;
            this.code = builder.code;
            this.cacheEnabled = builder.cacheEnabled;
            this.task = builder.task;
            this.paused = builder.paused;
            this.error = builder.error;
            return;
        }
        PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, false, "bc3bd8d31405b644519b994714191f45");
    }
}
