package com.dianping.babel;

import com.dianping.babel.cache.CacheType;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the Babel SDK's request, the key of its response cache: URL, method, headers,
 * timeout, body and cache type.
 */
public class BabelRequest {

    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final long timeout;
    private final InputStream input;
    private final CacheType cacheType;

    public BabelRequest(String url, String method, Map<String, String> headers, long timeout, InputStream input,
            CacheType cacheType) {
        this.url = url;
        this.method = method;
        this.headers = headers;
        this.timeout = timeout;
        this.input = input;
        this.cacheType = cacheType;
    }

    public String url() {
        return url;
    }

    public String method() {
        return method;
    }

    public CacheType cacheType() {
        return cacheType;
    }
}
