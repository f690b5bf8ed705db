package com.meituan.metrics.traffic;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One recorded request's traffic: its URL (or key when it has none), the bytes received and sent,
 * the headers each way, the response body's size and the channel's detail.
 */
public class TrafficRecord {

    /** The channel that carried the request ("shark", "IMSocket", "cronetMetrics", ...). */
    public static class Detail {
        public String vdrMode;
    }

    private final String url;
    private final String key;
    public long rxBytes;
    public long txBytes;
    private long responseBodySize;
    private Map<String, List<String>> requestHeaders = Collections.emptyMap();
    private Map<String, List<String>> responseHeaders = Collections.emptyMap();
    private Detail detail;

    public TrafficRecord(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public String getKey() {
        return key;
    }

    public long getResponseBodySize() {
        return responseBodySize;
    }

    public void setResponseBodySize(long responseBodySize) {
        this.responseBodySize = responseBodySize;
    }

    public Map<String, List<String>> getRequestHeaders() {
        return requestHeaders;
    }

    public void setRequestHeaders(Map<String, List<String>> requestHeaders) {
        this.requestHeaders = requestHeaders == null ? Collections.<String, List<String>>emptyMap() : requestHeaders;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders == null ? Collections.<String, List<String>>emptyMap() : responseHeaders;
    }

    public Detail getDetail() {
        return detail;
    }

    public void setDetail(Detail detail) {
        this.detail = detail;
    }
}
