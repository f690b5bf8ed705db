package com.meituan.passport.service;

/**
 * Makes a new request of one NetWorkServiceType.
 */
public interface NetWorkServiceFactory {
    NetWorkService create();
}
