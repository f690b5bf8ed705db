package com.dianping.nvnetwork;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a URL on the NV network stack: an https URL gets an HttpsURLConnection (as callers of
 * https URLs cast to it), any other a plain NvHttpConnection.
 */
public final class ConnectionBuilder {

    private ConnectionBuilder() {
    }

    public static HttpURLConnection build(URL url, RequestExecutor executor) {
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            return new HttpsConnectionWrapper(url, executor);
        }
        return new NvHttpConnection(url, executor);
    }
}
