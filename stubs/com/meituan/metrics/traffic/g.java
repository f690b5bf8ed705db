package com.meituan.metrics.traffic;

import java.util.List;
import java.util.Map;

/** Stand-in for the Metrics SDK's listener of intercepted traffic, under its shrunk name. */
public interface g {
    void onTrafficIntercepted(String url, long downStream, long upStream, Map<String, List<String>> reqHeaders,
            Map<String, List<String>> respHeaders);
}
