package com.sankuai.xm.network.http;

import java.io.IOException;

/**
 * Stand-in for the IM SDK's HTTP factory: makes a {@link HttpConnection} to an address.
 */
public final class HttpFactory {

    private HttpFactory() {
    }

    public static HttpConnection createConnection(String url) throws IOException {
        return new HttpConnection(url);
    }
}
