package com.sankuai.meituan.android.knb.client;

/**
 * The common type of the KNB web client's hooks (such as {@link UrlInterceptor}) that the host
 * app hands the container.
 */
public interface FingerprintHook {
}
