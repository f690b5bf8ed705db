package com.meituan.metrics.traffic.hurl;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * The traffic hooks put around HttpURLConnection use: they hand back the connection or the
 * stream that the caller reads (no traffic is counted in this build).
 */
public final class HurlTrafficHooks {
    private HurlTrafficHooks() {
    }

    public static URLConnection wrapConnection(URLConnection connection) {
        return connection;
    }

    public static InputStream openStream(URL url) throws IOException {
        return url.openStream();
    }
}
