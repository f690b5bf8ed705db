package com.sankuai.xm.monitor.statistics.traffic;

import com.sankuai.xm.monitor.report.ReportManager;

import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM SDK's traffic statistics: one trace gathers a request's address, type and
 * sizes, and report() hands it to the SDK's tracking reporter as one event.
 */
public class TrafficTrace {
    private String url;
    private int type;
    private long requestSize;
    private long responseSize;

    public static TrafficTrace create() {
        return new TrafficTrace();
    }

    public TrafficTrace setUrl(URL url) {
        this.url = url == null ? null : url.toString();
        return this;
    }

    public TrafficTrace setType(int type) {
        this.type = type;
        return this;
    }

    public TrafficTrace setRequestHeaders(Map<String, List<String>> headers) {
        return this;
    }

    public TrafficTrace setResponseHeaders(Map<String, List<String>> headers) {
        return this;
    }

    public TrafficTrace setRequestSize(long size) {
        this.requestSize = size;
        return this;
    }

    public TrafficTrace setResponseSize(long size) {
        this.responseSize = size;
        return this;
    }

    public void report() {
        ReportManager.getInstance().report("traffic type=" + type + " url=" + url
                + " up=" + requestSize + " down=" + responseSize);
    }
}
