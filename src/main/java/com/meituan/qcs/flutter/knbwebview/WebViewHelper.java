package com.meituan.qcs.flutter.knbwebview;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the KNB page's web view for embedding in a Flutter view: scripts and DOM storage on, and
 * the view takes focus so that text fields in the page get the keyboard.
 */
final class WebViewHelper {
    private WebViewHelper() {
    }

    static void setup(WebView webView) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
    }
}
