/*
 * Holds one HTTP request's fixed parts (URL, method, body stream) and its optional ones. Only the
 * header list changes after construction, through addHeaders. The four-argument constructor means
 * timeout 0, no proxy and statistics kept.
 */
package com.dianping.dataservice.http;

import com.dianping.apache.http.NameValuePair;

import java.io.InputStream;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain HTTP request; a proxy, a timeout and the statistics switch are optional.
 */
public class HttpRequestImpl implements HttpRequest {

    private final String url;
    private final String method;
    private final InputStream input;
    /**
     * Not final, because addHeaders may create the list when none was given.
     */
    private List<NameValuePair> headers;
    private long timeout;
    private Proxy proxy;
    private boolean disableStatistics;

    public HttpRequestImpl(String url, String method, InputStream input, List<NameValuePair> headers) {
        this(url, method, input, headers, 0, null, false);
    }

    public HttpRequestImpl(String url, String method, InputStream input, List<NameValuePair> headers,
            long timeout, Proxy proxy, boolean disableStatistics) {
        this.url = url;
        this.method = method;
        this.input = input;
        // The caller's list itself is kept, not a copy, so later addHeaders calls grow that same
        // list.
        this.headers = headers;
        this.timeout = timeout;
        this.proxy = proxy;
        this.disableStatistics = disableStatistics;
    }

    @Override
    public String url() {
        return url;
    }

    @Override
    public String method() {
        return method;
    }

    @Override
    public InputStream input() {
        return input;
    }

    @Override
    public long timeout() {
        return timeout;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public void addHeaders(List<NameValuePair> more) {
        if (more == null) {
            return;
        }
        // A request built with null headers gets an empty list here, so headers() is non-null
        // after the first non-null call.
        if (headers == null) {
            headers = new ArrayList<NameValuePair>();
        }
        for (NameValuePair pair : more) {
            // Duplicates are judged by equals against the list as it grows: headers [A] plus more
            // [A, B, B] ends as [A, B].
            if (!headers.contains(pair)) {
                headers.add(pair);
            }
        }
    }

    public Proxy proxy() {
        return proxy;
    }

    public boolean disableStatistics() {
        return disableStatistics;
    }

    @Override
    public String toString() {
        // Reads as the method, a colon and a space, then the URL.
        return method + ": " + url;
    }
}
