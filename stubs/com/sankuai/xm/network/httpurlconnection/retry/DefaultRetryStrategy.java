package com.sankuai.xm.network.httpurlconnection.retry;

/**
 * Stand-in for the IM SDK's HTTP retry rule: up to three tries, a second apart.
 */
public class DefaultRetryStrategy {
    public int maxTries() {
        return 3;
    }

    public long delayMillis() {
        return 1000;
    }
}
