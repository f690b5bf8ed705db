package com.meituan.qcs.r.module.homepage.api;

/**
 * Base URL of the app's web pages, handed in by the host.
 */
public interface IBaseWebUrl {

    String getBaseUrl();
}
