/*
 * Adapts a WebView ValueCallback for script results. create binds the loader and the WebView, and
 * onReceiveValue forwards each received value, cast to String, to WebViewLoader.onScriptResult.
 * Both paths first let a Robust patch take over.
 */
package com.sankuai.ehcore.module.loader;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewScriptCallback implements ValueCallback {

    public static ChangeQuickRedirect patchRedirect;
    private final WebViewLoader owner;
    private final WebView webView;

    public WebViewScriptCallback(WebViewLoader webViewLoader, WebView webView) {
        this.owner = webViewLoader;
        this.webView = webView;
    }

    public static ValueCallback create(WebViewLoader webViewLoader, WebView webView) {
        Object[] args = {webViewLoader, webView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "c6be8e01d810fecc65266b64a516386d", 4611686018427387904L) ? (ValueCallback) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "c6be8e01d810fecc65266b64a516386d") : new WebViewScriptCallback(webViewLoader, webView);
    }

    @Override // android.webkit.ValueCallback
    public void onReceiveValue(Object value) {
        // The received value goes into args so a patch for this method can inspect it.
        Object[] args = {value};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "cd0b9578624dafad1ea5997c3acc6a87", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "cd0b9578624dafad1ea5997c3acc6a87");
        } else {
            // A value that is not a String throws ClassCastException here, while null passes
            // through the cast.
            WebViewLoader.onScriptResult(this.owner, this.webView, (String) value);
        }
    }
}
