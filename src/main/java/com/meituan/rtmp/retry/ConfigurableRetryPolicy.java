package com.meituan.rtmp.retry;

/**
 * The publisher's retry policy: the default one with the count and interval set from the stream
 * options, and copied over when the publisher moves to a new stream URL.
 */
public class ConfigurableRetryPolicy extends DefaultRetryPolicy {

    public void setRetryCount(int retryCount) {
        this.maxRetryCount = retryCount;
    }

    /** seconds */
    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    /** Takes the other's settings, not its count. */
    public void copyFrom(ConfigurableRetryPolicy other) {
        if (other != null) {
            this.maxRetryCount = other.maxRetryCount;
            this.retryInterval = other.retryInterval;
        }
    }
}
