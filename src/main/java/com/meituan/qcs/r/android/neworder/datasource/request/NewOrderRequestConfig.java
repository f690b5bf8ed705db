package com.meituan.qcs.r.android.neworder.datasource.request;

/**
 * Remote settings that new-order requests read on each call, handed in by the host.
 */
public interface NewOrderRequestConfig {

    /**
     * Seconds that AcceptOrderRequest waits for the order-activity estimate; 0 means unset.
     */
    int getVdrActive();
}
