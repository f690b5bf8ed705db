package com.dianping.babel;

import java.util.Map;

/**
 * Stand-in for the Babel SDK's response as its cache keeps it: status, body, headers, raw bytes,
 * error, whether it came from the cache and when it was stored. It is valid when it holds a
 * usable answer (a 2xx status, a body and no error).
 */
public class BabelResponse {

    private final int statusCode;
    private final byte[] data;
    private final Map<String, String> headers;
    private final byte[] rawData;
    private final Object error;
    private final boolean isCache;
    private final long lastModified;

    public BabelResponse(int statusCode, byte[] data, Map<String, String> headers, byte[] rawData, Object error,
            boolean isCache, long lastModified) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
        this.rawData = rawData;
        this.error = error;
        this.isCache = isCache;
        this.lastModified = lastModified;
    }

    public boolean isValid() {
        return statusCode / 100 == 2 && data != null && error == null;
    }

    public int statusCode() {
        return statusCode;
    }

    public byte[] data() {
        return data;
    }

    public Map<String, String> headers() {
        return headers;
    }

    public byte[] rawData() {
        return rawData;
    }

    public Object error() {
        return error;
    }

    public boolean isCache() {
        return isCache;
    }

    public long lastModified() {
        return lastModified;
    }
}
