package com.meituan.qcs.android.location.client;

/**
 * A listener of QcsLocationClient with its request and the time it was last handed a fix.
 */
class ListenerRecord {
    LocationListener listener;
    RequestConfig request;
    long lastNotifyTime;
}
