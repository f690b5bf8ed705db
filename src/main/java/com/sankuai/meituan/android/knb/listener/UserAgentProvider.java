package com.sankuai.meituan.android.knb.listener;

/**
 * Gives the user agent that a web page's WebView reports.
 */
public interface UserAgentProvider {
    String getUserAgent();
}
