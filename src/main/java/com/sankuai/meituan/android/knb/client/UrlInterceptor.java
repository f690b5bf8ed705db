/*
 * Decides, for each WebView resource request, whether to intercept it.
 */
package com.sankuai.meituan.android.knb.client;

import android.webkit.WebResourceRequest;

public interface UrlInterceptor extends FingerprintHook {
    boolean intercept(WebResourceRequest request);
}
