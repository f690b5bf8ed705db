package com.tencent.map.net;

/** Stand-in for the Tencent SDK's plain HTTP post without a callback; see NetRequests. */
public final class HttpRequests {
    private HttpRequests() {
    }

    public static NetRequests post(String url, byte[] body, NetConfig config) {
        return new NetRequests(url, body, null, config);
    }
}
