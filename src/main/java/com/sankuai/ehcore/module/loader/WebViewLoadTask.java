/*
 * Turns one page-load attempt into a Runnable. create captures the loader, a request id, an
 * attempt number and the WebView, and run later calls WebViewLoader.loadPage with them. Unlike the
 * Callback2 tasks in this package, it can be passed wherever a Runnable is accepted.
 */
package com.sankuai.ehcore.module.loader;

import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class WebViewLoadTask implements Runnable {

    public static ChangeQuickRedirect patchRedirect;
    private final int attempt;
    private final WebViewLoader owner;
    private final long requestId;
    private final WebView webView;

    public WebViewLoadTask(WebViewLoader webViewLoader, long requestId, int attempt, WebView webView) {
        this.owner = webViewLoader;
        this.requestId = requestId;
        this.attempt = attempt;
        this.webView = webView;
    }

    public static Runnable create(WebViewLoader webViewLoader, long requestId, int attempt, WebView webView) {
        // The primitive id and attempt are boxed into Long and Integer because PatchProxy takes an
        // Object array.
        Object[] args = {webViewLoader, new Long(requestId), new Integer(attempt), webView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "d8fdf4a215bbac4c78cfe218d0ea5c93", 4611686018427387904L) ? (Runnable) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "d8fdf4a215bbac4c78cfe218d0ea5c93") : new WebViewLoadTask(webViewLoader, requestId, attempt, webView);
    }

    @Override // java.lang.Runnable
    public void run() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When isSupport reports a patch for run, accessDispatch executes that patch and loadPage
        // is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c4c9c8b25a2e65456691d6f1c194ebb5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c4c9c8b25a2e65456691d6f1c194ebb5");
        } else {
            // requestId and attempt are forwarded untouched; this task neither checks nor
            // increments them.
            WebViewLoader.loadPage(this.owner, this.requestId, this.attempt, this.webView);
        }
    }
}
