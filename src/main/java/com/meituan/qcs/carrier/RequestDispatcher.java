package com.meituan.qcs.carrier;

import com.meituan.qcs.carrier.cache.CarrierCache;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Uploads what {@link Carrier} caches, every few seconds, through the given call factory.
 */
class RequestDispatcher extends ReportUploader {
    RequestDispatcher(RawCall.Factory callFactory, CarrierCache cache, ScheduledExecutorService executor) {
        super(callFactory, cache, executor);
    }
}
