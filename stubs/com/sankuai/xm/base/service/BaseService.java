package com.sankuai.xm.base.service;

/**
 * Stand-in for the IM SDK base's service: readied (0 = ready) and released by the SDK.
 */
public interface BaseService {
    int init();

    void release();
}
