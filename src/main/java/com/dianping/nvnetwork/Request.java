/*
 * Describes one request of the NV network stack and lets it be built step by step. A Builder
 * collects the url, the method (GET unless set), headers, body stream, timeout, CAT command, cache
 * type and the two statistics and logging switches. build() copies them into a Request and refuses
 * a null url. newBuilder() goes the other way, seeding a fresh Builder from an existing request so
 * that a changed copy can be made. Each side keeps its own headers map, but the body stream and
 * the cache-type object are the same references in both.
 */
package com.dianping.nvnetwork;

import android.net.Uri;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A request of the NV network stack: url, method, headers, body stream, timeout, and the CAT
 * command that it is reported under.
 */
public class Request {
    private final String url;
    private final String method;
    /**
     * The request's own map, but not read-only: addHeader and callers of headers() change it in
     * place after build.
     */
    private final HashMap<String, String> headers;
    private final InputStream input;
    private final int timeout;
    private final String catCommand;
    private final Object defaultCacheType;
    private final boolean disableStatistics;
    private final boolean disableLogan;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        // Copying here means later edits to the builder's headers do not reach this request, and
        // edits to the request do not reach the builder.
        this.headers = new HashMap<>(builder.headers);
        this.input = builder.input;
        this.timeout = builder.timeout;
        this.catCommand = builder.catCommand;
        this.defaultCacheType = builder.defaultCacheType;
        this.disableStatistics = builder.disableStatistics;
        this.disableLogan = builder.disableLogan;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public HashMap<String, String> headers() {
        return headers;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public InputStream input() {
        return input;
    }

    /**
     * The int given to the builder, widened to long; a builder that never set it gives 0.
     */
    public long timeout() {
        return timeout;
    }

    public String catCommand() {
        return catCommand;
    }

    public Object defaultCacheType() {
        return defaultCacheType;
    }

    public boolean disableStatistics() {
        return disableStatistics;
    }

    public boolean disableLogan() {
        return disableLogan;
    }

    /** Shrunk name of {@link #url()}. */
    public String c() {
        return url;
    }

    /** Shrunk name of {@link #url()}. */
    public String f() {
        return url;
    }

    /** Shrunk name of {@link #headers()}. */
    public HashMap<String, String> i() {
        return headers;
    }

    /** Shrunk name of {@link #input()}. */
    public InputStream k() {
        return input;
    }

    /** Shrunk name of {@link #catCommand()}. */
    public String u() {
        return catCommand;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    /** Shrunk name of {@link #newBuilder()}. */
    public Builder a() {
        return newBuilder();
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final HashMap<String, String> headers = new HashMap<>();
        private InputStream input;
        private int timeout;
        private String catCommand;
        private Object defaultCacheType;
        private boolean disableStatistics;
        private boolean disableLogan;

        public Builder() {
        }

        /**
         * Seeds every field from the request; headers go into the builder's own map, so editing
         * them leaves the request unchanged, while input stays the very same stream object.
         */
        Builder(Request request) {
            url = request.url;
            method = request.method;
            headers.putAll(request.headers);
            input = request.input;
            timeout = request.timeout;
            catCommand = request.catCommand;
            defaultCacheType = request.defaultCacheType;
            disableStatistics = request.disableStatistics;
            disableLogan = request.disableLogan;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        /** Builds a GET request. */
        public Request get() {
            // Overrides any method set earlier, POST included, though an input set by post stays
            // on the builder and goes into the request.
            return method("GET").build();
        }

        /**
         * Sets the body and switches the method to POST in one call.
         */
        public Builder post(InputStream input) {
            this.input = input;
            return method("POST");
        }

        public Builder input(InputStream input) {
            this.input = input;
            return this;
        }

        /**
         * Replaces rather than merges: passing null leaves no headers at all.
         */
        public Builder headers(Map<String, String> headers) {
            this.headers.clear();
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        /**
         * A null name or value is skipped without error; an existing name is overwritten.
         */
        public Builder addHeaders(String name, String value) {
            if (name != null && value != null) {
                headers.put(name, value);
            }
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            url = Uri.parse(url).buildUpon().appendQueryParameter(name, value).build().toString();
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder catCommand(String catCommand) {
            this.catCommand = catCommand;
            return this;
        }

        public Builder defaultCacheType(Object cacheType) {
            this.defaultCacheType = cacheType;
            return this;
        }

        public Builder disableStatistics(boolean disable) {
            this.disableStatistics = disable;
            return this;
        }

        public Builder disableLogan(boolean disable) {
            this.disableLogan = disable;
            return this;
        }

        public Request build() {
            // url is the only field checked; every other field may stay unset or hold whatever was
            // last given.
            if (url == null) {
                throw new IllegalStateException("url == null");
            }
            return new Request(this);
        }
    }
}
