package com.meituan.rtmp.connect;

/**
 * What RetryController asks of the stream it retries: reconnect after a delay, drop the pending
 * reconnects once the stream is up, and hear that the retries are used up.
 */
public interface RtmpStateListener {
    /** delay in milliseconds */
    void scheduleReconnect(int delay);

    void connectNow();

    void onRetry(int retryCount);
}
