package com.meituan.metrics.traffic.hurl;

import java.net.URLConnection;

/**
 * The traffic hook put around a URLConnection that a caller opens; like {@link HurlTrafficHooks}, it hands back
 * the connection that the caller uses.
 */
public final class HurlConnectionWrapper {
    private HurlConnectionWrapper() {
    }

    public static URLConnection wrap(URLConnection connection) {
        return HurlTrafficHooks.wrapConnection(connection);
    }
}
