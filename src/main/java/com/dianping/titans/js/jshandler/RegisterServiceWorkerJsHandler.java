/*
 * Bridges a page request to register a service worker: exec reads the script and scope parameters,
 * looks up the ArchiveManager tied to the host WebView and asks it to register. An anonymous
 * callback then turns the manager's result into a JSON status string for the page. In every method
 * here, when PatchProxy.isSupport returns true, PatchProxy.accessDispatch runs instead and the
 * normal body is skipped.
 */
package com.dianping.titans.js.jshandler;

import com.dianping.titans.service.ArchiveManager;
import com.dianping.titans.service.PersistStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class RegisterServiceWorkerJsHandler extends JsHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Constructor.
     */
    public RegisterServiceWorkerJsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41450a0afd48465b55cd6ebb2b59e107", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41450a0afd48465b55cd6ebb2b59e107", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void exec() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30ba0a37257669c25c3d27adcc9d4193", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30ba0a37257669c25c3d27adcc9d4193", new Class[0], Void.TYPE);
        } else {
            // optString gives an empty string rather than null when "script" or "scope" is absent,
            // so register receives non-null strings.
            final String configUrl = jsBean().params.optString("script");
            final String defaultScope = jsBean().params.optString("scope");
            ArchiveManager archiveManager = PersistStore.getArchiveManager(jsHost().getWebView());
            // Without a manager for this WebView the page gets an immediate failure and register
            // is never called.
            if (archiveManager == null) {
                jsCallback("{\"status\":\"fail\",\"errorMsg\":\"no worker\"}");
                return;
            }
            archiveManager.register(defaultScope, configUrl, new ArchiveManager.Callback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void onResult(String scope, int errorCode, String errorMsg) {
                    if (PatchProxy.isSupport(new Object[]{scope, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "291779af0658bbb814cde2a52a5e637a", 4611686018427387904L, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{scope, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, "291779af0658bbb814cde2a52a5e637a", new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE);
                    } else if (errorCode == 0) {
                        RegisterServiceWorkerJsHandler.this.jsCallback("{\"status\":\"success\"}");
                    } else {
                        // JSONObject.quote escapes the message, so an errorMsg of bad "url"
                        // becomes "bad \"url\"" and the reply stays valid JSON.
                        RegisterServiceWorkerJsHandler.this.jsCallback("{\"status\":\"fail\",\"errorMsg\":" + JSONObject.quote(errorMsg) + "}");
                    }
                }
            });
        }
    }
}
