/*
 * Starts a load attempt through a CallbackTask. create binds the loader, request id, attempt
 * number and WebView, and execute calls WebViewLoader.startLoad with them. It carries the same
 * four values as WebViewLoadTask but is a Callback2 rather than a Runnable, so the start step and
 * the page-load step go through different scheduling interfaces. Each method checks the Robust
 * PatchProxy first.
 */
package com.sankuai.ehcore.module.loader;

import android.webkit.WebView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.util.thread.CallbackTask;

public final class WebViewStartTask implements CallbackTask.Callback2 {

    public static ChangeQuickRedirect patchRedirect;
    private final int attempt;
    private final WebViewLoader owner;
    /**
     * Passed through untouched, so startLoad receives the same request id and attempt the task was
     * created with.
     */
    private final long requestId;
    private final WebView webView;

    public WebViewStartTask(WebViewLoader webViewLoader, long requestId, int attempt, WebView webView) {
        this.owner = webViewLoader;
        this.requestId = requestId;
        this.attempt = attempt;
        this.webView = webView;
    }

    public static CallbackTask.Callback2 create(WebViewLoader webViewLoader, long requestId, int attempt, WebView webView) {
        Object[] args = {webViewLoader, new Long(requestId), new Integer(attempt), webView};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Long and Integer wrap the primitives for the patch args; new Long and new Integer always
        // allocate fresh boxes rather than reusing cached ones.
        return PatchProxy.isSupport(args, null, changeQuickRedirect, true, "499275ba3eda7ad42032c83c22dda79a", 4611686018427387904L) ? (CallbackTask.Callback2) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "499275ba3eda7ad42032c83c22dda79a") : new WebViewStartTask(webViewLoader, requestId, attempt, webView);
    }

    @Override // com.sankuai.ehcore.util.thread.CallbackTask.Callback2
    public void execute() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // With a patch present, the original startLoad call is skipped entirely.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "54aaf744e850b570fe9fef6907fdd4e6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "54aaf744e850b570fe9fef6907fdd4e6");
        } else {
            WebViewLoader.startLoad(this.owner, this.requestId, this.attempt, this.webView);
        }
    }
}
