package com.meituan.passport;

import android.webkit.WebView;

import rx.functions.Action1;

/**
 * RetrievePasswordFragment's page: the address loaded in the web view.
 */
final class LoadUrlAction {

    private LoadUrlAction() {
    }

    static Action1<String> create(WebView webView) {
        return webView::loadUrl;
    }
}
