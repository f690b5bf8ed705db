package com.sankuai.meituan.android.knb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dianping.titans.ui.e;

/**
 * Stand-in for the KNB web container helper under its short name: it hosts one page in a plain
 * WebView under the title bar that the page's UI settings give, passes the page's load events to
 * the listener (a(boolean) and h().b() hide the title bar), and follows its host's lifecycle (a: start, b: resume, c: pause, d: stop,
 * e: destroy). There is no JS bridge here.
 */
public class s {
    private final int type;
    private Activity activity;
    private Bundle arguments;
    private e uiSettings;
    private com.dianping.titans.ui.a webView;
    private boolean titleBarShown = true;
    private com.sankuai.meituan.android.knb.listener.s listener;
    private String pendingUrl;
    private boolean destroyed;
    private final b uiManager = new b();
    private final a page = new a();

    s(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Binds the helper to its host activity and the page's arguments. */
    public void a(Activity activity, Bundle arguments) {
        this.activity = activity;
        this.arguments = arguments;
    }

    /** Whether the page's title bar shows (it does unless this or the UI manager hides it). */
    public void a(boolean shown) {
        titleBarShown = shown;
    }

    /** The page's UI manager, which takes the page's UI settings. */
    public b h() {
        return uiManager;
    }

    /** The page: load, back navigation. */
    public a i() {
        return page;
    }

    public void a(com.sankuai.meituan.android.knb.listener.s listener) {
        this.listener = listener;
    }

    /** Creates the page's view: the title bar (when the settings show one) above the web view. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (titleBarShown && uiSettings != null && uiSettings.getTitleBarMode() == 0 && uiSettings.getTitleBar() instanceof View) {
            root.addView((View) uiSettings.getTitleBar());
        }
        webView = new com.dianping.titans.ui.a(inflater.getContext());
        webView.setWebViewClient(new Client());
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (pendingUrl != null) {
            webView.loadUrl(pendingUrl);
            pendingUrl = null;
        }
        return root;
    }

    /** The web view, once a(LayoutInflater, ViewGroup) has made it. */
    public WebView k() {
        return webView;
    }

    /** The web view, once made (as k()). */
    public com.dianping.titans.ui.a g() {
        return webView;
    }

    /** Loads url now, or when the view is made. */
    public void a(String url) {
        page.a(url);
    }

    public void a() {
    }

    public void b() {
        if (webView != null) {
            webView.onResume();
        }
    }

    public void c() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void d() {
    }

    public void e() {
        if (webView != null && !destroyed) {
            destroyed = true;
            webView.destroy();
        }
    }

    /** Keeps the page's history in the host's saved state. */
    public void a(Bundle outState) {
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    /** An activity result for the page: with no JS bridge here no page waits for one. */
    public void a(int requestCode, int resultCode, android.content.Intent data) {
    }

    /**
     * A permission result for the page; with no JS bridge here no page request waits for it, so it
     * is handed to the host activity.
     */
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (activity != null) {
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** The page's UI manager. */
    public class b {
        public void a(e settings) {
            uiSettings = settings;
        }

        /** Hides the page's title bar. */
        public void b() {
            titleBarShown = false;
        }
    }

    /** The page. */
    public class a {
        public void a(String url) {
            if (webView != null) {
                webView.loadUrl(url);
            } else {
                pendingUrl = url;
            }
        }

        public boolean e() {
            return webView != null && webView.canGoBack();
        }

        public void f() {
            if (webView != null) {
                webView.goBack();
            }
        }
    }

    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (listener != null) {
                listener.a(url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (listener != null) {
                listener.a(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (listener != null) {
                listener.a(errorCode, failingUrl, description);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (listener != null) {
                listener.a(handler, error);
            } else {
                handler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return listener != null && listener.b(url);
        }
    }
}
