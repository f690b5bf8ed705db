package com.meituan.passport;

import android.webkit.WebView;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: the address loaded in the web view.
 */
final class mh {

    private mh() {
    }

    static Action1<String> a(WebView webView) {
        return webView::loadUrl;
    }
}
